/*
 * Shows whether the system allows this app's notifications and links to the app's system settings
 * page to change that. The switch is only a display: tapping the row opens the settings page, and
 * onResume re-reads the system state, so the switch is updated after the user returns.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.kyleduo.switchbutton.SwitchButton
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity

class NotificationSettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_notification_setting
    override fun loadData() {

    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<View>(R.id.v_notification).setOnClickListener(::onNotificationClick)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(::onStartTimeClick)
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(::onEndTimeClick)
    }

    override fun onResume() {
        super.onResume()

        // Refreshing here, not in initView, picks up changes made in system settings while this
        // screen was in the background.
        refreshSwitchState()

    }

    private fun refreshSwitchState() {
        // Reflects the system-level notification toggle for this app, not a value the app stores.
        val isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        findViewById<SwitchButton>(R.id.sb_notification).setChecked(isEnabled)
    }

    private fun onNotificationClick(view: View) {
        openAppSettings()
    }

    private fun onStartTimeClick(view: View) {

    }

    private fun onEndTimeClick(view: View) {

    }

    private fun openAppSettings() {
        val localIntent = Intent()
        // This action string matches Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // "package" URI scheme points the page at this app.
        localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        localIntent.data = Uri.fromParts("package", applicationContext.packageName, null)
        startActivity(localIntent)
    }
}
