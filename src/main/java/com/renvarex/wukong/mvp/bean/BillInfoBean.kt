/*
 * Serializable record of one bill with its money, fee, status, times, account and payment details,
 * plus labelled description entries.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BillInfoBean(
    var updated_at: String,
    var status: String,
    var handing_fee: String,
    var created_at: String,
    var account: String,
    var trade_no: String,
    var pay_time: String,
    var pay_type: Int,
    var type: String,
    var money: String,
    var tag_description: List<Description>
) : Serializable {
    /**
     * One key/value entry of tag_description, whose desc may be null, unlike key and value.
     */
    data class Description(
        var key: String,
        var value: String,
        var desc: String?
    ) : Serializable
}
