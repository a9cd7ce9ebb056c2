/*
 * Pager tab view whose only content is an icon that switches between two drawables as the tab's
 * state changes. Deselecting the tab shows the check icon and selecting it shows the failure icon,
 * and either method can also be called directly.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.renvarex.wukong.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class StatusPopup(context: Context) : CommonPagerTitleView(context) {

    /**
     * Null only if the layout has no view with the icon id, in which case both setters do nothing.
     */
    private var icon: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_status_popup, null)
        icon = view.findViewById(R.id.icon)
        setContentView(view)
    }

    override fun onDeselected(direction: Int, offset: Int) {
        super.onDeselected(direction, offset)
        showSuccessIcon()
    }

    override fun onSelected(direction: Int, offset: Int) {
        super.onSelected(direction, offset)
        showFailIcon()
    }


    fun showSuccessIcon() {
        icon?.setImageResource(R.drawable.ic_check)
    }

    fun showFailIcon() {
        icon?.setImageResource(R.drawable.ic_instruction_fail)
    }

}
