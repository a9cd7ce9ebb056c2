/*
 * Masks the middle of a string with asterisks, keeping beginIndex leading and endIndex trailing
 * characters; maskText("abcdefghij", 2, 3) gives "ab*****hij".
 */
package com.renvarex.wukong.util

class TextMasker {

  companion object {
    /**
     * instance returns the companion itself, so mask and maskText can be called through it.
     */
    val instance get() = this

    fun mask(text: String, beginIndex: Int, endIndex: Int) = maskText(text, beginIndex, endIndex)

    fun maskText(
      text: String,
      beginIndex: Int,
      endIndex: Int
    ) = when {
      text.isEmpty() -> ""
      // When the indices leave no middle, as with ("abc", 2, 1), the text comes back unchanged.
      text.length > beginIndex && beginIndex >= 0 &&
          text.length - endIndex > beginIndex && text.length > endIndex -> {
        val prefix = text.substring(0, beginIndex)
        val postFix = text.substring(text.length - endIndex, text.length)
        val subStringLength = text.length - beginIndex - endIndex
        val builder = StringBuffer()
        (1..subStringLength).forEach { w ->
          builder.append("*")
        }
        StringBuffer().append(prefix).append(builder).append(postFix).toString()

      }
      else -> text
    }
  }
}
