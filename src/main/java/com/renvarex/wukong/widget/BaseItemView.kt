package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The container a list or sheet item view lays its children out in.
 */
open class BaseItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
