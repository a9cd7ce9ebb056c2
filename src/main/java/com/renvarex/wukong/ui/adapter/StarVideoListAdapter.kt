/*
 * Binds each short-video row by setting up a looping EvaluateVideoPlayer for the item URL, loading
 * a poster, and then filling in the creator, counts, tags, discount, prices and earnings from
 * StarVideoDetailBean. convert handles the player and poster, then hands the text and images to
 * bindDetails. playingPosition is shared state: setPlayingPosition names the row that should start
 * on its next bind, and that bind clears it to -1 so playback starts only once. The child clicks
 * registered here are handled by whatever listens to the adapter's item-child clicks.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import app.media.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.StarVideoDetailBean
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.EvaluateVideoPlayer
import cn.jzvd.JZDataSource
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import app.session.UserSession

/**
 * @description :小视频播放
 */
class StarVideoListAdapter(layoutID: Int, data: MutableList<StarVideoDetailBean>) : BaseQuickAdapter<StarVideoDetailBean, BaseViewHolder>(layoutID, data) {
    /**
     * One default-locale formatter is shared by all rows for the sale price, retail price and
     * commission; by default it groups thousands and keeps at most three fraction digits.
     */
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance()

    override fun convert(helper: BaseViewHolder, item: StarVideoDetailBean?) {
        // A null item leaves the recycled row showing whatever it was last bound with.
        item ?: return
        val player = helper.getView<EvaluateVideoPlayer>(R.id.videoPlayer)!!
        // Each bind builds a new source from the item URL with a fixed scheme prefix, and looping
        // makes the clip repeat instead of stopping at its end.
        val source = JZDataSource("ijkio:cache:ffio:${item.url}", null)
        source.looping=true
        player.setUp(source, 0)
        // Only the row whose layout position equals playingPosition starts playing. Clearing
        // playingPosition to -1 first means a later rebind of that same row resets the player
        // instead of restarting it.
        if (helper.layoutPosition == playingPosition) {
            playingPosition = -1
            player.startVideo()
        } else {
            // Every other row is reset, so a recycled player does not keep playing an earlier
            // clip.
            player.reset()
        }
        // The progress bar is attached and set to zero on every bind, so a recycled row does not
        // show the previous clip's progress.
        player.setProgressBar(helper.getView(R.id.progress_bar))
        helper.getView<ProgressBar>(R.id.progress_bar).progress = 0

        // When there is no cover, a query appended to the video URL is loaded as the poster;
        // otherwise the cover URL is used.
        if (null == item.video_cover || item.video_cover?.isEmpty()!!) {
            Glide.with(helper.itemView.context!!)
                    .load("${item.url}" + "?vframe/jpg/offset/1")
                    .into(player.posterImageView)
        } else {
            Glide.with(helper.itemView.context!!)
                    .load(item.video_cover)
                    .into(player.posterImageView)
        }


        helper.getView<TextView>(R.id.tv_earn_icon).setOnClickListener {
            // The adapter context must be a BaseActivity, otherwise the cast throws when the icon
            // is tapped.
            AppHelper.checkNetworkAndDownload(mContext as BaseActivity, item.url)
        }
        bindDetails(helper, item)
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with one decimal, rounded down,
     * plus a w suffix. For example, 12345 gives 1.2w and 19999 gives 1.9w, while 9999 stays 9999.
     */
    fun formatCount(count: Int): String {
        val df = DecimalFormat("0.0")
        df.roundingMode = RoundingMode.FLOOR
        return if (count >= 10 * 1000) {
            "${df.format(count / 10000.0)}w"
        } else "$count"
    }

    private fun bindDetails(helper: BaseViewHolder, item: StarVideoDetailBean) {
        val mImageViewHead: ImageView = helper.getView<ImageView>(R.id.iv_avatar)
        val productImage: ImageView = helper.getView<ImageView>(R.id.video_detail_product_image)
        // The avatar and the product cover both use the application's avatar bitmap as their
        // placeholder.
        Glide.with(WuKongApplication.context)
                .load("${item.avatar}")
                .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.avatarBitmap))
                .into(mImageViewHead)
        Glide.with(WuKongApplication.context)
                .load("${item.product_cover}")
                .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.avatarBitmap))
                .into(productImage)
        setCountText(item.like_count, helper.getView(R.id.tv_star_like_num))
        setCountText(item.comment_count, helper.getView(R.id.tv_star_comment))
        helper.setText(R.id.tv_nick_name, "@${item.nickname}")
        setGroupBuyText(item.daily_sale_count, helper.getView(R.id.tv_team_num))
        // An end_at of zero or less hides the stop-sale label, and a positive value shows it as
        // that many days. setGone with true means visible.
        if (item.end_at <= 0) {
            helper.setGone(R.id.tv_end_sell, false)
        } else {
            helper.setGone(R.id.tv_end_sell, true)
            helper.setText(R.id.tv_end_sell, "${item.end_at} 天后停售")
        }
        // This must run after setGroupBuyText and the end_at branch, because the tag row is hidden
        // only when both labels have ended up GONE.
        if (helper.getView<TextView>(R.id.tv_end_sell).visibility == View.GONE && helper.getView<TextView>(R.id.tv_team_num).visibility == View.GONE) {
            helper.setGone(R.id.ll_tag, false)
        } else {
            helper.setGone(R.id.ll_tag, true)
        }
        // An is_like of 0 shows the plain heart, and any other value shows the pressed one.
        if (item.is_like == 0) {
            helper.setImageResource(R.id.mImageViewLove, R.drawable.ic_video_love)
        } else {
            helper.setImageResource(R.id.mImageViewLove, R.drawable.ic_video_love_pressed)
        }
        // A blank discount rate hides the discount label and shows flShadow; otherwise the shadow
        // is removed and the rate is shown with a 折 suffix.
        val groupOff = PriceFormatter.instance.formatDiscountRate(item.daily_sale_price.toDouble(), item.sale_price.toDouble())
        if (groupOff.isNullOrBlank()) {
            helper.setGone(R.id.tv_zhe, false)
            helper.setVisible(R.id.flShadow, true)
        } else {
            helper.setGone(R.id.flShadow, false)
            helper.setVisible(R.id.tv_zhe, true)
            helper.setText(R.id.tv_zhe, "${groupOff}折")
        }
        helper.setText(R.id.tv_product_title, item.product_name)
        helper.setText(R.id.tvPrice, "¥${numberFormat.format(item.daily_sale_price)}")

        helper.setText(R.id.tv_sale_price, "零售价 ¥${numberFormat.format(item.sale_price.toFloat())}")
        // While authorization is pending, the earning is shown as earnGoldenPound with a coin icon
        // of size 15; otherwise it shows the commission as a ¥ amount.
        if (WKSSOUtil.isAuthorizationPending()){
            helper.setText(R.id.tv_earn_price, AppHelper.earnLabel + "${item.earnGoldenPound}")
            AppHelper.setCoinIcon(helper.getView<TextView>(R.id.tv_earn_price),15)
        }else{
            helper.setText(R.id.tv_earn_price, "${AppHelper.earnLabel} ¥${numberFormat.format(item.commissions)}")
        }
        // Registered child clicks are reported through the adapter's item-child click listener, so
        // the screen using this adapter decides what each tap does.
        helper.addOnClickListener(R.id.iv_product_image)
        helper.addOnClickListener(R.id.tv_star_comment)
        helper.addOnClickListener(R.id.mImageViewLoveLayout)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.addOnClickListener(R.id.ll_resource_url)
        helper.addOnClickListener(R.id.iv_comment, R.id.iv_feedback, R.id.iv_thumb, R.id.tv_jing_pin)
        // Logged-out users see only the retail price in tv_login, printed from the raw float
        // instead of numberFormat. Logged-in users get the sale price, tva and earning views
        // instead.
        if (!UserSession.isLoggedIn()) {
            helper.setGone(R.id.tva, false)
            helper.setGone(R.id.tv_earn_price, false)
            helper.setGone(R.id.tv_sale_price, false)
            helper.setGone(R.id.tv_login, true)
            helper.setText(R.id.tv_login, "零售价 ¥${item.sale_price.toFloat()}")
        } else {
            helper.setGone(R.id.tv_sale_price, true)
            helper.setGone(R.id.tva, true)
            helper.setGone(R.id.tv_earn_price, true)
            helper.setGone(R.id.tv_login, false)

        }

    }

    /**
     * It starts at 0, so the row at position 0 plays automatically on its first bind.
     */
    private var playingPosition: Int = 0

    fun setCountText(count: Int, view: TextView) {
        view.text = formatCount(count)
    }

    fun setGroupBuyText(count: Int, view: TextView) {
        // A count of zero or less hides the view, which in turn lets bindDetails hide the tag row
        // when the stop-sale label is also gone.
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = "${formatCount(count)} 加团品"

        } else {
            view.visibility = View.GONE

        }
    }

    /**
     * This takes effect only when convert next runs for that position.
     */
    fun setPlayingPosition(playingPosition: Int) {
        this.playingPosition = playingPosition
    }

}
