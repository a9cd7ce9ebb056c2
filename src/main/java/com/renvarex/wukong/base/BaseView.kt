package com.renvarex.wukong.base

import io.reactivex.disposables.Disposable

/**
 * What every presenter may tell its view: loading shown and hidden, and requests handed over so
 * the view can dispose them with its own life. The names the presenters use for the same call are
 * all here.
 */
interface BaseView {
    fun showLoading() {}

    fun dismissLoading() {}

    fun hideLoading() = dismissLoading()

    /** Shows loading that disposes the request when the user cancels it. */
    fun showDialogWithDisposable(disposable: Disposable)

    fun showCancelableLoading(disposable: Disposable) = showDialogWithDisposable(disposable)

    /** The view keeps the request and disposes it when it goes away. */
    fun addDisposable(disposable: Disposable) {}

    fun bindDisposable(disposable: Disposable) = addDisposable(disposable)

    fun attachDisposable(disposable: Disposable) = addDisposable(disposable)
}
