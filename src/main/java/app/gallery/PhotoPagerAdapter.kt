/*
 * Shows a list of image URLs as swipeable, zoomable pages and can save an image as a JPEG in a
 * given folder. instantiateItem builds a PhotoView for each page and has Glide load the URL into
 * it at screen size. The returned view is also the page key that isViewFromObject and destroyItem
 * compare against. saveImage fetches the full-size bitmap off the main thread and hands it to
 * writeBitmapToFile, which writes the file and posts toasts through the Activity. mContext must be
 * an Activity, because tapping a photo and every toast use that cast.
 */
package app.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.StreamCloser
import com.renvarex.wukong.util.ToastHelper
import uk.co.senab.photoview.PhotoView
import java.io.File
import java.io.FileOutputStream

class PhotoPagerAdapter(
    private val mUrls: Array<String>,
    private val mContext: Context,
    mSaveImagePath: String,
    ignore : Boolean
) :
    PagerAdapter() {
    private val saveDir: File = File(mSaveImagePath)
    private var currentView: ImageView? = null

    init {
        if (!saveDir.exists()) saveDir.mkdirs()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view === `object`
    }

    override fun getCount(): Int = mUrls.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val v = createPhotoView()
        val url = mUrls[position]
        // Keeps the URL on the view under the voice_bg key, so it can be read back from the view
        // later.
        v.setTag(R.id.voice_bg, url)
        v.setOnLongClickListener(null)
        Glide.with(mContext)
            .asBitmap()
            .load(url)
            .placeholder(com.luck.picture.lib.R.color.black)
            .override(
                DisplayUtils.getScreenWidth(mContext),
                DisplayUtils.getScreenHeight(mContext)
            )
            .thumbnail(0.5f)
            .listener(GlideImageListener(v))
            .into(v)
        container.addView(v)
        v.requestLayout()
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (currentView === `object`) currentView = null
        container.removeView(`object` as ImageView)
    }

    fun createPhotoView(): ImageView {
        return PhotoView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Any single tap closes the screen; this throws ClassCastException if mContext is not
            // an Activity.
            setOnPhotoTapListener { _, _, _ ->
                (mContext as Activity).finish()
            }
        }
    }

    fun saveImage(url: String) {
        Thread {
            try {
                // submit().get() blocks until Glide finishes, which is why this runs on its own
                // thread; SIZE_ORIGINAL asks for the image's own pixel size instead of the
                // screen-limited size used for display.
                val bitmap = Glide.with(mContext).asBitmap().load(url).submit(
                    Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL
                ).get()
                writeBitmapToFile(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                (mContext as Activity).runOnUiThread {
                    showSaveFailed()
                }
            }
        }.start()
    }
    private fun showSaveFailed() = ToastHelper.instance.showShortToast("保存失败")
    private fun showSaveSuccess() = ToastHelper.instance.showShortToast(mContext.getString(R.string.code_save_success_text))
    private fun showSaveError() = ToastHelper.instance.showShortToast(mContext.getString(R.string.save_error))

    fun writeBitmapToFile(bitmap: Bitmap) {
        if (!saveDir.exists()) saveDir.mkdir()
        // A millisecond timestamp gives each save a new name, unless two saves fall in the same
        // millisecond.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val outFile = File(saveDir, fileName)
        var outStream: FileOutputStream? = null
        try {
            outStream = FileOutputStream(outFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            outStream.flush()
            (mContext as Activity).runOnUiThread { showSaveSuccess() }
            val uri = Uri.fromFile(File(outFile.path))
            // Asks the media scanner to index the new file so that it appears in the device
            // gallery.
            WuKongApplication.getContext().sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            (mContext as Activity).runOnUiThread { showSaveError() }
        } finally {
            // outStream is still null if the FileOutputStream could not be opened, so there is
            // nothing to close.
            outStream?.let {
                StreamCloser.closeAll(it)
            }
        }
    }

    /**
     * Both callbacks return false, so Glide continues its normal handling and puts the bitmap, or
     * the failure state, into the view.
     */
    inner class GlideImageListener(mImg: ImageView) : RequestListener<Bitmap> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }
}
