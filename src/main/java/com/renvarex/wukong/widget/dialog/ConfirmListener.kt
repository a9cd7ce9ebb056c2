/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package com.renvarex.wukong.widget.dialog

/**
 * 选择确认回调：返回选中项的文字
 */
fun interface ConfirmListener {
    fun onConfirm(text: String)
}
