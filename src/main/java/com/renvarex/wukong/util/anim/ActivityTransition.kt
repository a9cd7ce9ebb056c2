/*
 * The source bounds come from TransitionViewUtil. Just before the first draw, the content is
 * scaled and moved to cover those bounds and then animated back to scale 1 and translation 0.
 */
package com.renvarex.wukong.util.anim

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.renvarex.wukong.util.transition.TransitionViewUtil

/**
 * The enter side of com.renvarex.wukong.util.transition.ActivityTransition: the activity's content
 * grows from the bounds of the view it was opened from to its own place. Without bounds in the
 * intent the content shows at once and the listener is told the animation ended.
 */
object ActivityTransition {

    fun start(activity: Activity, duration: Long, interpolator: TimeInterpolator, listener: Animator.AnimatorListener?) {
        val content = activity.findViewById<View>(android.R.id.content)
        val bounds = activity.intent?.getParcelableExtra<Rect>(TransitionViewUtil.EXTRA_SOURCE_BOUNDS)
        if (content == null || bounds == null) {
            // A zero-length animator still calls the listener's start and end, so callers get the
            // same callbacks as after a real animation.
            val done = ValueAnimator.ofFloat(0f, 1f).setDuration(0)
            if (listener != null) {
                done.addListener(listener)
            }
            done.start()
            return
        }
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the setup runs once; by pre-draw the content has its size and
                // screen position.
                content.viewTreeObserver.removeOnPreDrawListener(this)
                val location = IntArray(2)
                content.getLocationOnScreen(location)
                // Pivot at the top-left keeps that corner fixed while scaling, so the translation
                // alone places it on the bounds. For example, bounds 200x100 at (40, 300) over
                // content 1080x1920 at (0, 0) give scale about 0.185 by 0.052 and translation (40,
                // 300).
                content.pivotX = 0f
                content.pivotY = 0f
                // A zero width or height keeps scale 1 instead of dividing by zero.
                content.scaleX = if (content.width > 0) bounds.width().toFloat() / content.width else 1f
                content.scaleY = if (content.height > 0) bounds.height().toFloat() / content.height else 1f
                content.translationX = (bounds.left - location[0]).toFloat()
                content.translationY = (bounds.top - location[1]).toFloat()
                val animator = content.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                if (listener != null) {
                    animator.setListener(listener)
                }
                animator.start()
                // Returning true lets this frame draw with the start values already applied.
                return true
            }
        })
    }

    fun startEnterTransition(activity: Activity, duration: Long, interpolator: TimeInterpolator, listener: Animator.AnimatorListener?) =
        start(activity, duration, interpolator, listener)
}
