/*
 * A factory function that builds a new WuKongGroupDetailPresenter each time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.WuKongGroupDetailPresenter

internal object PresenterProvider : () -> WuKongGroupDetailPresenter {
    override fun invoke(): WuKongGroupDetailPresenter {
        return WuKongGroupDetailPresenter()
    }
}
