/*
 * Holds one member's profile as a single object graph: a top-level data class with nested data
 * classes for level, agent-rule, account, WeChat and menu data. Every class in the graph
 * implements java.io.Serializable, and each nested type it references is itself Serializable, so
 * the whole graph can be written by Java serialization. Nullable fields and fields with defaults
 * mark the values callers may omit or leave unset. The classes have no behaviour beyond what the
 * data-class modifier generates.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * The generated equals, hashCode, toString and copy cover every constructor property, including
 * the nested objects and menu_list. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and adding or removing a field makes previously serialized instances
 * unreadable. Properties declared with val cannot be reassigned after construction and need copy
 * to change. Defaulted parameters sit among required ones, so Kotlin callers can skip them only
 * with named arguments, and Java callers must pass every argument.
 */
data class MembersBean(
    var id: Int,
    var accid: String,
    var username: String,
    var nickname: String,
    var email: String,
    var mobile: String,
    var gender: Int,
    var realname: String?,
    var license_type: Int,
    var license_img_back: String,
    var license_img_front: String,
    var license_expired_at: String,
    var is_license: Int,
    var license_code: String,
    var score: Int,
    var avatar: String,
    var signature: String,
    var area_code: String,
    var area: String,
    var province: String,
    var city: String,
    var address: String,
    var salt: String,
    var status: Int,
    var credit: Int,
    var recommend_code: String,
    var rec_member_id: Int,
    var is_authorization: Int,
    var authorization_at: String,
    var expired_at: String,
    var created_at: String,
    var updated_at: String,
    var reset_pwd_time: String,
    var next_level: NextLevel,
    var current_level: CurrentLevel,
    var agent_rule: AgentRule,
    var coupon_count: Int,
    var purchase_money: String,
    var lv_money: String,
    var security_mode: Int,
    var has_security:Int,
    var recommend_code_invite_url: String,
    var recommend_code_invite_title: String,
    var recommend_code_invite_description: String,
    var recommend_code_active_url: String,
    var recommend_fans_invite_url: String,
    var agent_level: AgentLevel,
    var next_agent_level: AgentLevel,
    var balance: String,
    var puRchCaseAmount: String?,
    var member_account: MemberAccount?,
    var rewardAmount: String,
    var is_cityPartner: Int,
    var commission: String,
    var recommendNumber: Int,
    var recommend_name: String,
    var recommend_mobile: String,
    var levelReward: String,
    val golden_pound_number: Double,
    var is_shop_open: Boolean,
    var shop_url: String,
    var wx_info: WXInfo?,
    var authorization_from: String?,
    var authorization_to: String?,
    var stock: Int,
    var save_money: String?,
    var transfer_card_records_number: Int,// 是否有转卡记录（线下换卡）
    var member_earned_service_fee: String,// 会员累计收益
    var member_vip: Int,// vip
    var is_star: Int,// 是否星级商家
    var is_click_star: Int,// 是否可以点亮星级商家
    var wechat_id: String,
    var voice_url: String,
    var wechat_qrcode: String = "",
    var diff_expired_at_day: Int?,
    var authorization_at_format: String = "",
    var expired_at_format: String = "",
    var member_id: String = "",
    var member_short_id: String = "",
    val menu_list: List<MenuBean>,
    val hometown_area: String = "",
    val is_member: Int,
    val consumer_id: String = "",
    val encrypt_consumer_id: String = "",
    val is_lock_member: Boolean,
    val lock_member_nickname: String,
    val lock_member_avatar: String,
    val lock_member_is_vip: Boolean,
    val encrypt_lock_member_id: String,
    val encrypt_short_lock_member_id: String,
    val plaintext_consumer_id: Int = 0,
    val golden_pound: Int = 0,
    val pound_ratio: Int = 0,
    val aggregate_pay_status: Int = 0,
    val is_business: Int = 0

) : Serializable {

    // Has the same fields as NextLevel but is a distinct class, so a CurrentLevel never equals a
    // NextLevel holding identical values.
    data class CurrentLevel(
        var id: Int,
        var name: String,
        var level: Int,
        var discount: String,
        var limit: String,
        var score: Int,
        var can_organiz: Int,
        var created_at: String,
        var updated_at: String,
        var optimistic_lock: Int
    ) : Serializable

    // Kept structurally identical to CurrentLevel. Any field added to one must be added to the
    // other by hand.
    data class NextLevel(
        var id: Int,
        var name: String,
        var level: Int,
        var discount: String,
        var limit: String,
        var score: Int,
        var can_organiz: Int,
        var created_at: String,
        var updated_at: String,
        var optimistic_lock: Int
    ) : Serializable

    // The parent uses this one type for both agent_level and next_agent_level.
    data class AgentLevel(
        var id: Int,
        var name: String,
        var level: Int,
        var status: Int,// 等级状态
        var created_at: String,
        var update_at: String,
        var optimistic_lock: Int
    ) : Serializable

    // Percentages and product_price are held as String, so any arithmetic on them needs explicit
    // parsing first.
    data class AgentRule(
        var id: Int,
        var agent_level_id: Int,// 区域代理等级ID
        var platform_layer1_percent: String,// 平台收益比例【线上购买】
        var platform_layer2_percent: String,// 平台收益比例
        var member_layer1_percent: String,// 会员推广收益比例
        var member_layer2_percent: String,// 下级代理收益比例
        var status: Int,// 规则状态
        var product_id: Int,// 绑定商品ID
        var product_sku_id: Int,// 绑定商品规格ID
        var product_price: String,// 绑定商品规格价格
        var product_number: Int,// 绑定商品初始库存
        var created_at: String,
        var updated_at: String,
        var optimistic_lock: Int// 乐观锁
    ) : Serializable

    // Held through the nullable member_account, and realname here is nullable too, so callers need
    // two null checks to reach the name.
    data class MemberAccount(
        var id: Int,
        var account: String,
        var realname: String?
    ) : Serializable

    // Only reachable through the nullable wx_info, although every field inside it is non-null.
    data class WXInfo(
        var openid: String,
        var nickname: String,
        var headimgurl: String
    ) : Serializable
    // All properties are val, so entries in menu_list can only be changed by replacing them.
    data class MenuBean(
        val menu_name: String,
        val menu_mark: String,
        val link: String,
        val status: Int
    ) : Serializable
}
