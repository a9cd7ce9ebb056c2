/*
 * Adapts Glide to the UnicornImageLoader interface, so that library's image requests are fetched
 * as bitmaps by Glide. loadImage normalizes the requested size and starts an asynchronous Glide
 * bitmap load bound to the stored context. The nested target then hands the decoded bitmap to the
 * listener.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class GlideImageLoader(private val context: Context) : UnicornImageLoader {

    override fun loadImageSync(uri: String?, targetWidth: Int, targetHeight: Int): Bitmap? {
        return null
    }

    override fun loadImage(
        uri: String?,
        targetWidth: Int,
        targetHeight: Int,
        callback: ImageLoaderListener?
    ) {
        // If either side is zero or negative, both fall back to the original size, so a 0x300
        // request ignores the usable height.
        var width = targetWidth
        var height = targetHeight
        // Without a usable target size, load the image at its original size
        if (targetWidth <= 0 || targetHeight <= 0) {
            width = Target.SIZE_ORIGINAL
            height = Target.SIZE_ORIGINAL
        }

        Glide.with(context)
            .asBitmap()
            .load(uri)
            .into(BitmapLoadTarget(width, height, callback))
    }

    /**
     * Glide target sized to the width and height given, so Glide decodes the bitmap to fit them
     * before onResourceReady runs.
     */
    class BitmapLoadTarget(
        width: Int,
        height: Int,
        private val callback: ImageLoaderListener?
    ) : SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // The listener is optional, and a null callback drops the bitmap without notice.
            callback?.onLoadComplete(resource)
        }
    }
}
