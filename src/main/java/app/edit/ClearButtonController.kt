/*
 * Shows or hides a clear button beside an EditText depending on whether the field has text, and
 * empties the field when the button is tapped. bindListeners must be called once to attach the
 * text watcher and the click listener. After that every edit reaches ClearTextWatcher, which calls
 * showClearButton or hideClearButton. Both run a 300 ms scale-and-fade animation on the same view.
 * hideAnimator is the only state they share; it lets a show cancel a hide that is still running.
 */
package app.edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

class ClearButtonController(
    private val clearButton: View,
    private val editText: EditText
) : View.OnClickListener {

    /**
     * Set by each hide. showClearButton cancels it so an unfinished fade-out cannot keep shrinking
     * the button while it grows back in.
     */
    private var hideAnimator: AnimatorSet? = null

    fun bindListeners() {
        // 设置输入框编辑监听
        editText.addTextChangedListener(ClearTextWatcher())
        // 设置清除按钮点击监听
        clearButton.setOnClickListener(this)
        // 首次初始化输入框显示内容状态
        if (TextUtils.isEmpty(editText.text)) {
            // Only the empty case is handled here. A field that starts with text leaves the button
            // in whatever visibility the layout gave it.
            hideClearButton()
        }
    }

    fun hideClearButton() {
        if (clearButton.visibility != View.GONE) {
            val animatorX = ObjectAnimator.ofFloat(clearButton, "scaleX", 1.0f, 0f)
            val animatorY = ObjectAnimator.ofFloat(clearButton, "scaleY", 1.0f, 0f)
            val animatorAlpha = ObjectAnimator.ofFloat(clearButton, "alpha", 1.0f, 0f)
            val animatorSet = AnimatorSet()
            animatorSet.play(animatorX).with(animatorY).with(animatorAlpha)
            animatorSet.duration = 300
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // GONE is set only when the animation ends, so the button keeps its space and
                    // stays drawn during the 300 ms shrink.
                    clearButton.visibility = View.GONE
                }
            })
            animatorSet.start()
            hideAnimator = animatorSet
        }
    }

    fun showClearButton() {
        hideAnimator?.cancel()
        // The grow animation runs only when the button is not already VISIBLE, so typing more
        // characters into a non-empty field does not restart it.
        if (clearButton.visibility != View.VISIBLE) {
            // 设置为缩小到放大
            clearButton.visibility = View.VISIBLE
            val animatorX = ObjectAnimator.ofFloat(clearButton, "scaleX", 0.0f, 1.0f)
            val animatorY = ObjectAnimator.ofFloat(clearButton, "scaleY", 0.0f, 1.0f)
            val animatorAlpha = ObjectAnimator.ofFloat(clearButton, "alpha", 0.0f, 1.0f)
            val animatorSet = AnimatorSet().apply {
                play(animatorX).with(animatorY).with(animatorAlpha)
                duration = 300
                start()
            }
        }
    }

    override fun onClick(v: View) {
        // Setting empty text fires afterTextChanged, so the watcher hides the button and no
        // explicit hide is needed here.
        editText.setText("")
    }

    inner class ClearTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                showClearButton()
            } else {
                hideClearButton()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

}
