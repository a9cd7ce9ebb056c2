/*
 * Drives the in-stock confirm-order screen. Each network method fires one Rx request, through a
 * lazily created API client or RetrofitManager.service, and sends the result to a view callback.
 * Failures go to showError with the ErrorHandler message and code; the code is read after
 * handleError runs, because Kotlin evaluates arguments left to right. Most methods call
 * showLoading first and hideLoading in both callbacks. Every subscription goes to addDisposable so
 * the base presenter can dispose it.
 */
package com.renvarex.wukong.mvp.presenter

import android.text.TextUtils
import api.OrderApiClient
import api.PaymentApi
import api.RemoteRepository
import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.contract.InStockConfirmOrderContract
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.net.RetrofitManager

class InStockConfirmOrderPresenter : BasePresenter<InStockConfirmOrderContract.View>() {
	/**
	 * Each client is built on first use and then reused by every call on this presenter.
	 */
	private val orderHandle by lazy { OrderApiClient()}
	private val memberHandle by lazy {RemoteRepository()}
	private val payHandle by lazy {PaymentApi() }
	
	fun requestPay(params:Map<String,Any>) {
		checkViewAttached()
		// Sends params unchanged to cancelPayment. It never calls showLoading, yet it hides
		// loading on both outcomes.
		val disposable = payHandle.cancelPayment(params)
				.subscribe({
					view?.apply {
						hideLoading()
						onPayFinished()
					}
				}, { e ->
					view?.apply {
						hideLoading()
						showError(ErrorHandler.handleError(e), ErrorHandler.code)
					}
				})
		// Also bound to the view, as well as being added to the presenter's disposables.
		view?.bindDisposable(disposable)
		addDisposable(disposable)
	}
	fun payWithPassword(no:String,pwd :String ) {
		checkViewAttached()
		// Builds the payment map. TextUtils.isEmpty is true for null or zero length, so pwd ""
		// yields only trade_no and sense "5", while pwd "1234" adds password as a third entry.
		val params = mutableMapOf<String,Any>()
		params["trade_no"] = no
		if(!TextUtils.isEmpty(pwd)) {
			params["password"] = pwd
		}
		params["sense"] = "5"
		view?.showLoading()
		val disposable = payHandle.confirmPayment(params)
				.subscribe({
					// Here onPayFinished runs before hideLoading, the reverse of the other
					// callbacks.
					view!!.onPayFinished()
					view!!.hideLoading()
				},{ e ->
					view?.apply {
						hideLoading()
						showError(ErrorHandler.handleError(e), ErrorHandler.code)
					}
				} )
		addDisposable(disposable)
	}
	
	fun loadMembers() {
		checkViewAttached()
		view?.showLoading()
		val disposable = memberHandle.getMemberInfo().subscribe({
			view?.apply {
				hideLoading()
				// The response data is cast to MembersBean before it reaches the view.
				showMemberDetail(it.data as MembersBean)
			}
		},{e ->
			view?.apply {
				hideLoading()
				showError(ErrorHandler.handleError(e), ErrorHandler.code)
			}
		})
		addDisposable(disposable)
	}
	
	fun createOrder(params:Map<String,Any>) {
		checkViewAttached()
		view?.showLoading()
		val disposable =orderHandle.getPayOrder(params).subscribe({
			view?.apply {
				hideLoading()
				showPayOrder(it.data as PayOrderBean)
			}
		},{ e ->
			view?.apply {
				hideLoading()
				showError(ErrorHandler.handleError(e), ErrorHandler.code)
			}
		})
		addDisposable(disposable)
	}

	/**
	 * Only delegates to loadMembers; it has no behaviour of its own.
	 */
	fun createPurchaseOrder() = loadMembers()

	/**
	 * Only delegates to createOrder with the same params.
	 */
	fun payOrder(params: Map<String, Any>) = createOrder(params)

	/**
	 * 进货订单金额
	 */
	fun getConfirmOrder(params: Map<String, Any>, isFirstLoad: Boolean) {
		checkViewAttached()
		// Applies SchedulerUtils.ioToMain here, and shows no loading indicator. isFirstLoad is
		// passed through unchanged so the view can tell a first load from a later one.
		val disposable = RetrofitManager.service.getInStockConfirmOrder(params)
				.compose(SchedulerUtils.ioToMain())
				.subscribe({
					view?.showConfirmOrder(it.data!!, isFirstLoad)
				}, { e ->
					view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
				})
		addDisposable(disposable)
	}

	/**
	 * 核对金额并生成进货订单
	 */
	fun getReviewOrder(params: Map<String, Any>) {
		checkViewAttached()
		view?.showLoading()
		// On success the response data goes to onPurchaseOrderGenerated, after loading is hidden.
		val disposable = RetrofitManager.service.reviewInStockOrder(params)
				.compose(SchedulerUtils.ioToMain())
				.subscribe({
					view?.apply {
						hideLoading()
						onPurchaseOrderGenerated(it.data!!)
					}
				}, { e ->
					view?.apply {
						hideLoading()
						showError(ErrorHandler.handleError(e), ErrorHandler.code)
					}
				})
		addDisposable(disposable)
	}

	/**
	 * 余额支付，password 为空时不传
	 */
	fun payByPassword(no: String, pwd: String) {
		checkViewAttached()
		// Builds the same map as payWithPassword. The difference is on success: the whole response
		// is passed to onPaymentSuccess, not just a signal to onPayFinished.
		val params = mutableMapOf<String, Any>("trade_no" to no, "sense" to "5")
		if (!TextUtils.isEmpty(pwd)) {
			params["password"] = pwd
		}
		view?.showLoading()
		val disposable = payHandle.confirmPayment(params)
				.subscribe({
					view?.apply {
						hideLoading()
						onPaymentSuccess(it)
					}
				}, { e ->
					view?.apply {
						hideLoading()
						showError(ErrorHandler.handleError(e), ErrorHandler.code)
					}
				})
		addDisposable(disposable)
	}
}
