/*
 * Base fragment that inflates its layout once, loads data lazily the first time it is both visible
 * and has a view, reports page enter and leave events, and adds default transition animations to
 * activity launches. onCreateView keeps rootView across view recreation. onViewCreated sets
 * isViewCreated, runs initView and then lazyLoadIfNeeded, which setUserVisibleHint also calls, so
 * loadData fires from whichever of the two comes last. The retry listener on statusView calls
 * loadData directly. A single progress dialog is shown and dismissed the same way as in the
 * bottom-sheet base.
 */
package com.renvarex.wukong.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.ActivityTransition
import com.renvarex.wukong.widget.dialog.DisposableDialog
import io.reactivex.disposables.Disposable
import app.report.ReportTracker

abstract class BaseFragment : Fragment() {

    /**
     * Both flags only ever go from false to true in this class, so lazyLoadIfNeeded runs loadData
     * at most once per fragment instance.
     */
    var isViewCreated = false
    var isDataLoaded = false

    /**
     * statusView, layoutStatusView and the two accessor functions all read and write this one
     * field.
     */
    var statusView: MultipleStatusView? = null
    fun statusView(): MultipleStatusView? = statusView
    fun setMultipleStatusView(view: MultipleStatusView?) { statusView = view }
    var layoutStatusView: MultipleStatusView?
        get() = statusView
        set(value) { statusView = value }
    var rootView: ViewGroup? = null
    val contentView: View? get() = rootView
    var dialog: Dialog? = null
    var viewCache = mutableMapOf<Int, View>()
    open fun getPageName(): String =
        javaClass.simpleName
    /**
     * Only the page reporting checks this flag; it has no effect on lazyLoadIfNeeded.
     */
    var lazyLoadEnabled: Boolean = true

    override fun getContext(): Context {
        return super.getContext() ?: WuKongApplication.instance.applicationContext
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun loadData()

    /** Runs as a page request starts; pages that show their own progress override it. */
    open fun onRequestStart() {}

    open fun showDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = createDialog(null).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    open fun showDialogWithDisposable(disposable: Disposable) {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = createDialog(disposable).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun createDialog(disposable: Disposable?): Dialog {
        return DisposableDialog(activity!!, disposable)
    }

    open fun dismissDialog() {
        // Skips the dismissal when the activity is finishing or destroyed, and also when there is
        // no activity, because the ?: true fallback counts a null activity as invalid.
        if (isActivityInvalid()) return
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun isActivityInvalid(): Boolean {
        return activity?.run {
            isDestroyed || isFinishing
        } ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is kept, so a recreated view returns the same tree; the cast requires
        // the layout root to be a ViewGroup.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false) as ViewGroup
        }
        return rootView
    }

    open fun reportPageEnd() {
        // Only a visible page with reporting enabled sends an event, so a pager tab that is off
        // screen does not report when it pauses.
        if (userVisibleHint && lazyLoadEnabled) ReportTracker.reportLeavePage(getPageName())
    }

    open fun reportPageStart() {
        if (userVisibleHint && lazyLoadEnabled) ReportTracker.reportEnterPage(getPageName())
    }

    /**
     * hidden 改变 自动上报埋点
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding reports a leave and showing reports an enter, pairing the same way as onPause and
        // onResume.
        if (hidden) reportPageEnd() else reportPageStart()
    }

    /**
     * pause 自动上报埋点
     */
    override fun onPause() {
        super.onPause()
        reportPageEnd()
    }

    /**
     * resume 自动上报埋点
     */
    override fun onResume() {
        super.onResume()
        reportPageStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        initView()
        lazyLoadIfNeeded()
        statusView?.setOnRetryClickListener(retryClickListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadIfNeeded()
        }
    }

    fun lazyLoadIfNeeded() {
        // Example: a pager tab created off screen has isViewCreated true but userVisibleHint
        // false, so nothing loads until setUserVisibleHint(true) arrives.
        if (userVisibleHint && isViewCreated && !isDataLoaded) {
            loadData()
            isDataLoaded = true
        }
    }

    /**
     * A retry reloads whatever the value of isDataLoaded.
     */
    open val retryClickListener = View.OnClickListener {
        loadData()
    }


    override fun startActivity(intent: Intent) {
        val defaultInTransition = ActivityTransition.getDefaultInTransition()
        // The chosen transition's ordinal goes into the intent under transition_animation, and
        // that same transition's animations are applied right after the launch.
        intent.putExtra("transition_animation", defaultInTransition.ordinal)
        super.startActivity(intent)
        activity!!.overridePendingTransition(defaultInTransition.inAnimId, defaultInTransition.outAnimId)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val defaultInTransition = ActivityTransition.getDefaultInTransition()
        intent.putExtra("transition_animation", defaultInTransition.ordinal)
        super.startActivityForResult(intent, requestCode)
        activity!!.overridePendingTransition(defaultInTransition.inAnimId, defaultInTransition.outAnimId)
    }

    fun startActivityWithAnim(intent: Intent) {
        // Calls super directly, so no transition extra is added and the upward animations are used
        // instead.
        super.startActivity(intent)
        activity!!.overridePendingTransition(
            R.anim.anim_activity_up_in,
            R.anim.anim_activity_up_out
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }
}
