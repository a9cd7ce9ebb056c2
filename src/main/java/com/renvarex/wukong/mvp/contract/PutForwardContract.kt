package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MembersBean

/**
 * Withdrawing the balance to the member's bound account: the account, the SMS code, then the
 * withdrawal.
 */
interface PutForwardContract {
    interface PutForwardView : BaseView {
        /** The bound account, or null when none is bound. */
        fun onAccountLoaded(account: MembersBean.MemberAccount?)

        /** The verification code was sent. */
        fun startCountDown()

        fun onWithdrawSuccess()

        fun onError(errorMsg: String, errorCode: Int)

        fun hideProgress() = dismissLoading()
    }
}
