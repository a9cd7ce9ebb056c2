package com.renvarex.wukong

import android.os.Environment
import java.io.File

/**
 * The app's build switches, preference keys and folders.
 */
class AppConfig {
    companion object {
        /** Release builds talk to the "api" server only; other builds use the server switch. */
        const val WK_IS_RELEASE = false
        val isRelease get() = WK_IS_RELEASE
        val isDebug get() = !WK_IS_RELEASE

        /** The WeChat open-platform id is issued per registered app; none is registered here. */
        const val WECHAT_APP_ID = ""
        @get:JvmName("wechatAppIdValue")
        val wechatAppId get() = WECHAT_APP_ID
        fun getWechatAppId() = WECHAT_APP_ID

        /** The app id WeChat pay uses: the pay-type list hands it over with the WeChat entry. */
        @get:JvmName("wechatPayAppIdValue")
        @set:JvmName("wechatPayAppIdSet")
        var wechatPayAppId: String = WECHAT_APP_ID
        fun getWechatPayAppId() = wechatPayAppId
        fun setWechatPayAppId(appId: String) { wechatPayAppId = appId }

        /** The pay types of the backend's pay-type list. */
        const val PAY_BALANCE = 0
        const val PAY_ALI = 1
        const val PAY_WECHAT = 2
        const val PAY_TYPE_ALIPAY = PAY_ALI
        const val PAY_TYPE_WECHAT = PAY_WECHAT
        /** A pay type the backend lists separately but orders as WeChat pay. */
        const val PAY_TYPE_ALIAS = 3
        const val PAY_TYPE_ALIAS_ORDER = PAY_WECHAT
        // The same pay types under the names the pay screens use.
        const val balancePayType = PAY_BALANCE
        const val aliPayType = PAY_ALI
        const val alipayPayType = PAY_ALI
        const val wxPayType = PAY_WECHAT
        const val wechatPayType = PAY_WECHAT
        const val mappedPayType = PAY_TYPE_ALIAS
        const val targetPayType = PAY_TYPE_ALIAS_ORDER

        /** The status a successful response carries (see BaseResponse.isSuccess). */
        const val successCode = 200
        @get:JvmName("wxAppIdValue")
        val wxAppId get() = wechatPayAppId

        fun getGlobalConfigKey() = "global_config"
        /** Whether the team tip was shown. */
        const val hasShowAddTeamTipKey = "has_show_add_team_tip"

        @get:JvmName("authorizationTokenKeyValue")
        val authorizationTokenKey get() = "authorization_token"
        fun getAuthorizationTokenKey() = authorizationTokenKey

        /** Where the app keeps the pictures and videos it saves. */
        @JvmStatic
        fun getWukongDir(): String =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "wukong" + File.separator

        @get:JvmName("cameraDirValue")
        val cameraDir get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        fun getCameraDir() = cameraDir

        /** The shop's address and the cover image shared with it. */
        const val shopUrlKey = "shop_url"
        const val shopCoverKey = "shop_cover"
        const val hasShowPoolTipKey = "has_show_pool_tip"

        // The member's figures and cached data under the names the screens read them by; the keys
        // are those of CheckState.
        const val USER_LEVEL_KEY = CheckState.USER_LEVEL_KEY
        const val USER_LEVEL_DISCOUNT_KEY = CheckState.USER_LEVEL_DISCOUNT_KEY
        const val USER_IS_LICENSE = CheckState.USER_IS_LICENSE_KEY
        @get:JvmName("userLevelKeyValue")
        val userLevelKey get() = CheckState.USER_LEVEL_KEY
        val userLicenseKey get() = CheckState.USER_IS_LICENSE_KEY
        fun userLevelKey() = CheckState.USER_LEVEL_KEY
        fun getUserLevelKey() = CheckState.USER_LEVEL_KEY
        fun userLevelDiscountKey() = CheckState.USER_LEVEL_DISCOUNT_KEY
        fun userBalanceKey() = CheckState.USER_BALANCE_KEY
        fun getUserBalanceKey() = CheckState.USER_BALANCE_KEY
        fun userPurchaseAmountKey() = CheckState.USER_PURCHASE_AMOUNT_KEY
        fun userPurchaseMoneyKey() = CheckState.USER_PURCHASE_MONEY_KEY
        fun userRewardAmountKey() = CheckState.USER_REWARD_AMOUNT_KEY
        fun userCommissionKey() = CheckState.USER_COMMISSION_KEY
        fun getUserIsLicenseKey() = CheckState.USER_IS_LICENSE_KEY
        fun getGoodsCacheKey() = "goods_cache"

        /** is_selected of a cart brand or item. */
        const val CHECKED = CheckState.SELECTED
        const val UNCHECKED = 0
        fun getSelectedState() = CHECKED
    }

