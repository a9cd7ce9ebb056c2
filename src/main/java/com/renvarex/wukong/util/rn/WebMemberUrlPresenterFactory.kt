/*
 * Factory object whose each call returns a new WebMemberUrlPresenter instance.
 */
package com.renvarex.wukong.util.rn

import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter

internal object WebMemberUrlPresenterFactory : () -> WebMemberUrlPresenter {

    override fun invoke(): WebMemberUrlPresenter {
        return WebMemberUrlPresenter()
    }
}
