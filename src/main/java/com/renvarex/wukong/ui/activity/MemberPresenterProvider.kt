/*
 * A factory function returning a new MembersPresenter each time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.MembersPresenter

internal object MemberPresenterProvider : () -> MembersPresenter {
    override fun invoke(): MembersPresenter {
        return MembersPresenter()
    }
}
