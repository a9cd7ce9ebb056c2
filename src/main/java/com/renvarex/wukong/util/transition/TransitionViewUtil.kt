package com.renvarex.wukong.util.transition

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Records where a tapped view sits on screen, so the activity it opens can grow from it (see
 * com.renvarex.wukong.util.anim.ActivityTransition).
 */
object TransitionViewUtil {

    const val EXTRA_SOURCE_BOUNDS = "transition_source_bounds"

    class Source(val activity: Activity?, val bounds: Rect)

    fun with(activity: Activity?, view: View): Source {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Source(activity, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height))
    }

    fun makeOptions(activity: Activity?, view: View) = with(activity, view)

    fun create(activity: Activity?, view: View) = with(activity, view)

    fun from(activity: Activity?, view: View) = with(activity, view)
}
