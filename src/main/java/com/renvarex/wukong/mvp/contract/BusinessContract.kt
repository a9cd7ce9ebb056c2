/*
 * Callbacks a business screen receives: the member's details, the order statistics and the badges,
 * each in a separate call, beside BaseView's loading hooks.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.BadgeBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean

interface BusinessContract {

    interface View : BaseView {
        fun showMembers(bean: MembersBean)

        fun showOrderStatistics(statics: MutableList<OrderStatisticsBean>)

        fun showBadges(badges: MutableList<BadgeBean>)
    }
}
