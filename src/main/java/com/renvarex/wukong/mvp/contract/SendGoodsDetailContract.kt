/*
 * Callbacks for editing the counts of goods to send; the check variant also carries a brand id.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.model.ShoppingCarModel

interface SendGoodsDetailContract {

    interface View : BaseView {
        fun onError(errorMsg: String, errorCode: Int)

        fun onUpdateSuccess(updateCount: String, paramsList: ArrayList<ShoppingCarModel>)

        fun onCheckUpdateSuccess(updateCount: String, paramsList: ArrayList<ShoppingCarModel>, brandId: Int)
    }
}
