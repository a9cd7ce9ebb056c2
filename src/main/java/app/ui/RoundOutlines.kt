/*
 * Shares one outline provider that rounds the corners of any view with a 6dp radius.
 */
package app.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils

object RoundOutlines {
    fun getRoundOutline(): ViewOutlineProvider {
        return roundRectOutline
    }

    private val roundRectOutline: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is computed on each call from the view's current size, so one shared
            // instance fits views of any size.
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                SizeUtils.dp2px(6f).toFloat()
            )
        }
    }

}
