/*
 * Wraps one integer code that selects which verification dialog to open, if any.
 */
package com.renvarex.wukong.mvp.bean

data class VerifyCodeBean(
        //需要拉起验证码弹窗，1：普通验证码；2：智能验证码；其他：不需要拉起弹窗（如无痕验证）
        val content: Int
)
