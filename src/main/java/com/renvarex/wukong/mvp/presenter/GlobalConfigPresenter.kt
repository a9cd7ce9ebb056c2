/*
 * Fetches the global configuration through ShopApi and, while a view is attached, stores it,
 * installs it on the application and starts background downloads of the default avatar and product
 * images. The success path runs saveConfig, then loadConfigImages, then showDone, so the config is
 * stored before the downloads begin. Each image is fetched with a blocking Glide call on the io
 * scheduler, decoded on the main thread and kept on WuKongApplication.instance. A failed request
 * still calls showDone and shows a toast instead of a view error.
 */
package com.renvarex.wukong.mvp.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GlobalConfigBean
import com.renvarex.wukong.util.ObjectStringCodec
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.AppConfig
import app.view2.ResultView
import app.error.ErrorHandler
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import api.ShopApi
import java.io.File

class GlobalConfigPresenter : BasePresenter<ResultView>() {

    private val mSystemModel: ShopApi by lazy { ShopApi() }

    /**
     * Alias that runs exactly loadGlobalConfig.
     */
    fun fetchGlobalConfig() = loadGlobalConfig()

    fun loadGlobalConfig() {
        checkViewAttached()
        val disposable = mSystemModel.getGlobalConfig()
            .subscribe({
                onConfigLoaded(it)
            }, {
                onConfigError(it)
            })
        addDisposable(disposable)
    }

    private fun onConfigLoaded(it: CommonResponse<*>) {
        // Everything inside apply runs only if a view is attached when the response arrives; with
        // no view, nothing is saved or downloaded.
        view?.apply {
            saveConfig(it.data!! as GlobalConfigBean)
            loadConfigImages(it.data!! as GlobalConfigBean)
            showDone()
        }
    }

    private fun onConfigError(err: Throwable) {
        view?.apply {
            showDone()
            ToastHelper.showShortToast(ErrorHandler.handleError(err))
        }
    }

    // Downloads the default avatar and product images in the background and hands the bitmaps to the application
    @SuppressLint("CheckResult")
    private fun loadConfigImages(config: GlobalConfigBean) {
        // The two downloads are independent, so one failing does not stop the other, and the
        // presenter does not keep the disposables they return.
        Flowable.fromCallable { fetchDefaultAvatarImage(config) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applyAvatarBitmap(it) },
                { onAvatarImageError(it) })

        Flowable.fromCallable { fetchDefaultProductImage(config) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applyProductBitmap(it) },
                { onProductImageError(it) })
    }

    /**
     * submit().get() blocks until Glide has the file, which is why it runs inside fromCallable on
     * Schedulers.io.
     */
    private fun fetchDefaultAvatarImage(config: GlobalConfigBean): File = Glide.with(WuKongApplication.instance).download(config.defaultAvatar).submit(400, 400).get()

    private fun applyAvatarBitmap(file: File) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        WuKongApplication.instance.avatarBitmap = bitmap
    }

    /**
     * A failed download leaves avatarBitmap as it was.
     */
    private fun onAvatarImageError(err: Throwable) {

    }

    private fun fetchDefaultProductImage(config: GlobalConfigBean): File = Glide.with(WuKongApplication.instance).download(config.defaultProduct).submit(400, 400).get()

    private fun applyProductBitmap(file: File) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        WuKongApplication.instance.defaultProductBitmap = bitmap
    }

    private fun onProductImageError(err: Throwable) {

    }

    private fun saveConfig(config: GlobalConfigBean) {
        ObjectStringCodec.encode(config)?.also {
            // Nothing is written when encoding yields null or an empty string, but setGlobalConfig
            // below still runs.
            if (it.isNotEmpty()) {
                WuKongApplication.getContext().getSharedPreferences(
                    Preference.getFileName(),
                    Context.MODE_PRIVATE
                )
                    .edit()
                    .putString(AppConfig.getGlobalConfigKey(), it)
                    .apply()
            }
        }
        WuKongApplication.instance.setGlobalConfig(config)
    }
}
