/*
 * A partial-shadow popup that shows every classify entry as a tag in a flow layout, with the tag
 * at selectedIndex pre-checked. onCreate builds the tags from classifyList and wires two click
 * paths. Tapping the fl_content area only dismisses. Tapping a tag dismisses and then passes its
 * position and item to the listener set through setOnTagClickListener. That listener is read at
 * tap time, so it can be registered after the popup is created.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MaterialMenuBean
import com.renvarex.wukong.util.DisplayUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * @ Description:素材中心-素材分类弹出层
 */
class MaterialClassifyPopupView(
    context: Context,
    private val classifyList: List<MaterialMenuBean>,
    private val selectedIndex: Int
) :
    PartShadowPopupView(context) {

    /**
     * Receives the tapped index together with the classifyList item at that index.
     */
    interface OnTagClickListener {
        fun onTagSelected(position: Int, classify: MaterialMenuBean)
    }

    private var tagClickListener: OnTagClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_partial_material_classify
    }

    override fun onCreate() {
        super.onCreate()
        val tagLayout = findViewById<TagFlowLayout>(R.id.tag_layout)
        findViewById<View>(R.id.fl_content).setOnClickListener {
            dismissOnClick(it)
        }
        // The adapter is built on classifyList, so tag indexes match list positions; this is what
        // lets onTagClick index the list directly.
        tagLayout.adapter = object : TagAdapter<MaterialMenuBean>(classifyList) {
            override fun getView(parent: FlowLayout?, index: Int, t: MaterialMenuBean?): View {
                val tag =
                    LayoutInflater.from(context).inflate(R.layout.item_flow_layout, parent, false)
                        .apply {
                            // The cast requires item_flow_layout to have a TextView as its root;
                            // each tag gets 7dp start and end margins and a 14dp top margin.
                            this as TextView
                            text = t?.menu_name
                            val layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT
                            )
                            layoutParams.marginStart =
                                DisplayUtils.dpToPxInt(this@MaterialClassifyPopupView.context, 7)
                            layoutParams.topMargin =
                                DisplayUtils.dpToPxInt(this@MaterialClassifyPopupView.context, 14)
                            layoutParams.marginEnd =
                                DisplayUtils.dpToPxInt(this@MaterialClassifyPopupView.context, 7)
                            this.layoutParams = layoutParams
                        }
                return tag
            }
        }
        // Marks the tag at selectedIndex as checked when the popup opens.
        tagLayout.adapter.setSelectedList(selectedIndex)
        tagLayout.setOnTagClickListener { view, position, parent -> onTagClick(view, position, parent) }
    }

    private fun dismissOnClick(it: View) {
        dismiss()
    }

    /**
     * Dismisses before notifying, so a missing listener still closes the popup; returning true
     * tells TagFlowLayout that the click was handled.
     */
    private fun onTagClick(view: View, position: Int, parent: FlowLayout?): Boolean {
        dismiss()
        tagClickListener?.onTagSelected(position, classifyList[position])
        return true
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        tagClickListener = listener
    }
}