    /**
     * The preference keys of the signed-in member's figures and cached data, the check and coupon
     * states the lists compare with, and the pay types, under the names the screens call.
     */
    object CheckState {
        const val USER_LEVEL_KEY = "user_level"
        const val USER_VIP_LEVEL_KEY = "user_vip_level"
        const val USER_LEVEL_DISCOUNT_KEY = "user_level_discount"
        const val USER_BALANCE_KEY = "user_balance"
        const val USER_PURCHASE_AMOUNT_KEY = "user_purchase_amount"
        const val USER_PURCHASE_MONEY_KEY = "user_purchase_money"
        const val USER_REWARD_AMOUNT_KEY = "user_reward_amount"
        const val USER_COMMISSION_KEY = "user_commission"
        const val USER_IS_LICENSE_KEY = "user_is_license"
        const val MEMBERS_INFO_KEY = "members_info"
        /** is_selected of a cart brand or item. */
        const val SELECTED = 1
        /** canUse of a coupon. */
        const val COUPON_USABLE = 1
        const val COUPON_UNUSABLE = 0
        /** PayStateBean.status of a paid order. */
        const val PAY_SUCCESS = 1

        val userLevelKey get() = USER_LEVEL_KEY
        val vipLevelKey get() = USER_VIP_LEVEL_KEY
        val userBalanceKey get() = USER_BALANCE_KEY
        val wechatAppId get() = WECHAT_APP_ID
        fun userLevelKey() = USER_LEVEL_KEY
        fun levelKey() = USER_LEVEL_KEY
        fun getLevelKey() = USER_LEVEL_KEY
        fun getUserLevel() = USER_LEVEL_KEY
        fun vipLevelKey() = USER_VIP_LEVEL_KEY
        fun viplevelKey() = USER_VIP_LEVEL_KEY
        fun userVipLevelKey() = USER_VIP_LEVEL_KEY
        fun userLevelDiscountKey() = USER_LEVEL_DISCOUNT_KEY
        fun levelDiscountKey() = USER_LEVEL_DISCOUNT_KEY
        fun userBalanceKey() = USER_BALANCE_KEY
        fun balanceKey() = USER_BALANCE_KEY
        fun userPurchaseAmountKey() = USER_PURCHASE_AMOUNT_KEY
        fun userPurchcaseAmountKey() = USER_PURCHASE_AMOUNT_KEY
        fun purchaseAmountKey() = USER_PURCHASE_AMOUNT_KEY
        fun userPurchaseMoneyKey() = USER_PURCHASE_MONEY_KEY
        fun purchaseMoneyKey() = USER_PURCHASE_MONEY_KEY
        fun userRewardAmountKey() = USER_REWARD_AMOUNT_KEY
        fun rewardAmountKey() = USER_REWARD_AMOUNT_KEY
        fun userCommissionKey() = USER_COMMISSION_KEY
        fun commissionKey() = USER_COMMISSION_KEY
        fun userIsLicenseKey() = USER_IS_LICENSE_KEY
        fun isLicenseKey() = USER_IS_LICENSE_KEY
        fun licenseKey() = USER_IS_LICENSE_KEY
        fun configKey() = getGlobalConfigKey()
        fun membersCacheKey() = MEMBERS_INFO_KEY
        fun getMembersInfoKey() = MEMBERS_INFO_KEY
        fun getSelected() = SELECTED
        fun getUsableState() = COUPON_USABLE
        fun getUnusableState() = COUPON_UNUSABLE
        fun canUseState() = COUPON_USABLE
        fun cannotUseState() = COUPON_UNUSABLE
        fun getPaySuccessCode() = PAY_SUCCESS
        fun wechatPayType() = PAY_WECHAT
        fun aliPayType() = PAY_ALI
        fun wechatAppId() = WECHAT_APP_ID
    }
}
