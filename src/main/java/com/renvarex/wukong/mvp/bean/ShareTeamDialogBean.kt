/*
 * Holds a price and cover; Serializable lets it travel in Intent or Bundle extras.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ShareTeamDialogBean(var price: String, var cover: String) : Serializable
