/*
 * Shows each search keyword string in its row's tvKeyword text view; a null entry is passed
 * straight to setText.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R

class SearchAdapter(layoutIds: Int, menuDataList: MutableList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutIds, menuDataList) {

    override fun convert(helper: BaseViewHolder, data: String?) {
        helper.setText(R.id.tvKeyword,data)
    }


}
