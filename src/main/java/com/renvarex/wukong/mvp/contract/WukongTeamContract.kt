/*
 * Callbacks for the team page, which fills three sections (member card, banners and team) plus an
 * error with its code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MyMemberCardBean
import com.renvarex.wukong.mvp.bean.ProductBannerBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean

interface WukongTeamContract {

    interface View : BaseView {
        fun showMemberCard(data: MyMemberCardBean)

        /**
         * Banners arrive as a MutableList, so the screen receives a list it can change.
         */
        fun showBanners(bannerList: MutableList<ProductBannerBean>)

        fun showTeam(data: WukongTeamBean)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
