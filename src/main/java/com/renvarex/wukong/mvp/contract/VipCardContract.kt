/*
 * One screen lists VIP cards from a java.util.ArrayList and reports errors with a numeric code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.VipCardDataBean
import java.util.ArrayList

interface VipCardContract {

    interface VipCardView : BaseView {
        fun onVipCardsLoaded(data: ArrayList<VipCardDataBean>)

        fun onError(errorMsg: String, code: Int)
    }
}
