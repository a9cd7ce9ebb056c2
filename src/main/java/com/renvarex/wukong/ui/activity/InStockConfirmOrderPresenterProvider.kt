/*
 * Stateless singleton function object that constructs a separate InStockConfirmOrderPresenter
 * every time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.InStockConfirmOrderPresenter

object InStockConfirmOrderPresenterProvider : () -> InStockConfirmOrderPresenter {
    override fun invoke() = InStockConfirmOrderPresenter()
}
