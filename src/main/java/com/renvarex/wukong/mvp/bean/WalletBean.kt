package com.renvarex.wukong.mvp.bean

import java.io.Serializable

//钱包余额+手机号
data class WalletBean(var balance: String, var mobile: String) : Serializable {
}
