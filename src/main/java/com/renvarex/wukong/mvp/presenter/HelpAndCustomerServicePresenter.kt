/*
 * Loads the help list and runs help searches through a lazily created HelpApi, passing each
 * result, or ErrorHandler's message and code, to the attached HelpView. Both methods register
 * their subscription with addDisposable. The list load also binds the subscription to the view and
 * hides the loading indicator on success and on failure. The search does neither of these.
 */
package com.renvarex.wukong.mvp.presenter

import api.HelpApi
import com.renvarex.wukong.base.BasePresenter
import app.view2.HelpView
import app.error.ErrorHandler

/**
 * describe : 帮助&反馈-presenter
 */
class HelpAndCustomerServicePresenter : BasePresenter<HelpView>() {
  /**
   * Created on the first call to either method, then shared by both.
   */
  private val mHelpModel: HelpApi by lazy {
    HelpApi()
  }

  fun loadHelpList() {
    checkViewAttached()
    val disposable = mHelpModel.getHelpList()
      .subscribe({ response ->
        view?.apply {
          hideLoading()
          showHelpList(response.data!!)
        }
      }, { e ->
        view?.apply {
          hideLoading()
          showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
      })
    view?.bindDisposable(disposable)
    addDisposable(disposable)
  }

  /**
   * 搜索 问题分类
   */
  fun searchHelp(params: Map<String, Any?>) {
    checkViewAttached()
    val disposable = mHelpModel.searchHelp(params)
      .subscribe({ response ->
        view?.showSearchResults(response.data!!)
      }, { e ->
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
      })
    addDisposable(disposable)
  }

}
