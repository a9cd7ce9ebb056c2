/*
 * Empty animator listener that does nothing when the animation ends.
 */
package com.renvarex.wukong.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
    }

}
