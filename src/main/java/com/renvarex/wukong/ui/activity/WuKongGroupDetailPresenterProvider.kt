/*
 * Stateless singleton function object that constructs a fresh WuKongGroupDetailPresenter every
 * time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.WuKongGroupDetailPresenter

object WuKongGroupDetailPresenterProvider : () -> WuKongGroupDetailPresenter {
    override fun invoke() = WuKongGroupDetailPresenter()
}
