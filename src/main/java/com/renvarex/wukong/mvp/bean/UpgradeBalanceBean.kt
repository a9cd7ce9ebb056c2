/*
 * Pairs nullable upgrade and expired amount strings in a Serializable holder.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class UpgradeBalanceBean(
        var upgradeAmount: String?,
        var expiredAmount: String?
) : Serializable
