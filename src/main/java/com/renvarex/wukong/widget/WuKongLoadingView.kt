/*
 * A square frame-animation spinner. Both constructors cast the boot_loading drawable to
 * AnimationDrawable, and startFrames and stopFrames act only when the running state needs to
 * change. With autoStart, which is the default, the frames follow attach and detach. setVisibility
 * starts or stops them in every case.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.util.DisplayUtils

class WuKongLoadingView : ImageView {

    private var autoStart: Boolean = true
    private var frameAnimation: AnimationDrawable? = null

    constructor(context: Context) : super(context) {
        setImageResource(R.drawable.boot_loading)
        // The cast throws if boot_loading is not an animation-list drawable, so that resource must
        // stay one.
        frameAnimation = drawable as AnimationDrawable
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        setImageResource(R.drawable.boot_loading)
        frameAnimation = drawable as AnimationDrawable
        applyAttributes(context, attrs)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WuKongLoadingView)
            autoStart = a.getBoolean(R.styleable.WuKongLoadingView_autoStart, true)
            a.recycle()
        }
        // With autoStart false, the frames start here at construction, and attach and detach then
        // leave them alone.
        if (!autoStart) {
            startFrames()
        }
    }

    fun startFrames() {
        val frameAnimation = frameAnimation ?: return
        if (!frameAnimation.isRunning) {
            frameAnimation.start()
        }
    }

    fun stopFrames() {
        val frameAnimation = frameAnimation ?: return
        if (frameAnimation.isRunning) {
            frameAnimation.stop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) {
            startFrames()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (autoStart) {
            stopFrames()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var defaultSize = DisplayUtils.dpToPxInt(context, 50)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // The result is a square with a side of max(width, height, defaultSize). An AT_MOST or
        // zero width, and an AT_MOST or UNSPECIFIED height, fall back to defaultSize. The larger
        // side then wins, and anything below defaultSize is raised to it. With defaultSize 100, an
        // EXACTLY 300 width and an AT_MOST height give 300 by 300, and wrap_content on both gives
        // 100 by 100.
        if (widthMode == MeasureSpec.AT_MOST || width == 0) {
            width = defaultSize
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = defaultSize
        }

        when {
            width > height -> height = width
            height > width -> width = height
        }
        if (width < defaultSize) {
            height = defaultSize
            width = height
        } else {
            defaultSize = height
            width = defaultSize
        }

        // Both sides are passed down as EXACTLY, so the result can exceed the parent's limit, for
        // example 100 against an AT_MOST 80.
        val maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(maxWidthMeasureSpec, maxHeightMeasureSpec)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startFrames()
        } else {
            stopFrames()
        }
    }
}
