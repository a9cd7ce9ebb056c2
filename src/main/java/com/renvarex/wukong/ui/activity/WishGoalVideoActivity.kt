/*
 * Plays one video, whose URL arrives in the "video_url" extra, in a Jzvd player with a close
 * button. Global Jzvd settings are applied before setUp and startVideo. The lifecycle overrides
 * pause and resume playback, route back presses to the player first, and release all players when
 * the screen is destroyed.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wish_video.*

class WishGoalVideoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_wish_video
    override fun beforeInit() {

    }

    override fun initView() {
        iv_close.setOnClickListener { finish() }
        setupPlayer()
    }

    private fun setupPlayer() {
        // These are static Jzvd fields, so they apply to every Jzvd player in the process, not
        // only this screen's.
        cn.jzvd.Jzvd.FULLSCREEN_ORIENTATION = 1
        cn.jzvd.Jzvd.NORMAL_ORIENTATION = 1
        cn.jzvd.Jzvd.SAVE_PROGRESS = false
        cn.jzvd.Jzvd.WIFI_TIP_DIALOG_SHOWED = true

        // A missing extra passes a null URL to setUp.
        val videoUrl = intent.getStringExtra("video_url")
        jz_video.setUp(videoUrl, null, 0)
        jz_video.startVideo()
    }

    override fun onBackPressed() {
        // A true result means the player handled the back press itself, so the activity stays
        // open.
        if (cn.jzvd.Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Released before super.onDestroy so playback stops while the activity is still valid.
        cn.jzvd.Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        cn.jzvd.Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        cn.jzvd.Jzvd.goOnPlayOnResume()
    }

    override fun initData() {
    }

    companion object {
        /**
         * With a null activity the intent is still built, but nothing is started.
         */
        fun start(activity: Activity?, videoUrl: String) {
            val intent = Intent(activity, WishGoalVideoActivity::class.java)
            intent.putExtra("video_url", videoUrl)
            activity?.startActivity(intent)
        }
    }
}
