/*
 * Shows a bottom-sliding popup that lists logistics products: onCreate wires a close icon to
 * dismiss the popup and fills a vertical RecyclerView with an adapter over the list passed in at
 * construction.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.ui.adapter.BottomProductListAdapter
import com.renvarex.wukong.util.DisplayUtils

class BottomProductListPopupView(context: Context, val dataList: List<LogisticsBean.LogisticsProduct>) : BottomPopupView(context) {
    override fun getImplLayoutId() = R.layout.popupview_product_list
    /**
     * Limits the popup height to 320 dp, converted to pixels for the current screen density.
     */
    override fun getMaxHeight(): Int {
        return DisplayUtils.dpToPxInt(context, 320)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BottomProductListPopupView.context, RecyclerView.VERTICAL, false)
            adapter = BottomProductListAdapter(dataList)
        }
    }
}
