/*
 * Binds each HelpBean into a help row with a title, an optional "more" link and an expandable list
 * of item titles. On the first bind, convert creates one ExpansionLayoutCollection set to open
 * only one panel, and it shares that collection across all rows. Each bound row's ExpansionLayout
 * is added to it, so opening one panel closes the others. Taps on item titles and on the more link
 * go to the listeners given to setItemListener and setMoreListener. If no listener is set, the tap
 * does nothing.
 */
package com.renvarex.wukong.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.florent37.expansionpanel.ExpansionLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HelpBean
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection

class HelpAdapter(layoutResId: Int, data: List<HelpBean>) : BaseQuickAdapter<HelpBean, BaseViewHolder>(layoutResId, data) {
    private var itemListener: ItemClickListener? = null
    private var moreListener: MoreClickListener? = null
    /**
     * Created on the first convert call rather than in the constructor.
     */
    private var expansionController: ExpansionLayoutCollection? = null

    private fun onItemClick(itemData: HelpBean.Item, view: View) {
        itemListener?.onItemClick(itemData)
    }

    private fun onMoreClick(view: View) {
        moreListener?.onMoreClick()
    }

    override fun convert(helper: BaseViewHolder, bean: HelpBean?) {

        if (expansionController == null) {
            expansionController = ExpansionLayoutCollection()
            expansionController!!.openOnlyOne(true)
        }
        if (bean != null) {
            helper.setText(R.id.tvTitleHelp, bean.name)
            val moreLayout = helper.getView<View>(R.id.ll_more)
            val icon = helper.getView<ImageView>(R.id.ivIcon)
            // Only the bean whose name equals the help8 string shows the more link and hides the
            // icon. Rows are recycled, so the else branch must restore both visibilities.
            if (bean.name == mContext.getString(R.string.help8)) {
                moreLayout.visibility = View.VISIBLE
                icon.visibility = View.GONE
                moreLayout.setOnClickListener {
                    onMoreClick(it)
                }
            } else {
                moreLayout.visibility = View.GONE
                icon.visibility = View.VISIBLE
            }
            val itemLayout = helper.getView<LinearLayout>(R.id.itemLayout)
            // A recycled row still holds the title views of its previous bean, so they must be
            // cleared before new ones are added.
            itemLayout.removeAllViews()
            bean.data.forEach {
                // The inflated view is cast to TextView, so the root of item_help_expand_expand
                // must be a TextView. attachToRoot is false because addView attaches it below.
                val textView = LayoutInflater.from(mContext).inflate(R.layout.item_help_expand_expand, itemLayout, false) as TextView
                textView.text = it.title
                textView.setOnClickListener { itemView ->
                    onItemClick(it, itemView)
                }
                itemLayout.addView(textView)
            }
            // Adds this row's panel to the shared collection so that the open-only-one rule covers
            // it.
            expansionController!!.add(helper.getView<View>(R.id.expand_layout) as ExpansionLayout)
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setItemListener(listener: ItemClickListener) {
        itemListener = listener
    }

    fun setMoreListener(listener: MoreClickListener) {
        moreListener = listener
    }

    companion object {
        interface ItemClickListener {
            fun onItemClick(item: HelpBean.Item)
        }

        interface MoreClickListener {
            fun onMoreClick()

        }
    }
}
