/*
 * Draws a circular status indicator in four states: a spinning arc while loading, a filled circle
 * with a check on success, a filled circle with clock hands while waiting, and a stroked circle
 * with a cross on failure. The show methods set the status, clear the shared paths and start
 * animators. The animators' update listeners write the progress fields and invalidate the view.
 * onDraw then reads the status and those fields and traces each path only as far as its progress
 * allows. The marks inside the circle appear only once circleProgress reaches exactly 1, while
 * loading needs no animator because its draw branch invalidates itself on every frame.
 */
package com.renvarex.wukong.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvarex.wukong.R
import androidx.core.content.ContextCompat
import utils.DisplayUtils

class CustomStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val strokeColor: Int
    private val fillColor: Int
    private val failColor: Int
    private val checkColor: Int
    private val strokeWidth: Float
    private val radius: Float
    /**
     * Shared by every branch; onDraw overwrites its colour on each frame, and its style in three
     * of the four branches.
     */
    private lateinit var paint: Paint
    /**
     * While null, onDraw takes the failure branch, and with all fractions at 0 that branch draws
     * nothing visible.
     */
    private var status: StatusEnum? = null
    /**
     * Grows by 4 degrees on each loading frame and is never wrapped.
     */
    private var rotateAngle = 0
    private lateinit var pathMeasure: PathMeasure
    private lateinit var circlePath: Path
    /**
     * Receives the measured part of the shape being drawn; getSegment appends to it, so it is
     * cleared by resetPaths and by the success and wait branches.
     */
    private lateinit var segmentPath: Path
    private lateinit var checkPath: Path
    private lateinit var waitPath: Path
    private lateinit var crossPathB: Path
    private lateinit var crossPathA: Path
    /**
     * The shared circle animator; the success and failure sets chain their own animators after it.
     */
    private lateinit var animator: ValueAnimator

    /**
     * Fraction from 0 to 1 of the circle outline that is drawn.
     */
    private var circleProgress = 0f
    private var secondProgress = 0f
    /**
     * Fractions of the first and second cross strokes; the second is only drawn once the first
     * equals 1f.
     */
    private var crossProgressA = 0f
    private var crossProgressB = 0f

    private fun setStatus(status: StatusEnum) {
        this.status = status
    }

    private var arcStart: Int = -90//圆弧起始点角度
    /**
     * Angle where the current grow phase began; while arcStart equals it the sweep grows, and once
     * arcStart moves past it the arc head advances and the sweep shrinks.
     */
    private var arcBase: Int = arcStart
    private var arcSweep = 120//圆弧生长距离


    /**
     * The attribute array is recycled only after every value is read; the lateinit paint, paths
     * and animator are then created before any draw can use them.
     */
    init {
        val typeArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomStatusView,
            defStyleAttr,
            0
        )
        strokeColor =
            typeArray.getColor(
                R.styleable.CustomStatusView_cs_strokeColor,
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
        fillColor = typeArray.getColor(
            R.styleable.CustomStatusView_cs_fillColor,
            ContextCompat.getColor(context, R.color.colorAccent)
        )
        failColor = typeArray.getColor(
            R.styleable.CustomStatusView_cs_failColor,
            ContextCompat.getColor(context, R.color.jb_base_block)
        )
        checkColor = typeArray.getColor(
            R.styleable.CustomStatusView_cs_checkColor,
            ContextCompat.getColor(context, com.luck.picture.lib.R.color.black)
        )
        strokeWidth = typeArray.getDimension(
            R.styleable.CustomStatusView_cs_strokeWidth,
            DisplayUtils.dp2px(context, 3).toFloat()
        )
        // Falls back to 100 raw pixels, not dp.
        radius = typeArray.getDimension(R.styleable.CustomStatusView_cs_radius, 100f)
        typeArray.recycle()
        initPaint()
        initPaths()
        initAnimator()
    }

    fun initAnimator() {
        animator = progressAnimator { circleProgress = it }
    }

    /** An animator from 0 to 1 that hands each value on and redraws. */
    private fun progressAnimator(onProgress: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // Each tick stores the value and redraws, so onDraw picks up the new fraction.
            addUpdateListener { animation ->
                onProgress(animation.animatedValue as Float)
                invalidate()
            }
        }

    fun initPaint() {
        paint = Paint()
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
    }

    fun initPaths() {
        circlePath = Path()
        pathMeasure = PathMeasure()
        segmentPath = Path()
        checkPath = Path()
        waitPath = Path()
        crossPathB = Path()
        crossPathA = Path()
    }

    /**
     * Does not reset paths or start an animator; the loading draw branch keeps itself running.
     */
    fun showLoading() {
        setStatus(StatusEnum.Loading)
        invalidate()
    }

    /**
     * Clears the old paths so the circle regrows from zero.
     */
    fun showSuccess() {
        resetPaths()
        setStatus(StatusEnum.LoadSuccess)
        playSuccessAnimation()
    }

    /**
     * Runs only the circle animator; the clock hands appear once it ends.
     */
    fun showWait() {
        resetPaths()
        setStatus(StatusEnum.LoadWait)
        startAnimator()
    }

    fun showFailure() {
        resetPaths()
        setStatus(StatusEnum.LoadFailure)
        playFailureAnimation()
    }

    /**
     * Aliases with the same effect as the show methods.
     */
    fun loadLoading() = showLoading()
    fun loadSuccess() = showSuccess()
    fun loadFailure() = showFailure()

    fun resetPaths() {
        circleProgress = 0f
        crossProgressB = 0f
        crossProgressA = 0f
        circlePath.reset()
        segmentPath.reset()
        crossPathB.reset()
        crossPathA.reset()
        checkPath.reset()
    }

    fun playSuccessAnimation() {
        val animator = progressAnimator { secondProgress = it }
        AnimatorSet().run {
            // The new animator plays after the shared circle animator; duration 500 is applied to
            // each child of the set.
            play(animator).after(this@CustomStatusView.animator)
            duration = 500
            start()
        }
    }

    /** The circle grows first, then the cross's first stroke and then its second. */
    fun playFailureAnimation() {
        AnimatorSet().run {
            playSequentially(this@CustomStatusView.animator, progressAnimator { crossProgressA = it }, progressAnimator { crossProgressB = it })
            // 500 ms applies to each of the three animators, so the sequence takes about 1.5 s.
            duration = 500
            start()
        }
    }

    fun startAnimator() {
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All coordinates below are relative to the padded corner.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        when (status) {
            StatusEnum.LoadSuccess -> {
                paint.color = fillColor
                paint.style = Paint.Style.FILL
                // Both centre coordinates come from width, so the circle sits in a width-sized
                // square at the top.
                circlePath.addCircle(
                    (width / 2).toFloat(),
                    (width / 2).toFloat(),
                    radius,
                    Path.Direction.CW
                )
                // Copies the first circleProgress share of the outline into segmentPath; at 0.5,
                // half of the circle is filled.
                pathMeasure.setPath(circlePath, false)
                pathMeasure.getSegment(
                    0f,
                    pathMeasure.length * circleProgress,
                    segmentPath,
                    true
                )
                canvas.drawPath(segmentPath, paint)

                // Exact comparison works because the animator's last value is 1f.
                if (circleProgress == 1f) {
                    segmentPath.reset()
                    checkPath.reset()
                    paint.color = checkColor
                    paint.style = Paint.Style.STROKE
                    // Integer division runs before multiplying; for width 200 the points are (75,
                    // 100), (100, 120) and (132, 80).
                    checkPath.moveTo((width / 8 * 3).toFloat(), (width / 2).toFloat())
                    checkPath.lineTo(
                        (width / 2).toFloat(),
                        (width / 5 * 3).toFloat()
                    )
                    checkPath.lineTo((width / 3 * 2).toFloat(), (width / 5 * 2).toFloat())
                    canvas.drawPath(checkPath, paint)
                }
            }
            StatusEnum.LoadWait -> {
                paint.color = fillColor
                paint.style = Paint.Style.FILL
                circlePath.addCircle(
                    (width / 2).toFloat(),
                    (width / 2).toFloat(),
                    radius,
                    Path.Direction.CW
                )
                pathMeasure.setPath(circlePath, false)
                pathMeasure.getSegment(
                    0f,
                    pathMeasure.length * circleProgress,
                    segmentPath,
                    true
                )
                canvas.drawPath(segmentPath, paint)
                if (circleProgress == 1f) {
                    segmentPath.reset()
                    waitPath.reset()
                    paint.color = checkColor
                    paint.style = Paint.Style.STROKE
                    val centerY = height / 2.0f
                    val centerX = width / 2.0f
                    waitPath.moveTo(centerX, centerY)
                    // Both hands start at the centre; for a 200 by 200 view, one ends at y≈35.7
                    // straight up and the other at x≈164.3 to the right.
                    waitPath.lineTo(centerX, centerY / 2.8f)
                    waitPath.moveTo(centerX, centerY)
                    waitPath.lineTo(width - centerX / 2.8f, centerY)
                    canvas.drawPath(waitPath, paint)
                }
            }
            StatusEnum.Loading -> {
                paint.color = fillColor
                paint.style = Paint.Style.STROKE
                // Example: from start -90 and sweep 120, the sweep grows 6 per frame and reaches
                // 300 after 30 frames. The start then advances 6 per frame while the sweep
                // shrinks. Once the start passes 210, it is wrapped modulo 360 and becomes the new
                // base, and the sweep restarts at 20.
                if (arcStart == arcBase) {
                    arcSweep += 6
                }
                if (arcSweep >= 300 || arcStart > arcBase) {
                    arcStart += 6
                    if (arcSweep > 20) {
                        arcSweep -= 6
                    }
                }
                if (arcStart > arcBase + 300) {
                    arcStart %= 360
                    arcBase = arcStart
                    arcSweep = 20
                }
                rotateAngle += 4
                // The canvas spins about (radius, radius), adding to the arc's own movement.
                canvas.rotate(rotateAngle.toFloat(), radius, radius)
                val padding: Float = DisplayUtils.dp2px(context, 1).toFloat()
                val oval =
                    RectF(
                        padding,
                        padding,
                        radius * 2 - 2 * padding,
                        radius * 2 - 2 * padding
                    )
                canvas.drawArc(
                    oval,
                    arcStart.toFloat(),
                    arcSweep.toFloat(),
                    false,
                    paint
                )
                // Asking for another draw from onDraw keeps the spinner moving for as long as the
                // status stays Loading.
                invalidate()
            }
            else -> {
                // The style is not set here, so it is whatever the paint last used.
                paint.color = failColor
                circlePath.addCircle(
                    (width / 2).toFloat(),
                    (width / 2).toFloat(),
                    radius,
                    Path.Direction.CW
                )
                pathMeasure.setPath(circlePath, false)
                pathMeasure.getSegment(
                    0f,
                    pathMeasure.length * circleProgress,
                    segmentPath,
                    true
                )
                canvas.drawPath(segmentPath, paint)
                if (circleProgress == 1f) {
                    // The first stroke runs from the upper right to the lower left third points
                    // and grows with crossProgressA.
                    crossPathA.moveTo((width / 3 * 2).toFloat(), (1 * width / 3).toFloat())
                    crossPathA.lineTo((1 * width / 3).toFloat(), (width / 3 * 2).toFloat())
                    pathMeasure.nextContour()
                    pathMeasure.setPath(crossPathA, false)
                    pathMeasure.getSegment(
                        0f,
                        pathMeasure.length * crossProgressA,
                        segmentPath,
                        true
                    )
                    canvas.drawPath(segmentPath, paint)
                }
                if (crossProgressA == 1f) {
                    // The second stroke runs from the upper left to the lower right.
                    crossPathB.moveTo((1 * width / 3).toFloat(), (1 * width / 3).toFloat())
                    crossPathB.lineTo((width / 3 * 2).toFloat(), (width / 3 * 2).toFloat())
                    pathMeasure.nextContour()
                    pathMeasure.setPath(crossPathB, false)
                    pathMeasure.getSegment(
                        0f,
                        pathMeasure.length * crossProgressB,
                        segmentPath,
                        true
                    )
                    canvas.drawPath(segmentPath, paint)
                }
            }
        }

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Without an exact size, the view wraps the circle plus stroke, padding and 2 dp; for
        // example, radius 100, stroke 9 px, no padding and 2 dp = 6 px give 215.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize =
                (2 * radius + strokeWidth + paddingLeft + paddingRight + com.renvarex.wukong.util.DisplayUtils.dpToPxInt(
                    context,
                    2
                )).toInt()
        }

        val hightMode = MeasureSpec.getMode(heightMeasureSpec)
        var hightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (hightMode != MeasureSpec.EXACTLY) {
            hightSize =
                (2 * radius + strokeWidth + paddingTop + paddingBottom + com.renvarex.wukong.util.DisplayUtils.dpToPxInt(
                    context,
                    2
                )).toInt()
        }
        setMeasuredDimension(widthSize, hightSize)
    }
}
