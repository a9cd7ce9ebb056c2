/*
 * Pager tab title made of one text view whose color follows the selection state. The constructor
 * sets the title and applies the normal color, so the tab looks deselected until the pager calls
 * onSelected. onDeselected restores the normal color.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.renvarex.wukong.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitlePopup(context: Context, title: String, private val mNormalColor: Int, private val mSelectedColor: Int) : CommonPagerTitleView(context) {

    private var titleView: TextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_title, null)
        titleView = view.findViewById(R.id.title)
        // Throws if the inflated layout lacks the title id.
        titleView!!.text = title
        setNormalColor()
        setContentView(view)
    }

    override fun onDeselected(direction: Int, offset: Int) {
        super.onDeselected(direction, offset)
        setNormalColor()
    }

    override fun onSelected(direction: Int, offset: Int) {
        super.onSelected(direction, offset)
        setSelectedColor()
    }

    fun setNormalColor() {
        titleView?.setTextColor(mNormalColor)
    }

    fun setSelectedColor() {
        titleView?.setTextColor(mSelectedColor)
    }

}
