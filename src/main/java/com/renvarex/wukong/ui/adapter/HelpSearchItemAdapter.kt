/*
 * Shows help search results as title rows. Tapping a row opens that result's link in WebActivity.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HelpSearchBean
import com.renvarex.wukong.ui.activity.WebActivity

class HelpSearchItemAdapter(data: ArrayList<HelpSearchBean>) : BaseQuickAdapter<HelpSearchBean, BaseViewHolder>(R.layout.item_help_search_item, data) {

    private fun openWebPage(helper: BaseViewHolder, bean: HelpSearchBean, view: View) {
        WebActivity.start(helper.itemView.context, bean.link)
    }

    /**
     * A null bean leaves the recycled row's text and listener unchanged.
     */
    override fun convert(helper: BaseViewHolder, bean: HelpSearchBean?) {
        if (bean != null) {
            helper.setText(R.id.tvTitle, bean.title)

            // Rebinding replaces the listener, so a tap opens the link of the bean shown now.
            helper.itemView.setOnClickListener { view ->
                openWebPage(helper, bean, view)
            }
        }
    }
}
