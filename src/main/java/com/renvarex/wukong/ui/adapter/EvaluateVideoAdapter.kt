/*
 * Binds each evaluation video to an EvaluateVideoPlayer. It sets a cached ijk source built from
 * the bean's URL, preloads only the first row, and loads a poster image from either the cover or
 * the video itself.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import com.renvarex.wukong.widget.EvaluateVideoPlayer
import com.bumptech.glide.Glide
import cn.jzvd.JZDataSource

class EvaluateVideoAdapter(layoutRes: Int, data: MutableList<EvaluateVideoBean>) :
    BaseQuickAdapter<EvaluateVideoBean, BaseViewHolder>(layoutRes, data) {

    override fun convert(helper: BaseViewHolder, bean: EvaluateVideoBean?) {
        val video = helper.getView<EvaluateVideoPlayer>(R.id.video_player)!!
        // The URL is prefixed with the ijkio cache scheme, which turns caching on for the source.
        val mediaSource = JZDataSource("ijkio:cache:ffio:" + bean?.url, null)
        video.setUpIjk(mediaSource, 0)

        // 如果播放第一个视频，就预加载
        if (helper.layoutPosition == 0) {
            video.startPreloading()
        }

        // 存在封面地址时优先使用
        if (bean!!.cover.isNullOrEmpty()) {
            // With no cover, the poster is fetched from the video URL with a frame query appended,
            // so the player still shows a still image.
            Glide.with(helper.itemView.context!!).load(bean.url + "?vframe/jpg/offset/1")
                    .into(video.posterImageView)
        } else {
            Glide.with(helper.itemView.context!!).load(bean.cover).into(video.posterImageView)
        }
    }

}
