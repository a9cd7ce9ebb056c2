package com.renvarex.wukong.util.transition

import android.content.Intent

/**
 * Opens an activity that grows from the view of the [TransitionViewUtil.Source]: the view's bounds
 * go along in the intent and the system animation is turned off.
 */
object ActivityTransition {

    fun startActivity(intent: Intent, source: TransitionViewUtil.Source) {
        val activity = source.activity ?: return
        intent.putExtra(TransitionViewUtil.EXTRA_SOURCE_BOUNDS, source.bounds)
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    fun start(intent: Intent, source: TransitionViewUtil.Source) = startActivity(intent, source)

    fun startWithTransition(intent: Intent, source: TransitionViewUtil.Source) = startActivity(intent, source)

    fun launch(intent: Intent, source: TransitionViewUtil.Source) = startActivity(intent, source)
}
