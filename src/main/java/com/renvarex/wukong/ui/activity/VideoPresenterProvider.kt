package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.EvaluateVideoPresenter

/**
 * A factory function that builds a new EvaluateVideoPresenter each time it is invoked.
 */
internal object VideoPresenterProvider : () -> EvaluateVideoPresenter {
    override fun invoke(): EvaluateVideoPresenter {
        return EvaluateVideoPresenter()
    }
}
