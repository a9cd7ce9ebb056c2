package com.renvarex.wukong.widget.rn

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The pull-to-refresh container the React Native pages use: the app's SmartRefreshLayout.
 */
class PullToRefreshView : ViewGroupManager<SmartRefreshLayout>() {

    override fun getName(): String = "PullToRefreshView"

    override fun createViewInstance(reactContext: ThemedReactContext): SmartRefreshLayout =
        SmartRefreshLayout(reactContext)
}
