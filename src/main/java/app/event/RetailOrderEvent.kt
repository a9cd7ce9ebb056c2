package app.event

/**
 * @description 零售下单事件
 */
data class RetailOrderEvent(
    var viewPageTab: Int,
    var dataPosition: Int,
    var tradeNo: String,
    var actionType: Int
)
