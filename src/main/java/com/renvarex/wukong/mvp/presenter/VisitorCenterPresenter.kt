/*
 * Returns the visitor page Observable from VisitorApi without subscribing to it, so the caller
 * owns the subscription and its threading; no view type is bound.
 */
package com.renvarex.wukong.mvp.presenter

import api.VisitorApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.VisitorPageResponse
import io.reactivex.Observable

class VisitorCenterPresenter : BasePresenter<Any>() {

    val mHandle by lazy { VisitorApi() }

    fun queryVisitors(params: Map<String, Any?>, async: Boolean): Observable<CommonResponse<VisitorPageResponse?>> {
        return mHandle.getVisitorPage(params)
    }
}
