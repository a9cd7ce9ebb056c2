/*
 * Sets a target view's alpha from enabled and pressed state: 1 normally, pressedAlpha while
 * pressed and clickable, and disabledAlpha while disabled. The target is held weakly, and every
 * method does nothing once it has been collected. The two switches turn the pressed or the
 * disabled dimming off.
 */
package com.renvarex.wukong.util

import android.view.View
import java.lang.ref.WeakReference

/**
 * 写 View 时，会遇到两种点击会导致透明度变化的情形：
 * 普通情况下的点击（selected|checked|activited|pressed）、disabled 状态下的点击
 */

class ViewAlphaHelper(target: View) {
    private val enabledAlpha = 1f
    var pressedAlpha = 0.5f
    var disabledAlpha = 0.5f
    private var clickAlphaEnabled = true
    private var disabledAlphaEnabled = true

    var targetView: WeakReference<View>

    init {
        targetView = WeakReference(target)
    }

    /**
     * When current is another view, the target's enabled flag is set to match; the alpha is
     * applied in both cases.
     */
    fun applyEnabledState(current: View, enabled: Boolean) {
        val view = targetView.get() ?: return
        val alpha =
            if (disabledAlphaEnabled) {
                if (enabled) enabledAlpha
                else disabledAlpha
            } else enabledAlpha

        if (current != view && view.isEnabled != enabled) {
            view.isEnabled = enabled
        }

        view.alpha = alpha
    }

    /**
     * The state is read from current but the alpha is set on the target. A disabled current with
     * disabled dimming turned off leaves the alpha unchanged.
     */
    fun applyPressedAlpha(current: View, pressed: Boolean) {
        val view = targetView.get() ?: return
        if (current.isEnabled)
            view.alpha =
                if (clickAlphaEnabled && pressed && current.isClickable)
                    pressedAlpha
                else enabledAlpha
        else if (disabledAlphaEnabled)
            view.alpha = disabledAlpha
    }

    /**
     * Reapplies at once, passing the target as current so only its alpha changes.
     */
    fun setDisabledAlphaEnabled(enabled: Boolean) {
        disabledAlphaEnabled = enabled
        targetView.get()?.let {
            applyEnabledState(it, it.isEnabled)
        }
    }

    /**
     * Takes effect at the next applyPressedAlpha call; the current alpha stays as it is.
     */
    fun setClickAlphaEnabled(enabled: Boolean) {
        clickAlphaEnabled = enabled
    }
}
