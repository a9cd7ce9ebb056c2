/*
 * Binds a RetailOrderDetailActivity so that invoking this action calls that activity's
 * loadOrderByShortNo.
 */
package com.renvarex.wukong.ui.activity

class InitOperatorNineAction(private val activity: RetailOrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.loadOrderByShortNo()
    }
}
