/*
 * Lists search suggestions for a keyword. The keyword is kept in the fragment's arguments, from
 * newInstance or updateKeyword. initView creates the adapter and then requests suggestions for
 * that keyword, and the presenter returns them through showTags. A tapped suggestion is passed to
 * keyListener, which setListener links to the screen's onKeywordSelected.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.presenter.SearchSuggestPresenter
import com.renvarex.wukong.ui.adapter.SearchAdapter
import app.view2.TagListView
import kotlinx.android.synthetic.main.frag_search_tips.*

class SearchTipsFragment : BaseFragment(), TagListView {
    interface OnTipKeySelectedListener {
        fun onKeySelected(key: String)
    }

    /** The search screen's listener: a picked suggestion is searched. */
    interface Listener {
        fun onKeywordSelected(str: String)
    }

    fun setListener(listener: Listener) {
        keyListener = object : OnTipKeySelectedListener {
            override fun onKeySelected(key: String) = listener.onKeywordSelected(key)
        }
    }

    /** A reused fragment takes the new key; suggestions are fetched at once when its view exists. */
    fun updateKeyword(key: String) {
        // The key is stored in the arguments so that a later initView fetches for it too.
        arguments?.putString("key", key)
        // With no view yet, the adapter does not exist. The fetch is then left to initView.
        if (view != null) mPresenter.fetchSuggestions(key, 20)
    }

    private val mPresenter by lazy { SearchSuggestPresenter() }
    var keyListener: OnTipKeySelectedListener? = null
    private var adapter: SearchAdapter? = null

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_search_tips
    }

    override fun showTags(list: List<String>) {
        // Requires initView to have created the adapter first. This replaces the whole list rather
        // than appending to it.
        adapter!!.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SearchAdapter(R.layout.layout_search_tip_item, mutableListOf())
        adapter!!.setOnItemClickListener { _, _, position ->
            val item = adapter!!.getItem(position)
            keyListener?.onKeySelected(item!!)
        }
        recyclerView.adapter = adapter
        val bundle = arguments
        // With no arguments, nothing is fetched and the list stays empty.
        bundle?.let {
            val key = it.getString("key")
            mPresenter.fetchSuggestions(key, 20)
        }
    }

    override fun loadData() {}

    companion object {
        /**
         * The only shown way to create the fragment with a key already set in its arguments.
         */
        fun newInstance(key: String) = SearchTipsFragment().apply {
            arguments = Bundle().apply { putString("key", key) }
        }
    }
}
