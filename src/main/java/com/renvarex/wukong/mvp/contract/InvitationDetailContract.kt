package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MemberRewardDetailBean
import com.renvarex.wukong.mvp.bean.MemberRewardInfoBean

/**
 * The reward an invited member brought: the member's info, then the reward rows a page at a time.
 */
interface InvitationDetailContract {
    interface InvitationDetailView : BaseView {
        fun showRewardInfo(bean: MemberRewardInfoBean)

        /** A further page, appended. */
        fun showDetailList(listData: List<MemberRewardDetailBean>)

        /** The first page, replacing the list. */
        fun appendDetailList(listData: List<MemberRewardDetailBean>)

        /** The member's info failed to load. */
        fun showLoadError(errorStr: String)

        /** A page of rows failed to load. */
        fun showRefreshError(errorStr: String)
    }
}
