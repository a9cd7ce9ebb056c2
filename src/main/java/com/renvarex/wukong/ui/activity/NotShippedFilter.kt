/*
 * A predicate that keeps a not-shipped bean only when its refuse value is null or empty.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.bean.NotShippedBean

internal object NotShippedFilter : (NotShippedBean) -> Boolean {
    override fun invoke(bean: NotShippedBean): Boolean {
        return bean.refuse.isNullOrEmpty()
    }
}
