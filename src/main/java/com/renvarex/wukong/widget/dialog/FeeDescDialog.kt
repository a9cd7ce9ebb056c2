package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.GlobalConfigBean

/**
 * Explains the withdrawal fee: the description of each of the member's fee and limit settings,
 * one a line.
 */
class FeeDescDialog(context: Context, serviceFee: GlobalConfigBean.Fee) : Dialog(context, R.style.mdialog_theme) {
    init {
        setContentView(R.layout.dialog_fee_desc)
        val fee = serviceFee.member
        findViewById<TextView>(R.id.tv_fee_desc).text = listOf(
            fee.handing_fee, fee.minWithdraw, fee.maxWithdraw,
            fee.WithdrawLower, fee.WithdrawUpper, fee.WithdrawUpperAmount
        ).map { it.description }.filter { it.isNotEmpty() }.joinToString("\n")
        findViewById<TextView>(R.id.tv_fee_confirm).setOnClickListener { dismiss() }
    }
}
