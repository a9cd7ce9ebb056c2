/*
 * Holds order message text, with data-class equality, hashCode and copy.
 */
package com.renvarex.wukong.mvp.model

data class RetailConfirmOrderMessageModel(var message: String)
