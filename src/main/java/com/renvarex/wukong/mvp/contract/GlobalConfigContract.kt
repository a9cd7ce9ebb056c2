package com.renvarex.wukong.mvp.contract

import app.view2.ResultView
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.GlobalConfigBean

/**
 * The view GlobalConfigPresenter reports to: once loading is done, the config the presenter set on
 * the application is handed over.
 */
interface GlobalConfigContract {

    interface GlobalConfigView : ResultView {

        override fun showDone() {
            WuKongApplication.getInstance().globalConfig?.let { onConfigLoaded(it) }
        }

        fun onConfigLoaded(ban: GlobalConfigBean)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
