/*
 * Wallet view: receives the wallet's details, or an error message with an integer named tokenType.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.WalletBean

interface MyWalletContract {

    interface View : BaseView {
        fun showWalletInfo(wallet: WalletBean)

        fun showError(errorMsg: String, tokenType: Int)
    }
}
