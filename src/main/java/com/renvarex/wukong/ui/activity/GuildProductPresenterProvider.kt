/*
 * Acts as a zero-argument factory that builds a new GuildProductPresenter on each call.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.GuildProductPresenter

object GuildProductPresenterProvider : () -> GuildProductPresenter {
    override fun invoke() = GuildProductPresenter()
}
