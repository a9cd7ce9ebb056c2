/*
 * Supplies a no-argument callback whose invocation does nothing at all.
 */
package com.renvarex.wukong.ui.activity

internal object AddShoppingCartSuccessCallback : () -> Unit {
    override fun invoke() {
        // nothing
    }
}
