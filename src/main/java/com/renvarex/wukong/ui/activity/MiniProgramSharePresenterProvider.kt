/*
 * Singleton function object that creates a separate MiniProgramSharePresenter each time it is
 * called, never a cached one.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter

object MiniProgramSharePresenterProvider : () -> MiniProgramSharePresenter {
    override fun invoke() = MiniProgramSharePresenter()
}
