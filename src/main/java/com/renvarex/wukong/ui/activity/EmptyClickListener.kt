package com.renvarex.wukong.ui.activity

import android.view.View

/**
 * Setting a listener makes the view clickable, so it consumes taps.
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Swallows clicks on the content panel.
    }
}
