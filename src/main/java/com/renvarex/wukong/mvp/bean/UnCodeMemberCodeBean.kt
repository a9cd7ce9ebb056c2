/*
 * Serializable data holder carrying just one activation code string.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class UnCodeMemberCodeBean(
        var activation_code: String //激活码
) : Serializable
