/*
 * Maps a level and a selection flag to a drawable resource id for a rank icon.
 */
package com.renvarex.wukong.util

import com.renvarex.wukong.R

/**
 * 等级图标资源
 */

class LevelIconProvider {
    companion object {
        /**
         * Selection takes priority over level. Levels 0–4 give rank1–rank5, and null or any other
         * value falls back to rank1.
         */
        fun iconResForLevel(level: Int?, selected: Boolean): Int = when {
            selected -> R.drawable.shape_qetch_minus_windmill_filled_grey
            level == 0 -> R.drawable.rank1_svg
            level == 1 -> R.drawable.rank2_svg
            level == 2 -> R.drawable.rank3_svg
            level == 3 -> R.drawable.rank4_svg
            level == 4 -> R.drawable.rank5_svg
            else -> R.drawable.rank1_svg
        }
    }
}
