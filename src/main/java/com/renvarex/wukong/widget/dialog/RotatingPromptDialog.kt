/*
 * A prompt dialog whose title, info, button text, image and spin flag are stored by setContent and
 * pushed to the views only when show runs, so setContent must come before show. When spinning is
 * set, a background image rotates endlessly, and the animation is stopped whenever the dialog is
 * dismissed. The start button closes the dialog first and then notifies the registered
 * ActionListener.
 */
package com.renvarex.wukong.widget.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R

class RotatingPromptDialog(context: Context) : Dialog(context, R.style.ThemedDialog),
  DialogInterface.OnDismissListener {

  private var listener: ActionListener? = null
  private var title: String = ""
  private var info: String = ""
  private var buttonText: String = ""
  private var imageRes: Int = -1
  private var spinning: Boolean = false
  private var spinAnimator: ObjectAnimator? = null

  init {
    setContentView(R.layout.dialog_drawmoney)

    setOnDismissListener(this)
    // Without a listener the button does nothing, and the dialog does not close either.
    findViewById<TextView>(R.id.tvStart).setOnClickListener {
      if (listener != null) {
        dismiss()
        listener!!.onAction()
      }
    }
  }

  fun startSpin() {
    // Clearing any running animator first keeps repeated show calls from stacking rotations.
    stopSpin()
    spinAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgBg),
      View.ROTATION, 0f, 359f)
    spinAnimator!!.repeatCount = ObjectAnimator.INFINITE
    // The image makes one turn from 0 to 359 degrees every 4000 ms at constant speed.
    spinAnimator!!.duration = 4000
    spinAnimator!!.interpolator = LinearInterpolator()
    spinAnimator!!.start()
  }

  fun setListener(listener: ActionListener) {
    this.listener = listener
  }

  fun setContent(title: String, info: String, btText: String, imageRes: Int, spinning: Boolean) {
    this.title = title
    this.info = info
    buttonText = btText
    this.imageRes = imageRes
    this.spinning = spinning
  }

  fun stopSpin() {
    if (spinAnimator != null) {
      // Pausing the animator and dropping the reference lets the next startSpin build a fresh
      // animator.
      spinAnimator!!.pause()
      spinAnimator = null
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    stopSpin()
  }

  override fun show() {
    findViewById<TextView>(R.id.tvTitle).text = title
    findViewById<ImageView>(R.id.imgPhoto).setImageResource(imageRes)
    findViewById<TextView>(R.id.tvStart).text = buttonText
    // Empty info hides the text line.
    if (TextUtils.isEmpty(info)) {
      findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.tvInfo).text = info
      findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
    }
    if(spinning) {
      findViewById<ImageView>(R.id.imgBg).visibility = View.VISIBLE
      startSpin()
    } else {
      findViewById<ImageView>(R.id.imgBg).visibility = View.GONE
    }
    super.show()
  }

  interface ActionListener {
    fun onAction()
  }
}
