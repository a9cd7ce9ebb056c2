/*
 * Wraps a read-only list of DeliveryData entries under delivery_data.
 */
package com.renvarex.wukong.mvp.bean

data class LogisticsInfoBean(
    val delivery_data: List<DeliveryData>
)
