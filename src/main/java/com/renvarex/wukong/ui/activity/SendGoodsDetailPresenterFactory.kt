/*
 * Singleton function object that builds a new SendGoodsDetailPresenter on each call.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.SendGoodsDetailPresenter

private object SendGoodsDetailPresenterFactory : (() -> SendGoodsDetailPresenter) {

    override fun invoke(): SendGoodsDetailPresenter {
        return SendGoodsDetailPresenter()
    }

}
