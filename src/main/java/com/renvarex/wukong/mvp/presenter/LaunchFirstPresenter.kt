/*
 * Uses a lazily created ShopApi to serve the first-launch tip view. loadTeach shows the url of the
 * returned TeachBean through showTip. requestAgreement uses only whether getBasicInfo succeeds,
 * and never reads its content. Both subscriptions are bound to the view and added to the
 * presenter's disposables.
 */
package com.renvarex.wukong.mvp.presenter

import api.ShopApi
import app.error.ErrorHandler
import app.view2.TipView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.TeachBean

class LaunchFirstPresenter : BasePresenter<TipView>() {
	
	private val mSystemModel by lazy { ShopApi() }
	
	fun loadTeach() {
		checkViewAttached()
		val disposable = mSystemModel.getTeachInfo()
			.subscribe({
				view?.apply {
					val teachInfo = it.data as TeachBean
					showTip(teachInfo.url)
					hideLoading()
				}
			}, {
				view?.apply {
					showError(ErrorHandler.handleError(it), ErrorHandler.code)
					hideLoading()
				}
			})
		view?.bindDisposable(disposable)
		addDisposable(disposable)
	}
	
	fun requestAgreement() {
		// Skips checkViewAttached. Success enables submit and failure disables it, so the button
		// reflects whether the basic info loaded.
		val disposable = mSystemModel.getBasicInfo().subscribe({
			view?.apply {
				hideLoading()
				setSubmitEnabled(true)
			}
		},{
			view?.apply {
				hideLoading()
				setSubmitEnabled(false)
			}
		})
		view?.bindDisposable(disposable)
		addDisposable(disposable)
	}
}
