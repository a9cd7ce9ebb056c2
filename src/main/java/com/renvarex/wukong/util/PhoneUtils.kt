/*
 * Masks characters 3–6 of an 11-character phone string, so 12345678901 becomes 123****8901; other
 * lengths pass through.
 */
package com.renvarex.wukong.util

class PhoneUtils {

    companion object {

        fun maskPhone(phone: String): String {
            if (phone.length!=11){
                return phone
            }
            val a = phone.toCharArray()
            a[3]= '*'
            a[4]= '*'
            a[5]= '*'
            a[6]= '*'
            return String(a)
        }
    }
}
