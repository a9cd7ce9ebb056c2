/*
 * Collects app-wide helpers: clipboard copy, version lookup, and a delayed check that warns when
 * the app is no longer in the foreground. It also opens the Unicorn customer-service screen, or
 * the login screen for signed-out users, and shows an incoming verification code in a snackbar
 * with a copy action. connectCustomerService first configures the service user through WKSSOUtil
 * and opens the screen only from CustomerServiceCallback.onSuccess. showVerifyCode and its copy
 * action both use ApiRequests.currentActivity as the host activity.
 */
package com.renvarex.wukong.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.SnackbarUtils
import com.google.android.material.snackbar.Snackbar
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.RequestCallback
import com.qiyukf.unicorn.api.Unicorn
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.VerifyCodeBean
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import utils.JsonUtils
import app.session.UserSession
import java.util.Timer
import java.util.TimerTask

object ServiceUtil {
    fun scheduleBackgroundCheck(context: Context) {
        // Each call creates a new Timer that runs BackgroundCheckTask once, 1000 ms later, on the
        // timer's own thread rather than the main thread.
        Timer().schedule(BackgroundCheckTask(context), 1000)
    }

    fun copyToClipboard(context: Context, content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * 获取当前客户端版本信息
     */
    fun getVersionName(context: Context): String {
        return try {
            val packageName = context.packageName
            val info: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // A missing package yields an empty string. Other exceptions are not caught here.
            val versionName = info.versionName
            versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    class BackgroundCheckTask(private val context: Context) : TimerTask() {
        override fun run() {
            // The check runs once per schedule, so the warning shows only if the app is already
            // out of the foreground one second after scheduling.
            if (isAppInBackground(context)) {
                ToastHelper.showWarning("程序切换至后台运行，请注意观察运行环境是否安全！")
            }
        }
    }

    fun isAppInBackground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        // Only the entry whose process name equals the package name decides the result, and any
        // importance other than IMPORTANCE_FOREGROUND counts as background. With no matching
        // entry, the method returns false.
        for (appProcess in runningAppProcesses) {
            if (appProcess.processName == context.packageName) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * 打开客服
     */
    fun openCustomerService(activity: Activity, from: String) {
        // The service screen opens only when the user is logged in and Unicorn is initialised. An
        // uninitialised Unicorn gives a toast, and signed-out users go to LoginOptionActivity.
        if (UserSession.isLoggedIn()) {
            if (Unicorn.isInit()) {
                Unicorn.openServiceActivity(
                    activity,
                    "客服", ConsultSource(
                        "wukong",
                        from,
                        "wukong_service"
                    )
                ) // 跳转到人工客服
            } else {
                ToastHelper.showToast("客服暂不可用")
            }
        } else {
            activity.startActivity(Intent(activity, LoginOptionActivity::class.java)) // 跳转到登录页
        }
    }

    /**
     * 联系客服
     */
    fun connectCustomerService(activity: Activity, shortNo: String, from: String) {
        // The service screen opens only after the user setup reports success, and it still passes
        // through the login and init checks in openCustomerService.
        WKSSOUtil.configureQiyuUser(shortNo, CustomerServiceCallback(activity, from))
    }

    private class CustomerServiceCallback(
        private val activity: Activity,
        private val from: String,
    ) : RequestCallback<Void> {
        override fun onSuccess(result: Void?) {
            openCustomerService(activity, from)
        }

        /**
         * Failure codes are ignored. Only exceptions with a non-null message produce a toast.
         */
        override fun onFailed(i: Int) {}

        override fun onException(throwable: Throwable?) {
            throwable?.message?.let {
                ToastHelper.showToast(it)
            }
        }
    }


    /**
     * 拦截验证码
     */
    fun showVerifyCode(content: String) {
        // Only content starting with a brace is parsed as a VerifyCodeBean, and anything else is
        // ignored. Parse and display errors are caught and printed below.
        if (content.startsWith("{")) {
            try {
                val dataBean = JsonUtils.fromJson(content, VerifyCodeBean::class.java)
                // The variable is declared before assignment so the action lambda can dismiss the
                // snackbar it belongs to. When the action runs, it holds the value returned by
                // show().
                var codeSnackBar: Snackbar? = null

                // LENGTH_INDEFINITE keeps the code on screen until it is dismissed, here by the
                // copy action.
                codeSnackBar = SnackbarUtils.with(
                    ApiRequests.currentActivity!!.window.decorView.findViewById(
                        android.R.id.content
                    )
                )
                    .setBgColor(WuKongApplication.getInstance().resources.getColor(R.color.yellow))
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .setMessage("验证码：${dataBean.content}")
                    .setMessageColor(WuKongApplication.getInstance().resources.getColor(R.color.white))
                    .setAction("复制", WuKongApplication.getInstance().resources.getColor(R.color.white)) {
                        ToastHelper.showToast("验证码已复制")
                        copyToClipboard(ApiRequests.currentActivity!!, dataBean.content.toString())
                        codeSnackBar?.dismiss()
                    }.show()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
