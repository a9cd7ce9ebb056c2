/*
 * Downloads remote images or a video with Glide on the IO scheduler and saves them locally. The
 * caller's onComplete, a toast and, with shouldCopy, a MaterialShareUtil call then run on the main
 * thread. Whenever content is non-null, it is copied to the clipboard before saving starts,
 * whatever the save outcome. saveVideo skips the download when a file of the same derived name
 * already exists in AppConfig.cameraDir.
 */
package com.renvarex.wukong.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.WuKongApplication
import app.naming.UrlFileNamer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 文件保存器类
 */
object MediaSaver {
    private val fileNameGenerator = UrlFileNamer()
    /**
     * Blocks until Glide returns the bitmap, so it must run off the main thread. Int.MIN_VALUE as
     * width and height is Glide's original-size value. The result of saveJpegToGallery is
     * collected as the saved path.
     */
    fun saveImageFromUrl(context: WuKongApplication, url: String): String =
        FileUtils.saveJpegToGallery(
            context,
            Glide.with(WuKongApplication.getAppContext()).asBitmap()
                .skipMemoryCache(true).load(url)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as Bitmap,
            fileNameGenerator.fileName(url)
        )

    private fun addToList(list: MutableList<String>, path: String) {
        list.add(path)
    }

    private fun onImageSaveError(onComplete: () -> Unit, e: Throwable) {
        // onComplete runs on both the error path and the success path, before any toast.
        onComplete()
        ToastHelper.showShortToast("素材保存失败")
    }

    /**
     * The toast says the text was copied only when content is non-empty. Saved paths go to
     * MaterialShareUtil only when shouldCopy is set.
     */
    private fun onImagesSaved(onComplete: () -> Unit, shouldCopy: Boolean, content: String?, imgList: MutableList<String>) {
        onComplete()
        if (shouldCopy) {
            if (content.isNullOrEmpty()) {
                ToastHelper.showShortToast("素材已保存")
            } else {
                ToastHelper.showShortToast("文案已复制, 素材已保存")
            }
            MaterialShareUtil.handleSavedImages(ActivityStack.getCurrentActivity(), imgList)
        } else {
            ToastHelper.showShortToast("素材已保存")
        }
    }

    fun downloadVideo(
        context: WuKongApplication,
        videoUrl: String,
        file: File,
        path: String,
        t: String,
    ): String {
        // A blocking download into Glide's disk cache. The returned cache file is then passed to
        // FileUtils.copyFile together with the target file.
        val cacheFile = Glide
            .with(context).downloadOnly()
            .skipMemoryCache(true).load(videoUrl)
            .submit().get() as File
        FileUtils.copyFile(file, cacheFile)
        // The media scanner broadcast is sent for the target path.
        context.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path"))
        )
        return path
    }

    private fun onVideoSaveError(onComplete: () -> Unit, e: Throwable) {
        onComplete()
        ToastHelper.showShortToast("素材保存失败")
    }

    private fun onVideoSaved(onComplete: () -> Unit, shouldCopy: Boolean, content: String?, path: String) {
        onComplete()
        if (shouldCopy) {
            if (content.isNullOrEmpty()) {
                ToastHelper.showShortToast("素材已保存")
            } else {
                ToastHelper.showShortToast("文案已复制, 素材已保存")
            }
            MaterialShareUtil.handleSavedVideo(ActivityStack.getCurrentActivity(), path)
        } else {
            ToastHelper.showShortToast("素材已保存")
        }
    }

    fun saveImages(
        content: String?,
        imgList: List<String>,
        shouldCopy: Boolean,
        onComplete: () -> Unit,
    ) {
        val application = WuKongApplication.getInstance()
        content?.let {
            ServiceUtil.copyToClipboard(application, it)
        }
        val paths: MutableList<String> = ArrayList()
        // Images are saved one after another in imgList order, so paths keeps that order. An empty
        // list completes at once and reports success with no paths.
        Observable.fromIterable(imgList)
            .map { url: String -> saveImageFromUrl(application, url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { path: String -> addToList(paths, path) }
            .doOnError { e: Throwable -> onImageSaveError(onComplete, e) }
            .doOnComplete { onImagesSaved(onComplete, shouldCopy, content, paths) }
            .subscribe({ }, { })
    }

    fun saveVideo(
        content: String?, videoUrl: String, shouldCopy: Boolean,
        onComplete: () -> Unit,
    ) {
        val application = WuKongApplication.getInstance()
        val tempFileName = fileNameGenerator.fileName(videoUrl)
        // "clip" becomes "clip.mp4", and a name already ending in ".mp4" is kept as is.
        val fileName = if (tempFileName.endsWith(".mp4")) tempFileName else "$tempFileName.mp4"
        val path =
            AppConfig.cameraDir + File.separator + fileName
        val f = File(path)

        content?.let {
            ServiceUtil.copyToClipboard(application, it)
        }
        // An existing file is not downloaded again, and it goes to handleExistingVideo instead of
        // handleSavedVideo.
        if (f.exists()) {
            onComplete()
            if (shouldCopy) {
                if (content.isNullOrEmpty()) {
                    ToastHelper.showShortToast("素材已保存")
                } else {
                    ToastHelper.showShortToast("文案已复制, 素材已保存")
                }
                MaterialShareUtil.handleExistingVideo(ActivityStack.getCurrentActivity(), path)
            } else {
                ToastHelper.showShortToast("素材已保存")
            }
        } else {
            // A single emission. A download or copy error goes to onVideoSaveError and skips
            // onVideoSaved.
            Observable.just(videoUrl)
                .map { t: String -> downloadVideo(application, videoUrl, f, path, t) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e: Throwable -> onVideoSaveError(onComplete, e) }
                .doOnComplete { onVideoSaved(onComplete, shouldCopy, content, path) }
                .subscribe({ }, { })
        }
    }

}
