/*
 * Finds the first run of exactly 16 ASCII letters or digits that touches no other letter or digit.
 */
package com.renvarex.wukong.util

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 提取文本中独立的16位字母数字码
 */
object InviteCodeExtractor {
    /**
     * A run of 17 such characters matches nothing, because of the lookarounds.
     */
    private val p = Pattern.compile("(?<![A-Za-z0-9])[A-Za-z0-9]{16}(?![A-Za-z0-9])")

    /**
     * 返回第一个匹配的16位码，没有时返回空字符串
     */
    fun extractCode(code: String): String {
        val matcher: Matcher = p.matcher(code)
        if (matcher.find()) {
            return matcher.group(0)!!
        }
        return ""
    }
}
