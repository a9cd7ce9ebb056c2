/*
 * Binds area rows in a list, showing each area's name and registering clicks on the whole item
 * layout so the host's child-click callback receives them. The showSelectMode flag passed at
 * construction decides which marker reflects each bean's selected flag. In select mode the setting
 * layout is shown and selected_tv marks the chosen row; otherwise the setting layout is hidden and
 * get_default_tv marks it.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.AreaBean

class AddressAreaAdapter(layoutResId: Int, data: ArrayList<AreaBean>, private val showSelectMode: Boolean) :
        BaseQuickAdapter<AreaBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: AreaBean?) {
        bean?.let {
            helper.setText(R.id.rb_address_area, bean.area_name)
            helper.addOnClickListener(R.id.area_item_layout)
            val settingLayout = helper.getView<LinearLayout>(R.id.setting_layout)
            val setDefaultTv = helper.getView<TextView>(R.id.selected_tv)
            val getDefaultTv = helper.getView<ImageView>(R.id.get_default_tv)

            // Each branch sets the marker's visibility for both the selected and the unselected
            // case, so a recycled row does not keep the previous bean's marker.
            if (showSelectMode){
                settingLayout?.visibility = View.VISIBLE
                getDefaultTv?.visibility = View.GONE
                if (bean.selected){
                    setDefaultTv?.visibility = View.VISIBLE
                }else{
                    setDefaultTv?.visibility = View.GONE
                }
            }else{
                settingLayout?.visibility = View.GONE
                if (bean.selected){
                    getDefaultTv?.visibility = View.VISIBLE
                }else{
                    getDefaultTv?.visibility = View.GONE
                }
            }
        }
    }

}
