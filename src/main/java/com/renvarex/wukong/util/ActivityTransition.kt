package com.renvarex.wukong.util

import com.renvarex.wukong.R

/**
 * The pairs of animations an activity opens and closes with. An activity is started with the
 * ordinal of its transition in the "transition_animation" extra and closes with the reverse pair.
 */
enum class ActivityTransition(val inAnimId: Int, val outAnimId: Int, val exitInAnimId: Int, val exitOutAnimId: Int) {
    SLIDE(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out),
    ALPHA(R.anim.fade_in, 0, 0, 0);

    companion object {
        @JvmStatic
        fun getDefaultInTransition() = SLIDE

        @JvmStatic
        fun getAlphaInTransition() = ALPHA
    }
}
