/*
 * A full-page frame-animation loader. boot_page_loading is shown with CENTER_CROP, and its
 * AnimationDrawable starts on attach and when set VISIBLE. It stops on detach and on any other
 * visibility.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.util.DisplayUtils

class WuKongPageLoadingView : ImageView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        setImageResource(R.drawable.boot_page_loading)
        // CENTER_CROP fills the square from onMeasure and crops the frames if their aspect ratio
        // differs.
        scaleType = ImageView.ScaleType.CENTER_CROP
        // Property initializers run before this constructor body, so the null initializer of
        // frameAnimation below does not overwrite this assignment.
        frameAnimation = drawable as AnimationDrawable
    }

    private var frameAnimation: AnimationDrawable? = null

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
        startFrames()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopFrames()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var defaultSize = DisplayUtils.dpToPxInt(context, 50)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // Uses the same square rule as WuKongLoadingView, with a side of max(width, height,
        // defaultSize). An EXACTLY 1080 width with an EXACTLY 600 height gives 1080 by 1080, and
        // an UNSPECIFIED width of 0 falls back to defaultSize.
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

        val maxWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(maxWidthMeasureSpec, maxHeightMeasureSpec)
    }

    /**
     * Starts and stops on every visibility change, so GONE or INVISIBLE also halts the animation
     * while the view stays attached.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startFrames()
        } else {
            stopFrames()
        }
    }
}
