/*
 * Callbacks for the VIP rights page: a member bean for commission, then plain content or error
 * states.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MembersBean

interface VipRightAndInterestsContract {

    interface View : BaseView {
        fun showCommission(bean: MembersBean)

        fun showContent()

        fun showError()
    }
}
