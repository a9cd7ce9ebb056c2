package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter

/**
 * A factory function that builds a new WebMemberUrlPresenter each time it is invoked.
 */
internal object WebMemberUrlPresenterProvider : () -> WebMemberUrlPresenter {
    override fun invoke(): WebMemberUrlPresenter {
        return WebMemberUrlPresenter()
    }
}
