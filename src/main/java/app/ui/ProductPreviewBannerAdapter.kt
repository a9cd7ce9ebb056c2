/*
 * Shows a product preview banner that mixes image and video pages, chosen per item by viewType.
 * getItemViewType maps the banner's position to the data index before reading the type, and
 * onCreateHolder inflates the matching layout. onBindView then either loads the image or sets up
 * the video player. Every video page starts from the same offset given at construction.
 */
package app.ui

import android.content.Context
import android.widget.ImageView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import cn.jzvd.JzvdStd
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MutipleBannerBean
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.widget.JZMediaIjk
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class ProductPreviewBannerAdapter(
    var context: Context,
    dataList: ArrayList<MutipleBannerBean>,
    currentMs: Long
) :
    BannerAdapter<MutipleBannerBean, RecyclerView.ViewHolder>(dataList) {
    private val startMs = currentMs

    override fun onBindView(
        holder: RecyclerView.ViewHolder,
        data: MutipleBannerBean,
        position: Int,
        size: Int
    ) {
        if (data.viewType == MutipleBannerBean.IMAGE_TYPE) {
            // Loads the image as a bitmap sized to the screen, with a black placeholder and a
            // half-size thumbnail shown first. The root of the image layout must be an ImageView
            // for the cast below.
            Glide.with(context)
                .asBitmap()
                .load(data.imageUrl).placeholder(com.luck.picture.lib.R.color.black)
                .override(
                    DisplayUtils.getScreenWidth(context),
                    DisplayUtils.getScreenHeight(context)
                ).thumbnail(0.5f)
                .into(holder.itemView as ImageView)

        } else {
            //常规播放器
            val jc = holder.itemView.findViewById<JzvdStd>(R.id.video_view)
            jc.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            //设置缩略图
            Glide.with(context).load(data.imageUrl).into(jc.posterImageView)

            // Plays through JZMediaIjk, and seekToInAdvance makes playback start at startMs.
            jc.setUp(data.videoUrl, "", 0, JZMediaIjk::class.java)
            jc.seekToInAdvance = startMs
        }
    }


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MutipleBannerBean.IMAGE_TYPE -> {
                PreviewImageHolder(BannerUtils.getView(parent, R.layout.item_banner_preiew))
            }
            else -> {
                VideoBannerViewHolder(BannerUtils.getView(parent, R.layout.item_banner_exo_video))
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Converts the banner's adapter position to the data index before reading that item's
        // viewType.
        return getData(getRealPosition(position)).viewType
    }
}
