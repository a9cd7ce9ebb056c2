/*
 * Turns each StarMineTagItem into a chip view for the fragment's flow layout, inflated with the
 * fragment's layoutInflater. An icon is shown only when the item's icon is not -1; otherwise the
 * icon view is removed from layout. The text is the item's description.
 */
package com.renvarex.wukong.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**明星作品标签适配器*/
class StarMineTagAdapter(private val tagCountList: ArrayList<StarMineFragment.StarMineTagItem>, private val fragment: StarMineFragment) :
    TagAdapter<StarMineFragment.StarMineTagItem>(tagCountList) {
    override fun getView(parent: FlowLayout?, position: Int, t: StarMineFragment.StarMineTagItem?): View {
        // The item is read from the adapter's own list by position, which is the same list handed
        // to the superclass, rather than from the t parameter.
        val tagItem = tagCountList[position]
        val tagView = fragment.layoutInflater.inflate(R.layout.item_tag_layout, parent, false)
        val iconView = tagView.findViewById(R.id.iv_tag) as ImageView
        val tagTextView = tagView.findViewById(R.id.tv_tag) as TextView
        if (tagItem.icon != -1) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(tagItem.icon)
        } else {
            iconView.visibility = View.GONE
        }
        tagTextView.text = tagItem.description
        return tagView
    }

}
