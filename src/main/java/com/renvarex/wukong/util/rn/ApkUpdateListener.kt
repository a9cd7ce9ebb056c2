/*
 * Bridges an update-check result to a React Native promise, optionally toasting when no update
 * exists.
 */
package com.renvarex.wukong.util.rn

import com.facebook.react.bridge.Promise
import com.renvarex.wukong.helper.ApkUpdateHelper
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.R

class ApkUpdateListener(
    private val promise: Promise,
    private val showMessage: Boolean,
    private val module: ReactAppModule
) : ApkUpdateHelper.CheckResultListener {

    override fun onResult(hasUpdate: Boolean) {
        // The promise is resolved first, so JavaScript gets the result even when the toast step
        // returns early.
        promise.resolve(hasUpdate)
        if (showMessage && !hasUpdate) {
            // Without a current activity the toast is skipped.
            val context = module.currentActivity ?: return
            val message = context.getString(R.string.update_current_new_version)
            ToastUtil.showShortToast(message)
        }
    }
}
