/*
 * Runs WeChat registration, WeChat login and code or password login against a lazily created
 * UserApi for a LoginView. Each success path reads the token from the response data, falling back
 * to empty when data or token is null. Only a non-empty token goes to WKSSOUtil.loginWithToken,
 * followed by saveMembers(null). After that, loading is hidden and the data is shown as
 * LoginSuccess. Each subscription is bound to the view and added to the presenter's disposables.
 */
package com.renvarex.wukong.mvp.presenter

import app.api2.UserApi
import app.error.ErrorHandler
import app.view2.LoginView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.net.exception.ApiException
import com.renvarex.wukong.util.WKSSOUtil

class LoginTagPresenter : BasePresenter<LoginView>(){
	private val memberModelHandle by lazy { UserApi() }
	
	fun registerByWechat(params: Map<String, Any>) {
		checkViewAttached()
		val disposable = memberModelHandle.requestWechatRegister(params)
				.subscribe({
					view?.apply {
						// For example, data with token "abc" triggers loginWithToken("abc"). Null
						// data gives "" and skips the WKSSOUtil calls, though the cast to
						// LoginSuccess still runs.
						val token = it.data?.token ?:""
						if(token.isNotEmpty()){
							WKSSOUtil.loginWithToken(token)
							WKSSOUtil.saveMembers(null)
						}
						hideLoading()
						showLoginSuccess(it.data as LoginSuccess)
					}
				}, {
					view?.apply {
						hideLoading()
						val error = ErrorHandler.handleError(it)
						// Only code 1122 reaches the view unchanged. Any other code, for example
						// 500, is reported as 2.
						if (ErrorHandler.code == 1122) {
							showError(error, 1122)
						}else{
							showError(error, 2)
						}
					}
				})
		view?.bindDisposable(disposable)
		addDisposable(disposable)
	}
	
	fun loginByWechat(params: Map<String, Any>) {
		checkViewAttached()
		val disposable = memberModelHandle.requestWechatLogin(params)
				.subscribe({
					view?.apply {
						val token = it.data?.token ?:""
						if(token.isNotEmpty()){
							WKSSOUtil.loginWithToken(token)
							WKSSOUtil.saveMembers(null)
						}
						hideLoading()
						showLoginSuccess(it.data as LoginSuccess)
					}
				}, {
					view?.apply {
						hideLoading()
						var errorCode = 2
						// WeChat login passes any ApiException code and message straight through.
						// Other errors fall back to code 2 with the handler's message.
						val error = if (it is ApiException) {
							errorCode = it.code
							it.message!!
						} else
							ErrorHandler.handleError(it)
						showError(error, errorCode)
					}
				})
		view?.bindDisposable(disposable)
		addDisposable(disposable)
	}
	
	/** Code login when the params carry a code, password login otherwise. */
	fun login(params: Map<String, Any>) = login(params, params.containsKey("code"))

	/**
	 * When loginType is true the call goes to requestLoginByCode, otherwise to requestLogin. The
	 * two branches differ only in that call. For example, the one-argument overload with params
	 * containing "code" arrives here with true.
	 */
	fun login(params: Map<String, Any>,loginType :Boolean) {
		checkViewAttached()
		if(loginType) {
			val disposable = memberModelHandle.requestLoginByCode(params)
					.subscribe({
						view?.apply {
							val token = it.data?.token ?:""
							if(token.isNotEmpty()){
								WKSSOUtil.loginWithToken(token)
								WKSSOUtil.saveMembers(null)
							}
							hideLoading()
							showLoginSuccess(it.data as LoginSuccess)
						}
					}, {
						view?.apply {
							hideLoading()
							val error = ErrorHandler.handleError(it)
							if (ErrorHandler.code == 1122) {
								showError(error, 1122)
							}else{
								showError(error, 2)
							}
						}
					})
			view?.bindDisposable(disposable)
			addDisposable(disposable)
		}else{
			val disposable = memberModelHandle.requestLogin(params)
					.subscribe({
						view?.apply {
							val token = it.data?.token ?:""
							if(token.isNotEmpty()){
								WKSSOUtil.loginWithToken(token)
								WKSSOUtil.saveMembers(null)
							}
							hideLoading()
							showLoginSuccess(it.data as LoginSuccess)
						}
					}, {
						view?.apply {
							hideLoading()
							val error = ErrorHandler.handleError(it)
							if (ErrorHandler.code == 1122) {
								showError(error, 1122)
							}else{
								showError(error, 2)
							}
						}
					})
			view?.bindDisposable(disposable)
			addDisposable(disposable)
		}
	}
}
