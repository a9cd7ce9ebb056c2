/*
 * Wraps a single cart item count, which is zero when not given.
 */
package com.renvarex.wukong.mvp.bean

data class ShoppingCartBean(val count: Int = 0)
