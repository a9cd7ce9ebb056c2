package com.renvarex.wukong.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvarex.wukong.WuKongApplication
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 客服电话：先取得拨号权限，再拨打全局配置里的客服号码。
 */
object PhoneCallHelper {

    /**
     * ACTION_CALL dials without the system dialer asking first, so the caller shows its own
     * confirmation. globalConfig must already be loaded, or the !! throws.
     */
    @SuppressLint("MissingPermission")
    fun dialConsumerService(context: Context) {
        val phone = WuKongApplication.getInstance().globalConfig!!.consumerServicePhone
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Runs onGranted once CALL_PHONE is granted. A denied request, or a context that is not an
     * Activity, runs nothing.
     */
    fun callWithPermission(context: Context, onGranted: () -> Unit) {
        val activity = context as? Activity ?: return
        RxPermissions(activity)
            .request(Manifest.permission.CALL_PHONE)
            .subscribe { granted ->
                if (granted) onGranted()
            }
    }
}
