/*
 * Hosts the business management list and a banner that asks the user to turn on notifications.
 * initView adds BusinessCenterFragment once and keeps a NotificationManagerCompat, which onResume
 * uses on every return to show or hide the banner. The banner's button opens this app's system
 * details page, where notifications can be enabled. The search menu item opens
 * WkSearchCommonActivity with args built for BusinessCenterFragment.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.BusinessCenterFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_business_center.*

/**
 * 商家管理主界面
 */
class BusinessCenterActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_business_center

    // The tag lets initView find a fragment that was restored after recreation, so the fragment is
    // not added twice.
    private val fragmentTag = "BusinessCenterFragment"
    private var notificationManager: NotificationManagerCompat? = null
    override fun initView() {
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            val fragment = BusinessCenterFragment.newInstance()
            supportFragmentManager.beginTransaction().add(R.id.fragment_view_container, fragment, fragmentTag).commit()
        }
        // Must be set before refreshNotificationBanner runs, because that method dereferences it
        // with !!.
        notificationManager = NotificationManagerCompat.from(this)
        tv_to_setup.setOnClickListener { openAppSettings(it) }
    }

    /**
     * 开启通知权限
     * @param view 视图
     */
    private fun openAppSettings(view: View?) {
        //系统Api： 跳转到应用详情设置界面
        val intent = Intent()
            .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", applicationContext.packageName, null))
        startActivity(intent)
    }

    /**
     * 刷新通知设置提示
     */
    private fun refreshNotificationBanner() {
        val allows = notificationManager!!.areNotificationsEnabled()
        if (allows) {
            ll_setup_notification.visibility = View.GONE
        } else {
            ll_setup_notification.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.business_center_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the search item is handled here; every other item goes to the base class.
        return when (item!!.itemId) {
            R.id.action_search -> {
                MobclickAgent.onEvent(this@BusinessCenterActivity, "manager_search_click")
                // Args are built with an empty keyword and passed on with the fragment class, the
                // "SEARCH_KEY" name, the hint text and the "businessSearch" tag.
                val arg = BusinessCenterFragment.buildArgs("")
                startActivity(
                    WkSearchCommonActivity.newIntent(
                        this@BusinessCenterActivity,
                        arg,
                        "SEARCH_KEY",
                        BusinessCenterFragment::class.java,
                        "请输入昵称", "businessSearch"
                    )
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun initData() {

    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner updates after the user comes back from the
        // settings page.
        refreshNotificationBanner()
    }
}
