/*
 * Watches a window's layouts and calls onChanged only when the keyboard state flips from the last
 * state seen. The listener stays registered until unregister.
 */
package app.keyboard

import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a window's layouts for the keyboard appearing or going, from KeyboardHelper.observeKeyboard
 * until unregister.
 */
class KeyboardObserver(private var decorView: View?, private val onChanged: (Boolean) -> Unit) {

    /**
     * Taken at construction, so the first layout does not report a state that already held.
     */
    private var showing = decorView?.let { KeyboardHelper.isKeyboardShowing(it) } ?: false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        decorView?.let {
            val nowShowing = KeyboardHelper.isKeyboardShowing(it)
            if (nowShowing != showing) {
                showing = nowShowing
                onChanged(nowShowing)
            }
        }
    }

    init {
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun unregister() {
        decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // With the view nulled, a late layout callback does nothing.
        decorView = null
    }
}
