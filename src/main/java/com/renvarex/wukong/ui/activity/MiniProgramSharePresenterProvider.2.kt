package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter

internal object MiniProgramSharePresenterProvider : () -> MiniProgramSharePresenter {
    /**
     * Returns a new presenter on every call, so callers never share one.
     */
    override fun invoke(): MiniProgramSharePresenter {
        return MiniProgramSharePresenter()
    }
}
