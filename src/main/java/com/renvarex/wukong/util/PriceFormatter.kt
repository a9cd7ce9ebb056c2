/*
 * Turns prices and discount ratios into display strings. The shared grouped pattern gives two
 * decimals with thousands separators. formatPrice, formatPriceString, formatPriceTrimmed and
 * formatPriceFloor return 0.00 for null or failed input. The trimmed and floor variants build
 * their own rounding-down formatter on each call.
 */
package com.renvarex.wukong.util

import java.math.RoundingMode
import java.text.DecimalFormat

object PriceFormatter {
    private val decimalFormat = DecimalFormat("###,##0.00")
    private val discountRateFormat = DecimalFormat("0.#")

    val instance get() = this

    /**
     * Gives the sale price in tenths of the original, with one decimal rounded down. 79.99 over
     * 100 gives 7.999, shown as 7.9, and 85 over 100 gives 8.5. Null or non-positive inputs, and
     * ratios below 0.1 or of 10 and up, give an empty string.
     */
    fun formatDiscountRate(sellPrice: Double?, originPrice: Double?): String {
        if (sellPrice == null || originPrice == null || sellPrice <= 0 || originPrice <= 0) {
            return ""
        }
        discountRateFormat.roundingMode = RoundingMode.DOWN
        val rate = sellPrice * 10 / originPrice
        return if (rate < 0.1 || rate >= 10) {
            ""
        } else {
            discountRateFormat.format(rate)
        }
    }

    /**
     * 金额转换，保留两位小数
     */
    fun formatBalance(balance: Double): String = decimalFormat.format(balance)

    fun format(price: Double): String = formatBalance(price)

    /**
     * Values below 1, negatives included, go through String.format with no grouping, so -1234.5
     * gives -1234.50. From 1 up, the grouped pattern turns 12345.6 into 12,345.60.
     */
    fun formatPrice(price: Double): String = try {
        if (price == 0.0) {
            "0.00"
        } else if (price < 1) {
            String.format("%.2f", price)
        } else {
            decimalFormat.format(price)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        "0.00"
    }

    fun formatPrice(price: String): String = formatPriceString(price)

    /**
     * A string that does not parse, such as abc, gives 0.00.
     */
    fun formatPriceString(price: String): String = try {
        formatPrice(price.toDouble())
    } catch (e: Exception) {
        e.printStackTrace()
        "0.00"
    }

    /**
     * Drops trailing zeros and floors to two places: 12.349 gives 12.34 and 12.0 gives 12, but
     * null still gives 0.00.
     */
    fun formatPriceTrimmed(price: Double?): String {
        val df = DecimalFormat("#0.##")
        df.roundingMode = RoundingMode.FLOOR
        if (price == null) {
            return "0.00"
        }
        return try {
            df.format(price)
        } catch (e: Exception) {
            e.printStackTrace()
            "0.00"
        }
    }

    /**
     * Grouped like formatPrice but floored: 1234.567 gives 1,234.56.
     */
    fun formatPriceFloor(price: Double?): String {
        val df = DecimalFormat("###,##0.00")
        df.roundingMode = RoundingMode.FLOOR
        if (price == null) {
            return "0.00"
        }
        return try {
            df.format(price)
        } catch (e: Exception) {
            e.printStackTrace()
            "0.00"
        }
    }
}
