/*
 * Checks for a newer app build and prepares OkDownload tasks to fetch it. The check result goes to
 * showUpdateInfo. A failed check sends the handled error message to showDownloadUrl instead of
 * showError. buildDownloadTask only builds a task, and starting it is left to the caller.
 */
package com.renvarex.wukong.mvp.presenter

import api.ShopApi
import app.error.ErrorHandler
import app.view2.UpdateView
import com.liulishuo.okdownload.DownloadTask
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.UpdateApkBean

class ApkUpdatePresenter : BasePresenter<UpdateView>() {

    private val systemModel by lazy {
        ShopApi()
    }

    /**
     *  版本更新检测
     */
    fun checkApkUpdate() {
        // platform is sent as the string "0", not as a number.
        val params = mapOf(Pair("platform", "0"))
        val disposable = systemModel.checkAppUpdate(params).subscribe({ data: CommonResponse<UpdateApkBean> ->
            handleUpdateSuccess(this, data)
        }, {
           handleUpdateError(this, it)
        })
        addDisposable(disposable)
    }

    /**
     * 构建下载
     */
    fun buildDownloadTask(url: String, apkName: String, savePath: String): DownloadTask {
        // The Builder takes the URL, the parent directory and the file name. Progress callbacks
        // come at most every 200 ms on the UI thread. A file that has already finished downloading
        // is fetched again rather than passed through.
        return DownloadTask.Builder(url, savePath, apkName)
            .setMinIntervalMillisCallbackProcess(200)
            .setAutoCallbackToUIThread(true)
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    companion object {
        private fun handleUpdateError(presenter: ApkUpdatePresenter, error: Throwable) {
            presenter.view?.run {
                showDownloadUrl(
                        ErrorHandler.handleError(error)
                )
            }
        }

        private fun handleUpdateSuccess(
                presenter: ApkUpdatePresenter,
                data: CommonResponse<UpdateApkBean>
        ) {
            presenter.view?.run {
                showUpdateInfo(data.data!!)
            }
        }
    }
}
