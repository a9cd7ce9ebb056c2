/*
 * Holds three required string fields for basic rules, none of which has a default.
 */
package com.renvarex.wukong.mvp.bean

data class BasicRulesBean(var golden_pound: String,
                          var income: String,
                          var income_detail: String)
