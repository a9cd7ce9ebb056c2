package com.renvarex.wukong.widget.dialog

/**
 * Told the text and position of the option checked in a radio select dialog.
 */
interface OnCheckedChangeListener {
    fun onCheckedChanged(text: String, position: Int)
}
