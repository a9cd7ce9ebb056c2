/*
 * A popup tip with a close button. On creation it sets the tip image's right margin to 11 dp and
 * its bottom margin to marginBottom.
 */
package com.renvarex.wukong.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.util.DisplayUtils

class HomeShoppingCarTipView protected constructor() : BasePopupView(null) {
    override fun getPopupLayoutId(): Int {
        return R.layout.layout_home_shopping_car_tip
    }

    override fun onCreate() {
        super.onCreate()
        val tip_img = findViewById<ImageView>(R.id.tip_img)
        val iv_close = findViewById<View>(R.id.iv_close)
        val layoutParams = tip_img.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, DisplayUtils.dpToPxInt(context, 11), marginBottom)
        tip_img.layoutParams = layoutParams

        iv_close.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Read only in onCreate, so it must be set before the popup is created; later changes are not
     * applied.
     */
    var marginBottom : Int = 0
}
