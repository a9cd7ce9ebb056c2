/*
 * Invoking this calls operateOrderByShortNo with the activity's shortNo as read at call time, not
 * at construction.
 */
package com.renvarex.wukong.ui.activity

class InitOperatorTenAction(private val activity: RetailOrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.operateOrderByShortNo(activity.shortNo)
    }
}
