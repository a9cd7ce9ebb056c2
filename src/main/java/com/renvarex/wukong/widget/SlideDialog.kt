/*
 * Bottom-anchored dialog that slides its content up while fading in on show, and slides it down
 * while fading out before it actually closes. Every setContentView overload records the view so
 * the animations have a target. Without one, animateIn and animateOut return at once and dismiss
 * leaves the dialog open. dismiss only starts animateOut, and the dismissing flag, raised for the
 * length of that animation, makes repeated calls return early.
 */
package com.renvarex.wukong.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

import com.renvarex.wukong.R
import com.renvarex.wukong.util.DisplayHelper

open class SlideDialog(context: Context) : Dialog(context, R.style.SlideDialog) {
    private val animDuration = 200
    /**
     * True from the start to the end of the exit animation.
     */
    private var dismissing: Boolean = false

    private var contentView: View? = null
    var showListener: ShowCallback? = null

    override fun dismiss() {
        if (dismissing) {
            return
        }
        animateOut()
    }

    /**
     * Lets the posted runnable reach Dialog.dismiss, since dismiss itself is overridden to
     * animate.
     */
    private fun callSuperDismiss() {
        super.dismiss()
    }

    override fun setContentView(view: View) {
        this.contentView = view
        super.setContentView(view)
    }

    @SuppressLint("InflateParams")
    override fun setContentView(layoutResID: Int) {
        val myView = LayoutInflater.from(context).inflate(layoutResID, null)
        contentView = myView
        super.setContentView(myView)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        this.contentView = view
        super.setContentView(view, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the window's default padding so the content can reach the screen edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window!!.attributes
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        val screenWidth = DisplayHelper.getScreenWidth()!!
        val shortScreenEdge = DisplayHelper.screenHeight!!
        // Width is the smaller of the two values: 1080 and 2340 give 1080, and a landscape screen
        // of 2340 by 1080 also gets 1080.
        layoutParams.width = if (screenWidth < shortScreenEdge) screenWidth else shortScreenEdge
        window!!.attributes = layoutParams
    }


    override fun show() {
        super.show()
        // The slide-in starts only after super.show has attached the window, and showListener is
        // called as soon as it starts, not when it ends.
        animateIn()
        showListener?.onShown()
    }


    fun animateIn() {
        if (contentView == null) {
            return
        }
        // Moves from one full height of its own below its place up to its place, so the content
        // rises from the bottom edge.
        val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f)
        val anim = AlphaAnimation(0f, 1f)

        val set = AnimationSet(true)
        set.addAnimation(animation)
        set.addAnimation(anim)
        set.interpolator = DecelerateInterpolator()
        set.duration = animDuration.toLong()
        set.fillAfter = true
        contentView!!.startAnimation(set)
    }

    fun getDialogView(): View? = contentView

    fun animateOut() {
        if (contentView == null) {
            return
        }
        val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f)
        val anim = AlphaAnimation(1F, 0F)
        val set = AnimationSet(true)
        set.addAnimation(animation)
        set.addAnimation(anim)
        set.interpolator = DecelerateInterpolator()
        set.duration = animDuration.toLong()
        set.fillAfter = true
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Set true during the animation phase
                dismissing = true
            }

            override fun onAnimationEnd(animation: Animation) {
                dismissing = false
                // Posting lets the animation callback return before the window is torn down, and
                // any exception from closing is caught and printed.
                contentView!!.post {
                    try {
                        callSuperDismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        contentView!!.startAnimation(set)
    }

    interface ShowCallback {
        fun onShown()
    }
}
