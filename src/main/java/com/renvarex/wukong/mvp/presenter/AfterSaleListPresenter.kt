/*
 * Exposes the paged after-sale product query as a raw Observable. The view type is Any, so there
 * are no view callbacks, and subscribing and disposing fall to the caller.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AfterSaleProductBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import io.reactivex.Observable

/**
 * 售后列表
 */
class AfterSaleListPresenter : BasePresenter<Any>() {

    private val handleModel by lazy {
        OrderApiClient()
    }

    fun fetchAfterSaleList(
        param: Map<String, Any>
    ): Observable<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> {
        return handleModel.getAfterSaleProducts(param)
    }

}
