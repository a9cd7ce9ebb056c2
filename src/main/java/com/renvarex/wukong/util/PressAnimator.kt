package com.renvarex.wukong.util

import android.view.View

/**
 * [ViewAlphaHelper] under the name and constructor the sign-in screens use: the view, its pressed
 * alpha and its disabled alpha.
 */
class PressAnimator(target: View, pressedAlpha: Float, disabledAlpha: Float) {

    private val helper = ViewAlphaHelper(target).apply {
        this.pressedAlpha = pressedAlpha
        this.disabledAlpha = disabledAlpha
    }

    fun setChangeAlphaWhenDisable(enabled: Boolean) = helper.setDisabledAlphaEnabled(enabled)
}
