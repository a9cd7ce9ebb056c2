/*
 * Two view contracts. View shows a member's commission or an error text, and is told when it is
 * ready or detached. CommissionDetailedView takes reward rows for a refresh or a further page,
 * with start, empty and done callbacks.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.RewardDetailBean

interface CommissionDetailedContract {

    interface View : BaseView {
        fun showCommission(bean: MembersBean)

        fun showError(error: String)

        fun onViewReady()

        fun onViewDetached()
    }

    interface CommissionDetailedView : BaseView {
        fun onRequestStart()

        fun showRefreshData(listBean: MutableList<RewardDetailBean.Data>)

        fun showMoreData(listBean: MutableList<RewardDetailBean.Data>)

        fun showError(error: String)

        fun onDataEmpty()

        fun onLoadingDone()
    }
}
