/*
 * Zero-argument factory that returns a newly constructed LogisticsInfoPresenter on each invoke
 * call.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.LogisticsInfoPresenter

object LogisticsInfoPresenterProvider : () -> LogisticsInfoPresenter {
    override fun invoke() = LogisticsInfoPresenter()
}
