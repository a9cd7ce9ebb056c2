package com.renvarex.wukong.util

/**
 * ScreenUtils is the name part of the app uses for [DisplayUtils].
 */
typealias ScreenUtils = DisplayUtils
