/*
 * Checks phone, email and password strings. Every phone-named method comes down to a length check.
 */
package com.renvarex.wukong.util

import java.util.regex.Pattern

/** RegexUtil is the name part of the app uses for [RegexValidator]. */
typealias RegexUtil = RegexValidator

class RegexValidator {
    companion object {
        private fun matchesPattern(input: String, regex: String) =
            Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input).matches()

        /**
         * Accepts any string of exactly 11 characters, whether digits or not.
         */
        fun isValidMobile(mobile: String) = mobile.length == 11
        fun isValidPhone(phone: String) = isValidMobile(phone)
        fun isPhoneNumber(phone: String) = isValidMobile(phone)
        fun isMobile(mobile: String) = isValidMobile(mobile)
        fun isPhone(phone: String) = isValidMobile(phone)
        fun isPassword(pwd: String) = isValidPassword(pwd)
        val instance get() = this

        fun isEmail(email: String) = matchesPattern(email, "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

        /**
         * Six to twenty letters or digits, not all digits and not all letters: abc123 passes,
         * while 123456, abcdef and abc_123 fail.
         */
        fun isValidPassword(pwd: String) =
            matchesPattern(pwd, "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")
    }
}
