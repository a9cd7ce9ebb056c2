/*
 * Binds one supplier group of an order-confirmation list: supplier name, delivery label, item
 * count, prices, a nested product list and an optional remark. The remark switch, the
 * preset-remark grid and the free-text box all write bean.remark, while isChooseRemark and each
 * RemarksBean.isSelect keep the choice across view recycling. Each bind first detaches the
 * listeners left by the previous bean before attaching new ones.
 */
package com.renvarex.wukong.ui.adapter

import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BuyProductBean
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.ui.activity.SupplierHomeActivity
import com.renvarex.wukong.util.ActivityStack

class ConfirmSupplierAdapter(mData: MutableList<BuyProductBean>, val consumeMode: Boolean) :
        BaseQuickAdapter<BuyProductBean, BaseViewHolder>(R.layout.item_confirm_buy_supplier, mData) {


    override fun convert(helper: BaseViewHolder, bean: BuyProductBean?) {
        bean?.let {
            helper.setText(R.id.tv_supplier_name, "${bean.supplierName}")
                    .setText(R.id.tv_freight_info, if ((bean.freight_tendency == 1)) "邮政优先" else "普通配送")
                    .addOnClickListener(R.id.ll_remark)

            // An abroad_type of 1 shows the overseas-warehouse tag; any other value removes it
            // with GONE.
            if (bean.abroad_type == 1) {
                helper.setGone(R.id.tv_overseas_warehouse, true)
            } else {
                helper.setGone(R.id.tv_overseas_warehouse, false)
            }

            helper.setText(R.id.tv_pay_num, "共${bean.count}件")
            // Example: supplier_price 12.5 shows as "12.5消费金" in consumeMode and as "￥12.5"
            // otherwise.
            if (consumeMode) {
                helper.setText(R.id.tv_total_price, "${bean.supplier_price}消费金")
                helper.setText(R.id.tv_freight_price, "${bean.supplier_freight_price}消费金")
            } else {
                helper.setText(R.id.tv_total_price, "￥${bean.supplier_price}")
                helper.setText(R.id.tv_freight_price, "￥${bean.supplier_freight_price}")
            }


            val rvProduct = helper.getView<RecyclerView>(R.id.rv_list_product)
            // A new nested adapter is built on every bind; its second argument is true only for
            // freight_tendency 1, the same test that picks the delivery label above.
            val adapter = ConfirmProductAdapter(bean.shoppingCartItemVos, bean.freight_tendency == 1,consumeMode)
            rvProduct.apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(mContext)
            }

            // The old listener is cleared before isChecked is set, because setting the state on a
            // recycled switch would otherwise run the previous bean's listener and overwrite that
            // bean's isChooseRemark and remark.
            helper.getView<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener(null)
            helper.getView<SwitchButton>(R.id.switch_button).isChecked = bean.isChooseRemark
            helper.getView<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener { buttonView, isChecked ->
                bean.isChooseRemark = isChecked
                // Turning the switch on rebuilds remark from the selected preset: the free-text
                // label takes the EditText text and any other label uses its own text. With
                // nothing selected, remark keeps its value. Turning the switch off clears remark
                // to an empty string.
                if (bean.isChooseRemark) {
                    helper.setGone(R.id.ll_remark_content, true)
                    for (remarkBean in bean.remarkList) {
                        if (remarkBean.isSelect) {
                            if (remarkBean.label == mContext.getString(R.string.please_input_remark)) {
                                bean.remark = helper.getView<EditText>(R.id.et_other_remark).text.toString()
                            } else {
                                bean.remark = remarkBean.label
                            }
                        }
                    }
                } else {
                    helper.setGone(R.id.ll_remark_content, false)
                    bean.remark = ""
                }
            }

            val etOtherRemark = helper.getView<EditText>(R.id.et_other_remark)
            (etOtherRemark.getTag(R.id.et_other_remark) as? TextWatcher)?.let { etOtherRemark.removeTextChangedListener(it) }
            val remarkTextWatcher = RemarkTextWatcher(bean, helper)
            etOtherRemark.addTextChangedListener(remarkTextWatcher)
            etOtherRemark.setTag(R.id.et_other_remark, remarkTextWatcher)

            if (bean.isChooseRemark) {
                helper.setGone(R.id.ll_remark_content, true)
            } else {
                helper.setGone(R.id.ll_remark_content, false)
            }

            val remarksAdapter = RemarksAdapter(R.layout.item_remarks, bean.remarkList)
            // A click toggles the clicked preset and deselects all others, so at most one stays
            // selected. Example: with B selected among A, B and C, tapping C selects only C.
            // Tapping C again leaves none selected and remark becomes empty.
            remarksAdapter.setOnItemClickListener { adapter, _, position ->
                helper.setGone(R.id.et_other_remark, false)
                val remarksBean = adapter.data[position] as RemarksBean
                (0..(adapter.data.size - 1)).forEach {
                    val beanT = adapter.data[it] as RemarksBean
                    if (it == position) {
                        beanT.isSelect = !beanT.isSelect
                    } else {
                        beanT.isSelect = false
                    }
                }

                if (remarksBean.label == mContext.getString(R.string.please_input_remark)) {
                    if (remarksBean.isSelect) {
                        helper.setGone(R.id.et_other_remark, true)
                        bean.remark = helper.getView<EditText>(R.id.et_other_remark).text.toString()
                    } else {
                        bean.remark = ""
                    }
                } else {
                    if (remarksBean.isSelect) {
                        bean.remark = remarksBean.label
                    } else {
                        bean.remark = ""
                    }
                }
                remarksAdapter.notifyDataSetChanged()
            }
            // Preset remarks are laid out three per row.
            val gridLayoutManager = GridLayoutManager(mContext, 3)

            helper.getView<LinearLayout>(R.id.ll_shop_container).setOnClickListener {
                val activity = ActivityStack.getCurrentActivity()!!
                SupplierHomeActivity.start(activity, bean.business_id)
            }

            helper.getView<RecyclerView>(R.id.rv_list_remarks).layoutManager = gridLayoutManager
            helper.getView<RecyclerView>(R.id.rv_list_remarks).adapter = remarksAdapter
        }
    }
}
