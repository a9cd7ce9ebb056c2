package com.renvarex.wukong.mvp.contract

import app.view2.MemberPayView
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GeneratePurchaseOrderBean
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean

interface InStockConfirmOrderContract {

    /**
     * The in-stock confirm-order screen: the priced order, the reviewed purchase order, and the
     * member pay calls under the names the screen overrides.
     */
    interface View : MemberPayView {
        fun showConfirmOrder(inStockConfirmOrderBean: InStockConfirmOrderBean, isFirstLoad: Boolean)

        fun onPurchaseOrderGenerated(generatePurchaseOrderBean: GeneratePurchaseOrderBean)

        fun onPaymentSuccess(bean: CommonResponse<Any>)

        fun onMembersLoaded(bean: MembersBean)

        fun startPay(payOrderBean: PayOrderBean)

        override fun showMemberDetail(data: MembersBean) = onMembersLoaded(data)

        override fun showPayOrder(data: PayOrderBean) = startPay(data)

        override fun onPayFinished() {}
    }
}
