/*
 * Shows a centred alert popup with an optional title, message, two text buttons and a close icon,
 * laid out from popup_wukong_alert. The full show function builds the dialog and hands it to an
 * XPopup builder. The three shorter overloads forward to it with named arguments and leave the
 * rest at their defaults. onCreate applies each flag to a view's visibility, and each button click
 * runs its action and then dismisses when dismissOnClick is true.
 */
package com.renvarex.wukong.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.renvarex.wukong.R

@SuppressLint("ViewConstructor")
class WuKongAlterDialog constructor(
    context: Context,
    private val title: String,
    private val showTitle: Boolean,
    private val message: String,
    private val showLeftButton: Boolean,
    private val leftButtonText: String,
    private val leftButtonAction: (() -> Unit)?,
    private val showRightButton: Boolean,
    private val rightButtonText: String,
    private val rightButtonAction: (() -> Unit)?,
    private val showCloseButton: Boolean,
    private val dismissOnClick: Boolean
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val popupTitle = findViewById<TextView>(R.id.message_title)
        val popupMessage = findViewById<TextView>(R.id.tv_message)
        val popupLeftButton = findViewById<TextView>(R.id.left_button)
        val popupRightButton = findViewById<TextView>(R.id.right_button)
        val popupCloseButton = findViewById<ImageView>(R.id.iv_close)

        popupTitle.text = title
        // Only showTitle hides the title, even when the title text is empty. The message below
        // hides itself when empty, which is its default.
        popupTitle.visibility = if (showTitle) VISIBLE else GONE

        popupMessage.text = message
        popupMessage.visibility = if (message.isNotEmpty()) VISIBLE else GONE

        popupLeftButton.visibility = if (showLeftButton) VISIBLE else GONE
        popupLeftButton.text = leftButtonText
        popupLeftButton.setOnClickListener {
            onLeftButtonClick(it)
        }

        popupRightButton.visibility = if (showRightButton) VISIBLE else GONE
        popupRightButton.text = rightButtonText
        popupRightButton.setOnClickListener {
            onRightButtonClick(it)
        }

        popupCloseButton.visibility = if (showCloseButton) VISIBLE else GONE
        popupCloseButton.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_wukong_alert

    /**
     * The action runs before dismiss, so with dismissOnClick false the popup stays open after the
     * action.
     */
    private fun onLeftButtonClick(view: View) {
        leftButtonAction?.invoke()
        if (dismissOnClick) {
            dismiss()
        }
    }

    private fun onRightButtonClick(view: View) {
        rightButtonAction?.invoke()
        if (dismissOnClick) {
            dismiss()
        }
    }

    /**
     * Closes without running either action, whatever dismissOnClick is set to.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {

        /**
         * With the defaults, the left button still shows its default text and, having no action,
         * only dismisses the popup.
         */
        fun show(context: Context, title: String, content: String, onConfirm: () -> Unit) = show(context, title, message = content, rightButtonAction = onConfirm)
        /**
         * confirmText and the action go to the right button, while cancelText only relabels the
         * left button.
         */
        fun show(context: Context, title: String, content: String, confirmText: String, cancelText: String, onConfirm: () -> Unit) = show(context, title, message = content, leftButtonText = cancelText, rightButtonText = confirmText, rightButtonAction = onConfirm)
        /**
         * cancelable sets both outside-touch and back-press dismissal, and the title stays visible
         * with its default text.
         */
        fun show(context: Context, cancelable: Boolean, message: String, confirmText: String, confirmClickListener: () -> Unit) = show(context, message = message, rightButtonText = confirmText, rightButtonAction = confirmClickListener, builderFlagA = cancelable, builderFlagB = cancelable)

        fun show(
            context: Context,
            title: String = "提示",
            showTitle: Boolean = true,
            message: String = "",
            showLeftButton: Boolean = true,
            leftButtonText: String = "取消",
            leftButtonAction: (() -> Unit)? = null,
            showRightButton: Boolean = true,
            rightButtonText: String = "确定",
            rightButtonAction: (() -> Unit)? = null,
            showCloseButton: Boolean = false,
            dismissOnClick: Boolean = true,
            builderFlagA: Boolean = true,
            builderFlagB: Boolean = true,
        ) {
            val alterDialog = WuKongAlterDialog(
                context,
                title,
                showTitle,
                message,
                showLeftButton,
                leftButtonText,
                leftButtonAction,
                showRightButton,
                rightButtonText,
                rightButtonAction,
                showCloseButton,
                dismissOnClick
            )
            // builderFlagA goes to dismissOnTouchOutside and builderFlagB to dismissOnBackPressed,
            // and both default to true.
            com.lxj.xpopup.XPopup.Builder(context)
                .dismissOnTouchOutside(builderFlagA)
                .dismissOnBackPressed(builderFlagB)
                .asCustom(alterDialog)
                .show()
        }
    }
}
