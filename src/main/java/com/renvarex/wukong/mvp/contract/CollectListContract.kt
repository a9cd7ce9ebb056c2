/*
 * Collection-list view: it receives the collected data or an error with its code, plus
 * loading-finished, ready and detached callbacks.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CollectBean

interface CollectListContract {

    interface View : BaseView {
        fun showCollectList(data: CollectBean)

        fun finishLoading()

        fun showError(errorMsg: String, errorCode: Int)

        fun onViewReady()

        fun onViewDetached()
    }
}
