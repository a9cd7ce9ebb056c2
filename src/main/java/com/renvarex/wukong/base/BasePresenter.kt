/*
 * Holds a nullable view reference and a CompositeDisposable; detachView drops the view and clears
 * the composite, which disposes every subscription added through addDisposable or addSubscription.
 * checkViewAttached throws MvpViewNotAttachedException when no view is set.
 */
package com.renvarex.wukong.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T> {
    var view: T? = null
        private set
    private val disposables: CompositeDisposable = CompositeDisposable()

    open fun attachView(mRootView: T) {
        view = mRootView
    }

    open fun detachView() {
        this.view = null
        disposables.clear()
    }

    /** The attached view, under the names the presenters use. */
    @JvmName("attachedView")
    fun getView(): T? = view
    /**
     * getView and mView are plain aliases of view; from Java, getView is seen as attachedView.
     */
    val mView: T? get() = view

    val isViewAttached: Boolean
        get() = view != null

    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addSubscription(disposable: Disposable) = addDisposable(disposable)

    class MvpViewNotAttachedException : RuntimeException(
        "Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter"
    )
}
