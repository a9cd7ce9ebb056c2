/*
 * Hosts one React Native page in a fragment, using the page name and options Bundle that
 * newInstance puts into the arguments and onCreate checks. onCreateView inflates the inherited
 * rootView and mounts a ReactRootView in it. A RefreshReactViewEvent from EventBus mounts it
 * again. Resume, pause and hide/show changes go to the ReactInstanceManager as host lifecycle
 * calls, and each is followed by a viewWillAppear or viewWillDisappear event that carries
 * pageName. EventBus registration starts in onCreateView and ends in onDetach.
 */
package com.renvarex.wukong.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.renvarex.wukong.R
import com.renvarex.wukong.util.RnEventEmitter
import com.renvarex.wukong.util.rn.ReactBundleManager
import app.event.RefreshReactViewEvent
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.report.ReportTracker

open class RNPageFragment : BaseFragment(), DefaultHardwareBackBtnHandler {
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null

    // 页面名称
    private var pageName: String? = null

    // 页面参数
    private var pageOptions: Bundle? = null

    override fun invokeDefaultOnBackPressed() {
        activity?.onBackPressed()
    }

    /**
     * Never null once onCreate has passed its check; if called before that, it throws because
     * pageName is still null.
     */
    fun requirePageName(): String {
        return pageName!!
    }

    /**
     * Any earlier React root is unmounted and removed before a new one is built, so a refresh
     * never leaves two roots stacked in rootView.
     */
    fun renderReactView() {
        if (reactRootView != null) {
            reactRootView?.unmountReactApplication()
            // 如果rootView已经存在子view，需要手动移除
            if (rootView?.childCount!! > 0) {
                rootView?.removeAllViews()
            }
        }
        // The manager is fetched on every render and stored, so later host pause and resume calls
        // go to the manager the current view was started with.
        reactInstanceManager = ReactBundleManager.getReactInstance()
        reactRootView = ReactRootView(context)
        // The page name is used as the JS module name, and pageOptions become its initial props.
        reactRootView!!.startReactApplication(reactInstanceManager, requirePageName(), pageOptions)
        rootView?.addView(reactRootView)
    }

    fun sendViewWillAppear(instanceManager: ReactInstanceManager) {
        // Until the JS context exists there is nowhere to deliver the event, so it is dropped
        // rather than queued.
        if (instanceManager.currentReactContext != null) {
            val writableMap: WritableMap = Arguments.createMap()
            writableMap.putString("pageName", pageName)
            RnEventEmitter.sendEvent(
                instanceManager.currentReactContext!!,
                "viewWillAppear",
                writableMap
            )
        }
    }

    fun sendViewWillDisappear(instanceManager: ReactInstanceManager) {
        if (instanceManager.currentReactContext != null) {
            val writableMap: WritableMap = Arguments.createMap()
            writableMap.putString("pageName", pageName)
            RnEventEmitter.sendEvent(
                instanceManager.currentReactContext!!,
                "viewWillDisappear",
                writableMap
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageName = arguments?.getString("rn_page_name")
        pageOptions = arguments?.getBundle("rn_page_options")
        // Null and empty names are both rejected. For null, the safe call yields null, and null !=
        // false is true. For an empty name it yields true, which is also != false. Only a
        // non-empty name yields false and passes.
        if (pageName?.isNullOrEmpty() != false) {
            throw IllegalStateException("Cannot loadApp if component name is null")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and the first render happen only while rootView is null. Otherwise the
        // existing view and its mounted React root are returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.fragment_rn_page,
                container, false
            ) as ViewGroup
            renderReactView()
        }
        // onCreateView can run more than once per attach, and EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the JS application bound to the root. Setting the field to null makes a
        // later renderReactView skip its unmount step.
        reactRootView?.unmountReactApplication()
        reactRootView = null
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * 显示/隐藏切换时通知RN页面
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment hidden or shown through a transaction gets no onPause or onResume, so the
        // host lifecycle calls and appear/disappear events are repeated here. Both branches need
        // an attached activity, and any Throwable they raise is swallowed.
        try {
            if (hidden) {
                reactInstanceManager?.let { instanceManager ->
                    activity?.let {
                        instanceManager.onHostPause(it)
                        sendViewWillDisappear(instanceManager)
                    }
                }
            } else {
                reactInstanceManager?.let { instanceManager ->
                    activity?.let {
                        instanceManager.onHostResume(it)
                        sendViewWillAppear(instanceManager)
                    }
                }
            }
        } catch (e: Throwable) {

        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same order as the hidden branch of onHiddenChanged: host pause first, then the
        // disappear event.
        reactInstanceManager?.let {
            it.onHostPause(activity)
            sendViewWillDisappear(it)
        }
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager?.let {
            it.onHostResume(activity)
            sendViewWillAppear(it)
        }
    }

    /**
     * Runs on the main thread because renderReactView changes views; every subscribed instance
     * remounts its page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshReactRootView(refreshReactViewEvent: RefreshReactViewEvent) {
        renderReactView()
    }

    override fun loadData() {
    }

    override fun getPageName(): String {
        return pageName!!
    }

    /**
     * The layout is inflated directly in onCreateView from fragment_rn_page, not through this id.
     */
    override fun getLayoutId(): Int {
        return -1
    }

    override fun initView() {
    }

    override fun reportPageStart() {
        // Page enter and leave are reported only when the fragment is marked user-visible and lazy
        // loading is enabled.
        if (userVisibleHint && lazyLoadEnabled) {
            ReportTracker.reportEnterPage(pageName!!)
        }
    }

    override fun reportPageEnd() {
        if (userVisibleHint && lazyLoadEnabled) {
            ReportTracker.reportLeavePage(pageName!!)
        }
    }

    companion object {
        /**
         * The argument keys must match the ones onCreate reads. A page name is required there,
         * while options may be null.
         */
        fun newInstance(pageName: String, pageOptions: Bundle? = null): RNPageFragment {
            return RNPageFragment().apply {
                arguments = Bundle().apply {
                    putString("rn_page_name", pageName)
                    putBundle("rn_page_options", pageOptions)
                }
            }
        }
    }
}
