/*
 * Compresses images and uploads them to Qiniu through one shared UploadManager, whose zone and
 * HTTPS setting come from the server upload URL. uploadBatch clears state, compresses each path on
 * an IO thread and queues the results on the main thread. It then uploads the queue one file at a
 * time: each completion callback records the key and starts the next file, and after the last one
 * the listener gets all keys on the main thread. Batch state lives in this object, so a new batch
 * or a reset discards any batch in flight. The single-file methods bypass the queue.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.helper.ServerUrlConfig
import com.qiniu.android.common.FixedZone
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 七牛图片上传工具
 */
object ImageUploader {
    /**
     * Built once on first use: for an upload URL starting with "https", the zone host is the text
     * after "://" and HTTPS is on; with no URL the SDK defaults apply.
     */
    private val config: Configuration = ServerUrlConfig.getUploadUrl(WuKongApplication.context)?.let {
        Configuration.Builder().zone(FixedZone(arrayOf(it.substringAfter("://")))).useHttps(it.startsWith("https")).build()
    } ?: Configuration.Builder().build()
    private val uploader = UploadManager(config)
    /**
     * Files waiting to upload, in the order the batch paths were given; currentIndex points at the
     * one being uploaded.
     */
    private val pendingFiles = ArrayList<File>()
    private val uploadedKeys = ArrayList<String>()
    private var currentIndex = 0
    private var listener: UploadFileListener? = null

    /**
     * 宽或高超过2000时压缩图片
     */
    fun compressImage(context: Context, path: String): File =
        if (BitmapFactory.decodeFile(path).width <= 2000 && BitmapFactory.decodeFile(path).height <= 2000)
            /**
             * The original is kept only when both sides are at most 2000, so a 3000x1500 image
             * goes to Luban, and the first file of its synchronous result is used.
             */
            File(path)
        else
            Luban.with(context).load(path).get()[0]

    /**
     * 加入待上传队列
     */
    private fun addPendingFile(file: File) {
        pendingFiles.add(file)
    }

    /**
     * 上传错误时的统一处理
     */
    private fun onBatchError(e: Throwable) {
        // A compression error ends the Rx chain, so doOnComplete never runs and no upload starts.
        listener?.onFailure()
        reset()
    }

    /**
     * 开始顺序上传
     */
    private fun startUpload(bucket: String?, path: String?, token: String) =
        uploadCurrent(bucket, path, token)

    /**
     * 单文件完成后的回调
     */
    private fun onUploadResult(
        bucket: String?, path: String?, token: String,
        key: String?, info: ResponseInfo, res: JSONObject
    ) {
        if (info.isOK()) {
            // The stored key is the bucket text followed by the key Qiniu returns in the response
            // JSON.
            uploadedKeys.add(bucket + res.getString("key"))
            // With three files, indexes 0 and 1 start the next upload from this callback, and
            // index 2 ends the batch.
            if (currentIndex < pendingFiles.size - 1) {
                currentIndex++
                uploadCurrent(bucket, path, token)
            } else {
                Handler(Looper.getMainLooper()).post { notifySuccess() }
            }
        } else {
            // One failed file stops the chain, and reset drops the keys gathered so far.
            Handler(Looper.getMainLooper()).post { notifyFailure() }
        }
    }

    private fun notifySuccess() {
        // A copy is handed over because reset clears uploadedKeys right after.
        listener?.onSuccess(ArrayList(uploadedKeys))
        reset()
    }

    private fun notifyFailure() {
        listener?.onFailure()
        reset()
    }

    /**
     * 重置状态
     */
    fun reset() {
        pendingFiles.clear()
        uploadedKeys.clear()
        currentIndex = 0
        // With the listener dropped, callbacks arriving after a reset notify nobody.
        listener = null
    }

    /**
     * 构建上传路径（带可选前缀和时间戳）
     */
    fun buildFilePath(bucket: String?, suffix: String): String =
        if (bucket.isNullOrEmpty())
            "${System.currentTimeMillis()}$suffix"
        else
            "$bucket${File.separator}${System.currentTimeMillis()}$suffix"

    /**
     * 通过七牛实际上传
     */
    fun uploadFile(file: File, bucket: String?, token: String, handler: UpCompletionHandler) =
        uploader.put(file, buildFilePath(bucket, ".jpg"), token, handler, null)

    /** Uploads with the token and bucket of the given Qiniu config, keeping the file's suffix. */
    fun uploadFile(data: QiNiuBean, file: File, suffix: String, handler: UpCompletionHandler) =
        uploader.put(file, buildFilePath(data.bucket, suffix), data.token, handler, null)

    /**
     * 压缩完成后上传，压缩失败时提示
     */
    class CompressCallback(
        private val bucket: String?,
        private val token: String,
        private val handler: UpCompletionHandler,
        private val context: Context
    ) : OnCompressListener {
        override fun onStart() {}
        // The compressed file is uploaded under a .jpg key; on a compression error only a toast is
        // shown and the handler is never called.
        override fun onSuccess(file: File) = uploadFile(file, bucket, token, handler)
        override fun onError(e: Throwable) =
            ToastHelper.showShortToast(context.getString(R.string.error_reduce_img_text))
    }

    /**
     * 压缩图片并上传
     */
    fun compressAndUpload(
        context: Context, file: File, bucket: String?, token: String,
        handler: UpCompletionHandler
    ) {
        // launch() compresses asynchronously and reports through CompressCallback, so this returns
        // before the upload starts.
        Luban.with(context).load(file)
            .setCompressListener(CompressCallback(bucket, token, handler, context)).launch()
    }

    /**
     * 批量压缩并顺序上传到七牛
     */
    fun uploadBatch(
        context: Context, pathList: List<String>, bucket: String?,
        path: String?, token: String, onUploadFileListener: UploadFileListener
    ) {
        // Resetting first keeps a previous batch's files, keys and listener out of this one.
        reset()
        listener = onUploadFileListener
        // Queuing, error handling and the first upload run on the main thread. The empty subscribe
        // handlers absorb the error that doOnError already handled. bucket only prefixes the
        // reported keys, and path becomes the directory of each upload key.
        Observable.fromIterable(pathList)
            .map { compressImage(context, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { addPendingFile(it) }
            .doOnError { onBatchError(it) }
            .doOnComplete { startUpload(bucket, path, token) }
            .subscribe({ }, { })
    }

    /**
     * 直接上传单文件到七牛（无压缩）
     */
    fun uploadToQiniu(qiNiuBean: QiNiuBean, file: File, suffix: String, handler: UpCompletionHandler) =
        uploader.put(file, buildFilePath(qiNiuBean.bucket, suffix), qiNiuBean.token, handler, null)

    /**
     * 继续上传当前索引的文件
     */
    fun uploadCurrent(bucket: String?, path: String?, token: String) =
        uploader.put(
            pendingFiles[currentIndex], buildFilePath(path, ".jpg"), token,
            { key, info, res -> onUploadResult(bucket, path, token, key, info, res) }, null
        )

    /**
     * onSuccess receives the keys in upload order.
     */
    interface UploadFileListener {
        fun onSuccess(keys: List<String>)
        fun onFailure()
    }
}
