package com.ralrevan.lib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId into rootView and runs initView once the view exists. rootView is null
 * while the fragment has no view. Each resume calls onResumeSearch, so a page can deliver what it
 * was given while it was away.
 */
abstract class WkBaseFragment : Fragment() {

    var rootView: View? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()

    open fun onResumeSearch() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        onResumeSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        return rootView!!.findViewById(id)
    }
}
