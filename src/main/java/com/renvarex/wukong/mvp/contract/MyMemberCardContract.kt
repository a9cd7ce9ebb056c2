/*
 * MyMemberCardView's showMyMemberCard forwards by default to showMemberCard, so an implementing
 * screen overrides only showMemberCard.
 */
package com.renvarex.wukong.mvp.contract

import app.view2.MyMemberCardView
import com.renvarex.wukong.mvp.bean.MyMemberCardBean

/**
 * My member card screen: the card counts.
 */
interface MyMemberCardContract {
    interface View : MyMemberCardView {
        fun showMemberCard(data: MyMemberCardBean)

        override fun showMyMemberCard(data: MyMemberCardBean) = showMemberCard(data)
    }
}
