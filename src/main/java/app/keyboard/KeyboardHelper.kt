package app.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Tells whether the soft keyboard covers part of an activity's window: it does when the visible
 * frame ends more than a quarter of the window's height above the window's bottom.
 */
object KeyboardHelper {

    fun isKeyboardShowing(activity: Activity?): Boolean {
        val decorView = activity?.window?.decorView ?: return false
        return isKeyboardShowing(decorView)
    }

    internal fun isKeyboardShowing(decorView: View): Boolean {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val height = decorView.height
        return height > 0 && height - rect.bottom > height / 4
    }

    /**
     * Calls onChanged with true when the keyboard appears and false when it goes, after each
     * layout of the window that changes the state. Unregister the returned observer when done;
     * without an activity nothing is observed.
     */
    fun observeKeyboard(activity: Activity?, onChanged: (Boolean) -> Unit): KeyboardObserver {
        return KeyboardObserver(activity?.window?.decorView, onChanged)
    }
}
