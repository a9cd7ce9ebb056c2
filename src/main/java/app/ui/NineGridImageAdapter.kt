package app.ui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.h_2
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.renvarex.wukong.mvp.bean.ImageBean
import fc.d_2
import app.image.ImageLoader

class NineGridImageAdapter : d_2<ImageBean>() {
    override fun b(context: Context, imageView: ImageView, t: ImageBean?) {
        val requestManager = ImageLoader.with(context)
        // t must not be null here; a null image throws.
        requestManager.p(t!!.image_url)
                .Y0()
                .f(h_2.a)
                .B0(imageView)
    }

    /**
     * The preview gets every URL in list order and opens at the tapped index.
     */
    override fun c(context: Context, imageView: ImageView?, index: Int, mPicList: MutableList<ImageBean>) {
        val imageList = mPicList.map { it.image_url }.run { this.toTypedArray() }
        PhotoPreviewLauncher.startPreview(context, imageList, index)
    }
}
