/*
 * Animates an add-to-cart. A new ImageView showing the start image's drawable is added to
 * rootView, moved along a quadratic curve to the centre of the end view, then removed, after which
 * the listener hears confirm or cancel. All positions are read in window coordinates and made
 * relative to rootView, so the copy lines up however the three views are nested.
 */
package com.renvarex.wukong.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Flies a copy of the tapped image along a curve from where it sits to the cart icon, inside the
 * given root layout, then removes the copy.
 */
class CartAnimator {

    interface SpecPickListener {
        fun onSpecPickConfirm()

        fun onSpecPickCancel()
    }

    fun startAnimation(rootView: ViewGroup, startView: ImageView, endView: ImageView, listener: SpecPickListener?) {
        val flyView = ImageView(rootView.context)
        flyView.setImageDrawable(startView.drawable)
        // The copy has the start view's size and sits at rootView's origin; it is placed by
        // translation alone.
        rootView.addView(flyView, RelativeLayout.LayoutParams(startView.width, startView.height))

        val rootLocation = IntArray(2)
        rootView.getLocationInWindow(rootLocation)
        val startLocation = IntArray(2)
        startView.getLocationInWindow(startLocation)
        val endLocation = IntArray(2)
        endView.getLocationInWindow(endLocation)

        val startX = (startLocation[0] - rootLocation[0]).toFloat()
        val startY = (startLocation[1] - rootLocation[1]).toFloat()
        // This puts the copy's centre on the end view's centre. For example, an end view at x 900
        // with width 60, and a start view of width 100, give 900 + 30 - 50 = 880.
        val endX = (endLocation[0] - rootLocation[0] + endView.width / 2 - startView.width / 2).toFloat()
        val endY = (endLocation[1] - rootLocation[1] + endView.height / 2 - startView.height / 2).toFloat()

        val path = Path()
        path.moveTo(startX, startY)
        // The control point lies halfway across and two start-view heights above the higher point,
        // so the curve arcs upward. For example, startY 500, endY 100 and height 80 give a control
        // y of 100 - 160 = -60.
        path.quadTo((startX + endX) / 2, Math.min(startY, endY) - startView.height * 2, endX, endY)
        val pathMeasure = PathMeasure(path, false)
        val pos = FloatArray(2)

        // Animating the distance along the path, rather than x and y, spreads the motion evenly
        // over the curve before the easing is applied.
        val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        animator.duration = 600
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            pathMeasure.getPosTan(it.animatedValue as Float, pos, null)
            flyView.translationX = pos[0]
            flyView.translationY = pos[1]
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            // This runs after a cancel as well, so the copy is always removed, and the flag picks
            // which callback fires.
            override fun onAnimationEnd(animation: Animator) {
                rootView.removeView(flyView)
                if (cancelled) listener?.onSpecPickCancel() else listener?.onSpecPickConfirm()
            }
        })
        animator.start()
    }
}
