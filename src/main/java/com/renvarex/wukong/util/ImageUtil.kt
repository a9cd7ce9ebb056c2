/*
 * Turns views into bitmaps, writes bitmaps to JPEG files, and runs a save dialog that downloads an
 * image by URL and stores it. captureView takes its bitmap from Glide's bitmap pool, and
 * saveBitmap hands the bitmap back to that pool after writing, so a captured bitmap is meant to
 * pass through saveBitmap once. The dialog path runs showShareDialog, then ImageSaveAction.onSave,
 * which chains the download, the save and a toast for success or failure.
 */
package com.renvarex.wukong.util

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.view.View
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.widget.dialog.SaveDialog
import io.reactivex.Observable
import app.rx2.SchedulerUtils
import java.io.File
import java.io.FileOutputStream

object ImageUtil {
  fun captureView(view: View): Bitmap {
    // A view that was never laid out has zero size, so it is measured with UNSPECIFIED specs and
    // laid out at the size it wants before drawing.
    if (view.width == 0 || view.height == 0) {
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
      view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
    val w = view.width
    val h = view.height
    val bmp = Glide.get(WuKongApplication.Companion.getInstance()).bitmapPool.get(w, h, Bitmap.Config.ARGB_4444)
    // Clears the bitmap to transparent so areas the view does not paint carry no earlier pixels.
    bmp.eraseColor(view.context.resources.getColor(android.R.color.transparent))
    val canvas = Canvas(bmp)
    view.draw(canvas)
    return bmp
  }

  fun saveBitmap(bitmap: Bitmap) {
    val folder = File(Environment.getExternalStorageDirectory(), "wukong")
    if (!folder.exists()) {
      folder.mkdir()
    }
    val timeStamp = System.currentTimeMillis().toString()
    val file = File(folder, "$timeStamp.jpg")

    // use closes the stream even when compress throws, and quality 100 is the highest JPEG
    // setting.
    FileOutputStream(file).use { outStream ->
      bitmap
          .compress(Bitmap.CompressFormat.JPEG, 100, outStream)
      outStream.flush()
    }
    // The bitmap goes back to Glide's pool here, so the caller must not draw, keep or recycle it
    // after this call.
    Glide.get(WuKongApplication.Companion.getInstance()).bitmapPool.put(bitmap)
    // The media scan broadcast lets the gallery list the new file.
    WuKongApplication.Companion.getContext().sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(File(file.path))
        )
    ) // 另一种通知更新相册方法
  }

  @SuppressLint("CheckResult")
  fun showShareDialog(imgUrl: String) {
    // !! throws NullPointerException when no activity is on the stack.
    val mContext = ActivityStack.peek()!!
    var mDialog = SaveDialog(mContext, ImageSaveAction(imgUrl))
    mDialog.show()
  }

  class ImageSaveAction(val imgUrl: String) : SaveDialog.OnSaveClickListener {
    override fun onSave() {
      // Any exception from the download or the save reaches onSaveError and shows the error toast.
      Observable.fromCallable { downloadBitmap(imgUrl) }
          .map { bitmapToPath(it) }
          .compose<String>(SchedulerUtils.ioMain())
          .subscribe({ onSaveSuccess(it) }, { onSaveError(it) })
    }

    // 从url下载图片
    protected fun downloadBitmap(imgUrl: String): Bitmap {
      // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at full size; get() blocks
      // until loading ends, and Glide refuses that call on the main thread.
      return Glide.with(WuKongApplication.Companion.getInstance())
          .asBitmap()
          .load(imgUrl)
          .submit(Int.MIN_VALUE, Int.MIN_VALUE)
          .get() as Bitmap
    }

    // 保存bitmap图片到手机
    protected fun bitmapToPath(bitmap: Bitmap): String {
      return FileUtils.saveJpeg(bitmap, null)
    }

    protected fun onSaveSuccess(path: String?) {
      // A null or empty path counts as a failed save.
      if (path == null || path.length == 0) {
        ToastHelper.showShortToast(WuKongApplication.Companion.getInstance().getString(R.string.code_save_error_text))
        return
      }
      WuKongApplication.Companion.getInstance()
          .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
      val message = String.format(WuKongApplication.Companion.getInstance().getString(R.string.save_img_to_path), path)
      ToastHelper.showShortToast(message)
    }

    protected fun onSaveError(e: Throwable) {
      ToastHelper.showShortToast(WuKongApplication.Companion.getInstance().getString(R.string.code_save_error_text))
    }
  }
}
