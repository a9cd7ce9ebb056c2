package com.renvarex.wukong.mvp.contract

import app.view2.MembersView
import com.renvarex.wukong.mvp.bean.MembersBean

/**
 * The view PersonalInfoPresenter reports an updated member to, under the name the screens override.
 */
interface PersonalInfoContract {

    interface PersonalInfoView : MembersView {

        override fun showMemberInfo(data: MembersBean) = onMembersUpdated(data)

        fun onMembersUpdated(data: MembersBean) {}
    }
}
