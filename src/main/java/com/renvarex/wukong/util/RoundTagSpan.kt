/*
 * Draws a span of text as a short label: a rounded rectangle filled with a gradient, and bold
 * centred text on top. getSize truncates the text and stores it with the measured width, and draw
 * reads both fields, so getSize must run before draw. Both draw steps use the Paint passed in;
 * drawBackground sets a shader on it, and drawLabel changes its size and colour and clears the
 * shader.
 */
package com.renvarex.wukong.util

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan

class RoundTagSpan constructor(
    textColor: Int,
    textSize: Int,
    padding: Int,
    gradientStartColor: Int,
    gradientEndColor: Int
) : ReplacementSpan() {

    private var textColor: Int = textColor
    private var textSize: Int = textSize
    private var padding: Int = padding
    private var gradientStartColor: Int = gradientStartColor
    private var gradientEndColor: Int = gradientEndColor

    private var width = 0

    private var text: String = ""

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        drawBackground(canvas, x, y, paint)
        canvas.save()
        canvas.translate(x, 0f)
        drawLabel(canvas, y, paint)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        var end2 = end
        // Only the first five characters are kept: a span of 8 characters draws as its first 5
        // followed by ..., and a span of 5 or fewer is shown in full.
        val labelText: String = if (end2 > 5) {
            end2 = 5
            text.subSequence(0, end2).toString() + "..."
        } else {
            text.subSequence(0, end2).toString()
        }
        this.text = labelText

        // The width counts the padding once, but the background stops padding short of that width,
        // so the padding is left as a gap after the label.
        width = (paint.measureText(labelText) + padding).toInt()
        return width
    }

    private fun drawBackground(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        paint.isAntiAlias = true
        val fontMetricsInt = paint.fontMetricsInt
        // The gradient runs from the top-left corner to the bottom-right corner of the background,
        // so the colour changes both across and down.
        paint.shader = LinearGradient(
            x + 0.5f,
            y + fontMetricsInt.ascent.toFloat(),
            x + width.toFloat() + 0.5f - padding,
            y + fontMetricsInt.descent.toFloat(),
            gradientStartColor,
            gradientEndColor,
            Shader.TileMode.CLAMP
        )
        val rectF = RectF(
            x + 0.5f,
            y + fontMetricsInt.ascent.toFloat(),
            x + width.toFloat() + 0.5f - padding,
            y + fontMetricsInt.descent.toFloat()
        )
        // Corner radius of 1 dp in both directions.
        canvas.drawRoundRect(
            rectF,
            DensityUtil.dp2px(1).toFloat(),
            DensityUtil.dp2px(1).toFloat(),
            paint
        )
    }

    private fun drawLabel(canvas: Canvas, y: Int, paint: Paint) {
        paint.textSize = textSize.toFloat()
        paint.color = textColor
        // The shader is cleared so the text is drawn in plain textColor, not in the background
        // gradient.
        paint.shader = null
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        paint.isFakeBoldText = true
        val fontMetricsInt = paint.fontMetricsInt
        // With Align.CENTER and the canvas moved to x, this centres the text over the background,
        // which is width − padding wide.
        val centerX = (width - padding) / 2
        val centerY = (y - fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + fontMetricsInt.descent
        canvas.drawText(text, centerX.toFloat(), centerY.toFloat(), paint)
    }
}
