/*
 * Fetches the express company list through a lazily created OrderApiClient. It hands the result to
 * the view as ExpressCompanyInfoBean, or reports the ErrorHandler message and code.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import app.error.ErrorHandler
import app.view2.ExpressCompanyView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.ExpressCompanyInfoBean

class LogisticsCompanyPresenter : BasePresenter<ExpressCompanyView>() {
	private val mHandle by lazy { OrderApiClient()}
	
	/**
	 * Doesn't call checkViewAttached. The subscription is only added to the presenter's
	 * disposables and is not bound to the view.
	 */
	fun loadCompanyInfo(){
		view?.showLoading()
		val disposable = mHandle.getExpressCompanies()
				.subscribe({
					view?.apply{
						hideLoading()
						showExpressCompany(it.data as ExpressCompanyInfoBean)
					}
				}, {
					view?.apply {
						hideLoading()
						showError(ErrorHandler.handleError(it), ErrorHandler.code)
					}
				})
		addDisposable(disposable)
	}
}
