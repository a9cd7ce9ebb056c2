/*
 * In-stock detail view: shows an error text, or sets level visibility from the member's details.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MembersBean

interface InStockDetailContract {

    interface InStockDetailView : BaseView {
        fun showError(error: String)

        fun updateLevelVisibility(bean: MembersBean)
    }
}
