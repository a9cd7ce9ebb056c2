package com.renvarex.wukong.widget.rn

import android.widget.FrameLayout
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

/**
 * The container the React Native pages lay their guide content in.
 */
class GuideView : ViewGroupManager<FrameLayout>() {

    override fun getName(): String = "GuideView"

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout =
        FrameLayout(reactContext)
}
