/*
 * Hosts a React Native page inside an Android screen. start packs a page name, an optional title
 * and launch options into the intent, initData reads them back, and initView shows or hides the
 * toolbar before loadReactView mounts a root view on the instance manager from ReactBundleManager.
 * Pause, resume, destroy, back, menu-key and activity-result events are forwarded to that manager,
 * and pause and resume also send page-named appear/disappear events to JavaScript. The EventBus
 * registration in initData, undone in onDestroy, lets a RefreshReactViewEvent remount the page.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.event.RefreshReactViewEvent
import com.blankj.utilcode.util.BarUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.RnEventEmitter
import com.renvarex.wukong.util.rn.ReactBundleManager
import kotlinx.android.synthetic.main.activity_react_native_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

class RNPageActivity : BaseActivity(), DefaultHardwareBackBtnHandler {

    private var reactRootView: ReactRootView? = null

    private var reactDelegate: ReactInstanceManager? = null

    private var launchOptions: Bundle? = null

    private var pageName: String = "AboutPage"
    private var title: String = ""
    companion object Companion{
        fun start(activity: Activity, pageName: String, title: String = "", bundle: Bundle? = null) {
            // The title key includes a leading space, and initData must read it with exactly the
            // same string.
            activity.startActivity<RNPageActivity>(
                "rn_page_name" to pageName,
                " title" to title,
                "rn_page_options" to bundle
            )
        }
    }
    /**
     * React calls this when JavaScript does not handle back; it calls super directly because this
     * class's onBackPressed would hand the press back to React.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun getScreenName(): String {
        return pageName
    }

    override fun setStatusBarColor() {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.transparentStatusBar(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_react_native_page

    override fun loadData() {
    }

    override fun initData() {
        setHideKeyboardOnTouch(false)
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        pageName = intent.getStringExtra("rn_page_name")
        title = intent.getStringExtra(" title")
        launchOptions = intent.getBundleExtra("rn_page_options")
    }

    override fun initView() {
        if(title.isEmpty()){
            wkToolbar.setVisibility(View.GONE)
        }else{
            // The status bar is made transparent in setStatusBarColor, so the toolbar is pushed
            // down by the bar's height to avoid drawing underneath it.
            val params = wkToolbar.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0)
            wkToolbar.layoutParams = params
            wkToolbar.visibility = View.VISIBLE
            wkToolbar.setTitle(title)
        }
        loadReactView()
    }

    public fun getRnPageName(): String {
        return pageName
    }

    /**
     * On a reload the old root is unmounted and the container cleared, so the container holds only
     * the new root view.
     */
    fun loadReactView(){
        if (reactRootView != null) {
            reactRootView?.unmountReactApplication()
            val container = fl_container
            if (container.childCount > 0) {
                container.removeAllViews()
            }
        }

        // The manager is fetched again on every load, and lifecycle forwarding uses whichever
        // instance was fetched last.
        reactDelegate = ReactBundleManager.getReactInstance()

        reactRootView = ReactRootView(this)
        // The page name is used as the registered component name, and launchOptions become its
        // initial props.
        reactRootView?.startReactApplication(reactDelegate, getRnPageName(),launchOptions)
        fl_container.addView(reactRootView)
    }

    fun notifyViewWillAppear(reactInstanceManager: ReactInstanceManager) {
        val context = reactInstanceManager.currentReactContext
        // The React context can be null before the manager has finished creating it; the event is
        // then silently dropped.
        if (context == null) {
            return
        }
        val params = Arguments.createMap()
        params.putString("pageName",pageName)
        RnEventEmitter.sendEvent(context, "viewWillAppear", params)
    }
    fun notifyViewWillDisappear(reactInstanceManager: ReactInstanceManager) {
        val context = reactInstanceManager.currentReactContext
        if (context == null) {
            return
        }
        val params = Arguments.createMap()
        params.putString("pageName",pageName)
        RnEventEmitter.sendEvent(context, "viewWillDisappear", params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactDelegate?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // While a manager exists, back always goes to React and returns here; super runs only when
        // no manager was obtained.
        reactDelegate?.apply {
            onBackPressed()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The host is destroyed before the root view is unmounted.
        reactDelegate?.onHostDestroy(this)
        reactRootView?.unmountReactApplication()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        reactDelegate?.apply {
            // The menu key opens React's developer options; other keys fall through to the normal
            // handling.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                showDevOptionsDialog();
                return true
            }
            return super.onKeyUp(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        reactDelegate?.apply {
            onHostPause(this@RNPageActivity)
            notifyViewWillDisappear(this)
        }
    }

    override fun onResume() {
        super.onResume()
        reactDelegate?.apply {
            // The activity is passed both as host and as the back-button handler that React falls
            // back to.
            onHostResume(this@RNPageActivity, this@RNPageActivity)
            notifyViewWillAppear(this)
        }
    }

    /**
     * MAIN delivery is required because loadReactView adds and removes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshReactRootView(refreshReactViewEvent: RefreshReactViewEvent){
        loadReactView()
    }

}
