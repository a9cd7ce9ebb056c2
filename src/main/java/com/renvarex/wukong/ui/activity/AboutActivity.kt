/*
 * Shows the app's about screen: a version label, six clickable rows, and a tip telling whether a
 * newer build exists. On every resume it asks the server for update info and compares the returned
 * version code with the constant 77 to switch the tip text and the red dot. The request's
 * subscription is held in disposable and disposed in onDestroy, where the update helper is also
 * cancelled. Three of the web pages are opened with an intent built here and one through
 * WebActivity.start; all four take their URL from the application's global config.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.helper.ApkUpdateHelper
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.UpdateApkBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.ServiceUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_about.*
import app.rx2.SchedulerUtils

class AboutActivity : BaseActivity() {

    private var disposable: Disposable? = null

    private val mUpdateHelper: ApkUpdateHelper by lazy { ApkUpdateHelper(this, true) }

    override fun getLayoutId() = R.layout.activity_about

    override fun initData() {
        // With a version name of 1.2.3 the label reads "Version 1.2.3".
        tvVersion.text = String.format("Version %s", ServiceUtil.getVersionName(this))
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        r1.setOnClickListener { checkUpdate() }

        r2.setOnClickListener { openIntroduction() }

        r3.setOnClickListener { openLicence() }

        r4.setOnClickListener { openServiceTerm() }

        r5.setOnClickListener { openPrivacyPolicy() }

        r6.setOnClickListener { rateApp() }
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        mUpdateHelper.cancelUpdate()
        // Disposing the pending version request stops its callbacks from touching views after the
        // activity is gone.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rechecking on each resume refreshes the tip after the user returns from another screen;
        // each call replaces the reference stored in disposable.
        checkVersion()
    }

    private fun openIntroduction() {
        // The !! throws NullPointerException if the global config has not been loaded yet; the
        // same holds for the other page openers.
        val config = WuKongApplication.instance.getGlobalConfig()!!
        val url = config.introduction
        startActivity(Intent(this@AboutActivity, WebActivity::class.java).also { it.putExtra("url", url) })
    }


    private fun openServiceTerm() {
        val config = WuKongApplication.instance.getGlobalConfig()!!
        val url = config.serviceTerm
        startActivity(Intent(this@AboutActivity, WebActivity::class.java).also { it.putExtra("url", url) })
    }


    private fun openPrivacyPolicy() {
        val config = WuKongApplication.instance.getGlobalConfig()!!
        val url = config.privacyPolicy
        startActivity(Intent(this@AboutActivity, WebActivity::class.java).also { it.putExtra("url", url) })
    }

    private fun openLicence() {
        val config = WuKongApplication.instance.getGlobalConfig()!!
        val url = config.licence_url
        // Unlike the other pages, the intent for this one is built inside WebActivity.start.
        WebActivity.start(this@AboutActivity, url)
    }

    private fun checkUpdate() {
        mUpdateHelper.setForceCheck(true)
    }

    private fun checkVersion() {
        // The platform is sent as the string "0" in the request map.
        val req = mapOf("platform" to "0")
        disposable = RetrofitManager.service.getUpdateInfo(req)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe({ handleVersionResponse(it) }, { handleVersionError(it) })
    }


    private fun handleVersionResponse(response: CommonResponse<*>) {
        // A null data, a data that is not an UpdateApkBean, or a failed toInt conversion throws
        // here; RxJava's lambda observer then routes that error to handleVersionError.
        val data = (response.data!! as UpdateApkBean)
        val versionCode = data.version_code.toInt()
        tv_version_tip.visibility = View.VISIBLE
        // 77 为当前安装包的版本号
        if (versionCode > 77) {
            iv_version_red_point.visibility = View.VISIBLE
            tv_version_tip.text = "发现一个新版本"
        } else {
            iv_version_red_point.visibility = View.GONE
            tv_version_tip.text = "当前已是最新版本"
        }
    }

    /**
     * Any failure shows the same up-to-date text as a current version, with the red dot hidden.
     */
    private fun handleVersionError(e: Throwable) {
        tv_version_tip.visibility = View.VISIBLE
        iv_version_red_point.visibility = View.GONE
        tv_version_tip.text = "当前已是最新版本"
    }

    /**
     * 通过市场链接跳转到应用市场
     */
    private fun openMarket(context: Context, packageName: String, marketPkg: String?) {
        // An empty package name returns without starting anything.
        if (TextUtils.isEmpty(packageName)) return
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun rateApp() {
        openMarket(this, packageName, packageName)
    }
}
