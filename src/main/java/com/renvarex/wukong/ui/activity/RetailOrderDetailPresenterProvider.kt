/*
 * Zero-argument factory that hands out a new RetailOrderDetailPresenter on every invocation,
 * keeping no shared instance.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.RetailOrderDetailPresenter

object RetailOrderDetailPresenterProvider : () -> RetailOrderDetailPresenter {
    override fun invoke() = RetailOrderDetailPresenter()
}
