/*
 * Pay-success view for in-stock orders: receives the guessed-goods list, payment-state changes and
 * errors with codes, beside BaseView's loading and disposal hooks.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.GoodsGuessBean
import com.renvarex.wukong.mvp.bean.PayStateBean

interface InStockPaySuccessContract {

    interface InStockPaySuccessView : BaseView {
        fun showGoodsGuess(goodsGuessList: ArrayList<GoodsGuessBean>)

        fun onPayStateChanged(payStateBean: PayStateBean)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
