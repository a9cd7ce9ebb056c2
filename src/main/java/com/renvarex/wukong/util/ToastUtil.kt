package com.renvarex.wukong.util

/**
 * ToastUtil is the name most screens use for [ToastHelper]: one toast, one class.
 */
typealias ToastUtil = ToastHelper
