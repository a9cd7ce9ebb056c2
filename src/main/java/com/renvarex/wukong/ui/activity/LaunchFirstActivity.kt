/*
 * Plays a teaching video, then sends the user on to the home page. loadData asks the presenter for
 * the video URL, which comes back through showTip and is loaded into the player. The next button
 * asks the presenter for the agreement, and both a success (setSubmitEnabled) and any error lead
 * to launchHomePage. The presenter is attached in initView and detached in onDestroy, and all
 * videos are released on every pause.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import cn.jzvd.Jzvd
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.LaunchFirstPresenter
import com.renvarex.wukong.util.ToastHelper
import app.view2.TipView
import kotlinx.android.synthetic.main.activity_launch_first.*

class LaunchFirstActivity:BaseActivity(), TipView{
    private val presenter: LaunchFirstPresenter by lazy { LaunchFirstPresenter() }
    override fun getLayoutId(): Int = R.layout.activity_launch_first

    override fun initData() {

     }

    override fun loadData() {
        presenter.loadTeach()
    }

    override fun initView() {
        presenter.attachView(this)
        tv_next.setOnClickListener { presenter.requestAgreement() }
    }

    fun launchHomePage() {
        val intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so pressing back on the home page
        // cannot return here.
        finish()
    }

    // The flag is ignored: every call leaves for the home page.
    override fun setSubmitEnabled(enabled: Boolean) {
        launchHomePage()
    }

    override fun showTip(vUrl: String) {
        jz_video.setUp(vUrl, "", 0)
    }

    override fun onBackPressed() {
        // When the player consumes the back press (returns true), the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun showError(msg: String, from: Int) {
        launchHomePage()
        ToastHelper.showShortToast(msg)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun setStatusBarColor() { }
}
