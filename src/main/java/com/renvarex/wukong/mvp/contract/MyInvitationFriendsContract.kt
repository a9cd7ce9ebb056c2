/*
 * Invited-friends view: takes reward rows for a refresh or a further page, an error text, and
 * calls to show the content or the empty state.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.RecMemberRewardBean

interface MyInvitationFriendsContract {

    interface MyInvitationFriendsContractView : BaseView {
        fun showRefreshData(list: List<RecMemberRewardBean>)

        fun showMoreData(list: List<RecMemberRewardBean>)

        fun showError(error: String)

        fun showContent()

        fun showEmpty()
    }
}
