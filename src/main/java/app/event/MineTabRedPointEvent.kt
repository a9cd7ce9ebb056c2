package app.event

/**
 * description : 我的Tab 是否显示红点事件
 */
data class MineTabRedPointEvent(var isShowRedPoint: Boolean = false) {

}
