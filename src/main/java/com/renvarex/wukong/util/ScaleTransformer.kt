/*
 * Scales and fades ViewPager pages by their distance from a shifted centre. A page there is full
 * size and opaque, and one page away it shrinks to scale 0.9 and alpha 0.7. Y always scales, X
 * only when scaleHorizontally is set.
 */
package com.renvarex.wukong.util

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScaleTransformer(private val scaleHorizontally: Boolean) : ViewPager.PageTransformer {
    companion object {
        const val BIG_ITEM_SCALE: Float = 1.0f
        const val SMALL_ITEM_SCALE: Float = 0.9f
        const val BIG_ITEM_ALPHA: Float = 1.0f
        const val SMALL_ITEM_ALPHA: Float = 0.7f
    }

    override fun transformPage(page: View, position: Float) {
        val space: Float = ((DisplayHelper.screenWidth!! - page.width) / 2).toFloat()
        val scale: Float = DisplayHelper.screenWidth!!.toFloat()
        // position is shifted by half the width gap between screen and page, as a fraction of
        // screen width: screen 1080 and page 900 give 90 / 1080 ≈ 0.083, so a page at position
        // 0.083 gets full size.
        val offsetX: Float = position - space / scale
        val realOffset: Float = when {
            offsetX < -1 -> -1f
            offsetX > 1 -> 1f
            else -> offsetX
        }
        val left: Float
        if (realOffset < 0) {
            // left is 1 at the centre and falls linearly to 0 at a clamped offset of ±1; an offset
            // of 0.5 gives scale 0.95 and alpha 0.85.
            left = realOffset + 1
        } else {
            left = 1 - realOffset
        }
        val scaleValue: Float = SMALL_ITEM_SCALE + left * (BIG_ITEM_SCALE - SMALL_ITEM_SCALE)
        val alphaValue: Float = SMALL_ITEM_ALPHA + left * (BIG_ITEM_ALPHA - SMALL_ITEM_ALPHA)
        if (scaleHorizontally) {
            page.scaleX = scaleValue
        }
        page.scaleY = scaleValue
        page.alpha = alphaValue
    }
}
