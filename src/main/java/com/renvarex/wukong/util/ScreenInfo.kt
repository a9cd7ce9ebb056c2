package com.renvarex.wukong.util

/**
 * ScreenInfo is the name part of the app uses for [DisplayHelper].
 */
typealias ScreenInfo = DisplayHelper
