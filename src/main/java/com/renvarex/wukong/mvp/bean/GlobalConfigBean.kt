/*
 * Holds global app configuration as one Java-serializable data class, with small nested types for
 * the purchase link, member VIP title and member service fees. The getters below reach through
 * serviceFee.member to an FInfo's cvalue, so serviceFee must be set before they are read.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Every nested type is also Serializable, because serializing this bean writes each field's object
 * too. Only security_mode, abroadBuyRule and upgrade may be null, and only upgrade has a default.
 */
data class GlobalConfigBean(
        var resourceHost: String,
        var introduction: String,
        var serviceTerm: String,
        var privacyPolicy: String,
        var licence_url: String,
        var agreement: String,
        var commission: String,
        var consumerServicePhone: String,
        var defaultProduct: String,
        var defaultAvatar: String,
        var purchase: Chase,
        var integralRatio: String,
        var share_cover: String,
        var my_shop_bg: String,
        var my_shop_stamp: String,
        var security_mode: String?,
        var member_vip_description: Description,
        var member_vip_description_url: String,
        var abroadBuyRule: String?,
        val upgrade_shop_bg: String,
        val upgrade_my_bg: String,
        val invite_my_bg: String,
        val vip_province: String,
        val minRecharge: Double,
        val serviceFee: Fee,
        var upgrade: String? = null
) : Serializable {

    /** The member's withdrawal limits and fee rate, from serviceFee. */
    val minWithdraw get() = serviceFee.member.minWithdraw.cvalue
    /**
     * Each getter reads again on every call, so a change to serviceFee shows up at once.
     */
    val maxWithdraw get() = serviceFee.member.maxWithdraw.cvalue
    val handingFee get() = serviceFee.member.handing_fee.cvalue

    data class Chase(
            var content: String,
            var url: String
    ) : Serializable

    data class Description(
            var title: String
    ) : Serializable

    data class Fee(
            var member: OFee
    ) : Serializable {
        data class OFee(
                var handing_fee: FInfo,
                var maxWithdraw: FInfo,
                var WithdrawLower: FInfo,
                var WithdrawUpper: FInfo,
                var minWithdraw: FInfo,
                var WithdrawUpperAmount: FInfo,
        ) : Serializable {
            /**
             * Pairs a key with a numeric value and a description; the getters above use only
             * cvalue.
             */
            data class FInfo(
                    var ckey: String,
                    var cvalue: Double,
                    var description: String,
            ) : Serializable
        }
    }
}
