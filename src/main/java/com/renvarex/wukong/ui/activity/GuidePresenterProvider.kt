/*
 * A factory function returning a new GuildProductPresenter each time it is invoked.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.presenter.GuildProductPresenter

internal object GuidePresenterProvider : () -> GuildProductPresenter {
    override fun invoke(): GuildProductPresenter {
        return GuildProductPresenter()
    }
}
