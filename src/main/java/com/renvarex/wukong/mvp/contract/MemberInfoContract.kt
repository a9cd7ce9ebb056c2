/*
 * Member-info view: receives the member's details, a member count and the VIP level-reward list in
 * separate calls, plus an error text and a clearData call.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MemberLevelRewardBean
import com.renvarex.wukong.mvp.bean.MembersBean

interface MemberInfoContract {

    interface MemberInfoView : BaseView {
        fun showMemberInfo(memberInfo: MembersBean)

        fun showMemberCount(count: Int)

        fun showVipList(vipList: List<MemberLevelRewardBean>)

        fun showError(errorStr: String)

        fun clearData()
    }
}
