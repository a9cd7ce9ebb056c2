/*
 * Full-screen transparent dialog that hosts a React Native component, whose name and options come
 * from the fragment arguments built by newInstance. onCreate reads the component name and requires
 * it. onCreateView inflates a container once and starts the React application inside it. On pause,
 * on resume and when hidden or shown, the instance manager is told of the host pause or resume,
 * and viewWillAppear or viewWillDisappear is sent to JavaScript with the page name. The fragment
 * registers with EventBus in onCreateView, unregisters in onDetach, and closes itself when a
 * DismissPageEvent names its page.
 */
package com.renvarex.wukong.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.renvarex.wukong.R
import com.renvarex.wukong.util.RnEventEmitter
import com.renvarex.wukong.util.rn.ReactBundleManager
import app.event.DismissPageEvent
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RNDialogFragment : DialogFragment(), DefaultHardwareBackBtnHandler {
    private var mPageName: String? = null
    private var pageOptions: Bundle? = null
    private var reactView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    private var rootContainer: ViewGroup? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Throws if read before onCreate has stored the name.
     */
    val pageName: String
        get() = mPageName!!

    companion object {

        fun newInstance(pageName: String, params: Bundle?): RNDialogFragment {
            val fragment = RNDialogFragment()
            val args = Bundle()
            args.putString("rn_page_name", pageName)
            // params may be null; it is passed as is to startReactApplication.
            args.putBundle("rn_page_options", params)
            fragment.arguments = args
            return fragment
        }


    }

    override fun invokeDefaultOnBackPressed() {
        // Back presses that React Native does not handle are forwarded to the host activity.
        activity?.onBackPressed()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(dismissRnDialogEvent: DismissPageEvent) {
        // Every registered instance receives every DismissPageEvent, so the name check keeps other
        // React dialogs open.
        if (dismissRnDialogEvent.pageName == pageName)
            dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPageName = arguments?.getString("rn_page_name")
        pageOptions = arguments?.getBundle("rn_page_options")

        // startReactApplication needs a component name, so this fails early; an empty name is
        // rejected as well.
        if (mPageName.isNullOrEmpty()) {
            throw IllegalStateException("Cannot loadApp if component name is null")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A transparent background and full size let the React content cover the whole screen,
            // while a touch outside still cancels the dialog.
            if (window != null) {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container and the React view survive view recreation; only the first creation starts
        // the React application.
        if (rootContainer == null) {
            rootContainer = inflater.inflate(R.layout.rn_activity, container, false) as ViewGroup
            setupReactView()
        }
        // The check is needed because onCreateView can run again for the same instance, and
        // EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return rootContainer
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unmounting here rather than in onDestroyView keeps the React tree alive while the
        // fragment's view is recreated.
        reactView?.unmountReactApplication()
        reactView = null
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            reactInstanceManager?.apply {
                onHostPause(activity)
                notifyViewWillDisappear(this)
            }
        } else {
            reactInstanceManager?.apply {
                onHostResume(activity)
                notifyViewWillAppear(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.apply {
            onHostPause(activity)
            notifyViewWillDisappear(this)
        }
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager?.apply {
            onHostResume(activity)
            notifyViewWillAppear(this)
        }
    }


    fun notifyViewWillAppear(reactInstanceManager: ReactInstanceManager) {
        // With no React context yet the event is dropped rather than queued.
        val reactContext = reactInstanceManager.currentReactContext ?: return
        val params = Arguments.createMap()
        params.putString("pageName", mPageName)
        RnEventEmitter.sendEvent(reactContext, "viewWillAppear", params)
    }

    fun notifyViewWillDisappear(reactInstanceManager: ReactInstanceManager) {
        val reactContext = reactInstanceManager.currentReactContext ?: return
        val params = Arguments.createMap()
        params.putString("pageName", mPageName)
        RnEventEmitter.sendEvent(reactContext, "viewWillDisappear", params)
    }

    /**
     * setup React view
     */
    fun setupReactView() {
        reactView?.apply {
            // When a React view already exists, the container is emptied so that only the new root
            // view is left in it.
            if (rootContainer?.childCount!! > 0) rootContainer?.removeAllViews()
        }

        reactInstanceManager = ReactBundleManager.getReactInstance()
        // The root view starts invisible and is shown 300 ms after it is added, through
        // showRootView.
        reactView = ReactRootView(context).apply {
            startReactApplication(reactInstanceManager, pageName, pageOptions)
            visibility = View.INVISIBLE
        }
        rootContainer?.addView(reactView)
        reactView?.postDelayed({ showRootView() }, 300)
    }

    private fun showRootView() {
        reactView?.visibility = View.VISIBLE
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }
}
