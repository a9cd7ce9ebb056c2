/*
 * A factory function that builds a new ReceiveCouponPresenter each time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.ReceiveCouponPresenter

internal object CouponPresenterProvider : () -> ReceiveCouponPresenter {
    override fun invoke(): ReceiveCouponPresenter {
        return ReceiveCouponPresenter()
    }
}
