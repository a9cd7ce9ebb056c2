/*
 * View contract for a screen that shows a season list, or an error with its code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.SeasonListBean

interface ChangeGoodsContract {

    interface View : BaseView {
        fun showError(errorMsg: String, errorCode: Int)

        fun showSeasonList(seasonList: List<SeasonListBean>)
    }
}
