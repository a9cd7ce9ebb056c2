package com.renvarex.wukong.util.rn

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.activityresult.startForResult
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.renvarex.wukong.helper.ApkUpdateHelper
import com.renvarex.wukong.ui.activity.AreaSelectionActivity
import com.renvarex.wukong.ui.activity.IdentityActivity

/**
 * The app's native module for its React Native pages, registered by ReactNativePackage under the
 * name the pages reach it by. Each method answers the page through its promise.
 */
class ReactAppModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "ReactAppModule"

    /** Checks for a newer app and, with none, a newer bundle; resolves whether one was found. */
    @ReactMethod
    fun checkUpdate(showMessage: Boolean, promise: Promise) {
        val helper = ApkUpdateHelper(currentActivity!!, true)
        helper.setCheckResultListener(ApkUpdateListener(promise, showMessage, this))
        helper.setForceCheck(true)
    }

    /** Resolves the picked province, city and area with its code. */
    @ReactMethod
    fun chooseArea(promise: Promise) {
        val activity = currentActivity as FragmentActivity
        activity.startForResult(AreaSelectionActivity.createIntent(activity, AreaSelectionActivity.defaultMode), ChooseAreaResultHandler(promise))
    }

    /** Saves the picked province and city as the member's hometown; resolves its id. */
    @ReactMethod
    fun setHometown(promise: Promise) {
        val activity = currentActivity as FragmentActivity
        activity.startForResult(AreaSelectionActivity.createIntent(activity, AreaSelectionActivity.getFromHometown()), SetHometownResultHandler(activity, promise))
    }

    /** Resolves 1 when the identity page ends verified, 0 when it is left. */
    @ReactMethod
    fun verifyIdentity(promise: Promise) {
        val activity = currentActivity as FragmentActivity
        activity.startForResult(Intent(activity, IdentityActivity::class.java), IdentityVerificationSuccessHandler(promise))
            .onResultSecond(IdentityVerificationCancelHandler(promise))
    }
}
