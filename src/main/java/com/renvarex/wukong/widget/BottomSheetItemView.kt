/*
 * Holds references to an image view, a text view and a not-yet-inflated ViewStub from this item's
 * layout, exposed as properties that only this class can set.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.renvarex.wukong.R

class BottomSheetItemView(context: Context, attrs: AttributeSet) : BaseItemView(context, attrs) {
    var appCompatImageView: AppCompatImageView? = null
        private set
    var textView: TextView? = null
        private set
    var subScript: ViewStub? = null
        private set
    /**
     * All three properties stay null until inflation finishes, and also if the layout lacks one of
     * these ids.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        appCompatImageView = findViewById<AppCompatImageView>(R.id.imageView)
        subScript = findViewById<ViewStub>(R.id.subScript)
        textView = findViewById<TextView>(R.id.tv)
    }
}
