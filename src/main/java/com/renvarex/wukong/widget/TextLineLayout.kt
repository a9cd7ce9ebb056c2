/*
 * Compound view that inflates its layout into itself and exposes the three views found there as
 * public fields. Callers can then change the text or the line views directly.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvarex.wukong.R

class TextLineLayout constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var viewLineTop: View
    var viewLineBottom: View
    var tvContent: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_line_view, this)
        viewLineTop = findViewById(R.id.view_line_top)
        viewLineBottom = findViewById(R.id.view_line_bottom)
        tvContent = findViewById(R.id.tv_content)
    }
}
