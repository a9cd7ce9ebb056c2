/*
 * Lists express companies by name using adapter_company_name. A null item throws at the !! in
 * convert.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ExpressCompanyBean

class CompanyNameAdapter(nameList: MutableList<ExpressCompanyBean>) :
    BaseQuickAdapter<ExpressCompanyBean, BaseViewHolder>(R.layout.adapter_company_name, nameList) {

    override fun convert(helper: BaseViewHolder, bean: ExpressCompanyBean?) {
        helper.setText(R.id.tv_title, bean!!.name)
    }
}
