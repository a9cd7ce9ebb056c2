/*
 * Pairs a menu id with a menu name, both kept as strings.
 */
package com.renvarex.wukong.mvp.bean

data class MaterialMenuBean(val menu_id:String,val menu_name:String)
