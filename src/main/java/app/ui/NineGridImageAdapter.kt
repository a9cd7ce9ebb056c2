/*
 * Shows image beans in a nine-grid view and opens a photo preview on tap.
 */
package app.ui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.renvarex.wukong.mvp.bean.ImageBean
import com.renvarex.wukong.widget.ninegridview.NineGridImageViewAdapter
import com.bumptech.glide.Glide

class NineGridImageAdapter : NineGridImageViewAdapter<ImageBean>() {
    /**
     * Loads image_url center-cropped and caches both the source and the transformed result on
     * disk; a null bean throws before any load.
     */
    override fun onDisplayImage(context: Context, imageView: ImageView, t: ImageBean?) {
        val requestManager = Glide.with(context)
        requestManager.load(t!!.image_url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
    }

    /**
     * Passes every image URL in grid order plus the tapped index, so the preview opens on the
     * tapped picture.
     */
    override fun onItemImageClick(context: Context, imageView: ImageView?, index: Int, mPicList: MutableList<ImageBean>) {
        val imageList = mPicList.map { it.image_url }.run { this.toTypedArray() }
        PhotoPreviewLauncher.startPreview(context, imageList, index)
    }
}
