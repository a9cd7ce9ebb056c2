/*
 * Fills a looping banner with product images and videos, choosing the layout per item from its
 * viewType. Image items load straight into the root ImageView. Video items get a poster, a video
 * source and a tap handler that opens a preview with the whole list and the current playback
 * position, then leaves tiny mode if the player is in it.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MutipleBannerBean
import com.renvarex.wukong.ui.ProductDetailPreviewActivity
import com.renvarex.wukong.widget.JZMediaIjk
import com.renvarex.wukong.widget.JzvdStdProductDetail
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class ProductMediaBannerAdapter(var context: Context, dataList: ArrayList<MutipleBannerBean>) :
        BannerAdapter<MutipleBannerBean, RecyclerView.ViewHolder>(dataList) {

    /**
     * Holds the same list given to the banner so the preview screen receives every item.
     */
    var dataList: ArrayList<MutipleBannerBean>? = null

    init {
        this.dataList = dataList
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: MutipleBannerBean, position: Int, size: Int) {
        // The image layout's root must be an ImageView, because itemView is cast to one here.
        if (data.viewType == MutipleBannerBean.IMAGE_TYPE) {
            Glide
                    .with(context)
                    .load(data.imageUrl)
                    .placeholder(BitmapDrawable(context.resources, WuKongApplication.instance.defaultAvatarBitmap))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(holder.itemView as ImageView)
        } else {
            try {
                val jzVideo = holder.itemView.findViewById<JzvdStdProductDetail>(R.id.videoplayer)
                // The poster is fitted inside the view rather than cropped.
                jzVideo.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                //加载封面图
                Glide.with(context)
                        .load(data.imageUrl)
                        .placeholder(BitmapDrawable(context.resources, WuKongApplication.instance.defaultAvatarBitmap))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(jzVideo.posterImageView)
                //设置视频属性，正常播放
                jzVideo.setUp(data.videoUrl, "", 0, JZMediaIjk::class.java)
                jzVideo.setClickUi { openPreview(position, jzVideo) }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Passes the item position, the full list and the player's current playback position to the
     * preview. Leaving tiny mode is posted to the view's queue, so it runs after the current click
     * handling finishes.
     */
    private fun openPreview(position: Int, jzVideo: JzvdStdProductDetail) {
        ProductDetailPreviewActivity.start(context, position, dataList!!, jzVideo.mediaInterface.currentPosition)
        jzVideo.post { restoreFromTiny(jzVideo) }
    }

    private fun restoreFromTiny(jzVideo: JzvdStdProductDetail) {
        if (jzVideo.isTiny) {
            jzVideo.exitTiny()
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MutipleBannerBean.IMAGE_TYPE) {
            val holder = BannerUtils.getView(parent, R.layout.layout_banner_image)
            return PreviewImageHolder(holder)
        } else {
            val holder = BannerUtils.getView(parent, R.layout.layout_banner_video)
            return VideoBannerViewHolder(holder)
        }
    }

    /**
     * Maps the banner's adapter position through getRealPosition, because looping adds positions
     * beyond the data size.
     */
    override fun getItemViewType(position: Int): Int {
        return getData(getRealPosition(position)).viewType
    }

}
