/*
 * Plays one video with the Jzvd player, from a local file or a remote address. The static start
 * method passes the path and a local flag as intent extras. initData turns a relative remote path
 * into a full address using the app's global config. initView sets the poster and data source from
 * that address, so initData must run before it, and loadData starts playback. Lifecycle hooks
 * pause and resume playback and release the player when the screen is destroyed.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import kotlinx.android.synthetic.main.activity_play_video.*
import cn.jzvd.JZDataSource
import org.jetbrains.anko.startActivity
import java.io.File

class PlayVideoActivity : BaseActivity() {

    companion object {
        /**
         * isPlayLocal defaults to false, so callers that pass only a path get remote handling.
         */
        fun start(activity: Activity, mediaPath: String, isPlayLocal: Boolean = false) {
            activity.startActivity<PlayVideoActivity>(
                "media_path" to mediaPath,
                "is_play_local" to isPlayLocal
            )
        }
    }

    private var mediaPath = ""
    private var isPlayLocal = false

    override fun loadData() {
        jz_video.startVideo()
    }

    override fun initData() {
        var aliMediaPath = intent.getStringExtra("media_path")!!
        isPlayLocal = intent.getBooleanExtra("is_play_local", false)

        // Only remote paths that do not already start with http get the resource host prepended.
        // For example, host "h" and path "v/a.mp4" become "h/v/a.mp4", and host "h/" gives the
        // same result without a double slash.
        if (!isPlayLocal && !aliMediaPath.startsWith("http")) {
            val globalConfig = WuKongApplication.instance().globalConfig!!
            val resourceHost = globalConfig.resourceHost
            val buffer = StringBuffer(resourceHost)
            if (!resourceHost.endsWith("/")) {
                buffer.append("/")
            }
            aliMediaPath = buffer.append(aliMediaPath).toString()
        }

        mediaPath = aliMediaPath
    }

    override fun initView() {
        val ijkOption = if (isPlayLocal) {
            Glide.with(this)
                .load(File(mediaPath))
                .into(jz_video.posterImageView)
            // Local files are passed to the player unchanged, and Glide loads the poster straight
            // from the file.
            JZDataSource(mediaPath, null)
        } else {
            // 取视频第1秒的帧作为封面
            Glide.with(this)
                .load("$mediaPath?vframe/jpg/offset/1")
                .into(jz_video.posterImageView)
            // Remote paths get a prefix before being handed to the player, while the poster is
            // fetched as an image from the same address.
            JZDataSource("ijkio:cache:ffio:$mediaPath", null)
        }

        jz_video.apply {
            setProgressBar(pb_video)
            setUpIjk(
                ijkOption,
                0
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_video
    }

    override fun onDestroy() {
        // Releases every player instance before the activity is torn down.
        cn.jzvd.Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback that goInOnPause stopped in onStop, so leaving and returning to the
        // screen continues the video.
        cn.jzvd.Jzvd.goOnPlayOnResume()
    }

    override fun onStop() {
        super.onStop()
        cn.jzvd.Jzvd.goOnPlayOnPause()
    }
}
