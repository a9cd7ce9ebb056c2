/*
 * Serializable activation code together with the URL, title and description of its invite.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class CreateMemberCodeBean(
    var activation_code: String,
    var code_invite_url: String,
    var code_invite_title: String,
    var code_invite_description: String
) : Serializable
