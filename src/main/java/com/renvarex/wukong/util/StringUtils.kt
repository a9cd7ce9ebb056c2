package com.renvarex.wukong.util

/**
 * StringUtils is the name the withdrawal screen uses for [TextMasker].
 */
typealias StringUtils = TextMasker
