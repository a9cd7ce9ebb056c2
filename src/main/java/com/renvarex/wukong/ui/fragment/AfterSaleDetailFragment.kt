package com.renvarex.wukong.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import app.view2.AfterSaleDetailView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.mvp.bean.ExpressCompanyBean
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.mvp.bean.Tag
import com.renvarex.wukong.mvp.presenter.AfterSaleDetailPresenter
import com.renvarex.wukong.ui.activity.AfterSaleApplyActivity
import com.renvarex.wukong.ui.activity.AfterSaleDetailActivity
import com.renvarex.wukong.ui.activity.LogisticsCompanyActivity
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_after_sale_detail.*

/**
 * One after-sale record of AfterSaleDetailActivity: the product, the refund and, for a return,
 * the address to send the goods to and the return's logistics. The host's buttons arrive through
 * handleAction by their labels; each loaded record is handed back to the host for its status
 * header and buttons.
 */
class AfterSaleDetailFragment : BaseFragment(), AfterSaleDetailView {

    private val presenter by lazy { AfterSaleDetailPresenter() }
    private var postSaleId = 0
    private var detail: AfterSaleDetailBean? = null
    private var editing = false

    // The logistics company chosen for the return; starts as the one already on the record.
    private var deliveryId = 0
    private var deliveryName = ""

    companion object {
        // The request code LogisticsCompanyActivity.start uses; the host forwards its result here.
        private const val REQUEST_LOGISTICS_COMPANY = 4369

        fun newInstance(postSaleId: Int): AfterSaleDetailFragment {
            return AfterSaleDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("post_sale_id", postSaleId)
                }
            }
        }
    }

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_after_sale_detail

    override fun initView() {
        postSaleId = requireArguments().getInt("post_sale_id")
        // The company is picked on LogisticsCompanyActivity; the host forwards its result here.
        tv_logistics_company.setOnClickListener { LogisticsCompanyActivity.start(requireActivity()) }
        detail?.let { render(it) }
    }

    override fun loadData() {
        presenter.loadAfterSaleDetail(postSaleId)
    }

    fun isEditing(): Boolean = editing

    /**
     * action is the label of the host button that was tapped.
     */
    fun handleAction(action: String) {
        val bean = detail ?: return
        when (action) {
            "取消售后" -> presenter.cancelAfterSale(bean.id)
            "修改物流信息" -> setEditing(bean, true)
            "取消修改" -> setEditing(bean, false)
            "提交" -> submitDelivery(bean)
            "联系客服" -> ServiceUtil.connectCustomerService(requireActivity(), bean.short_no, "售后详情")
            // 再次申请 opens the apply screen for a new application of the product, 修改申请 for this record.
            "再次申请" -> AfterSaleApplyActivity.startRefund(requireActivity(), appliedProduct(bean), null)
            "修改申请" -> AfterSaleApplyActivity.startEdit(requireActivity(), appliedProduct(bean), bean)
        }
    }

    /** The record's product as the apply screen reads it. */
    private fun appliedProduct(bean: AfterSaleDetailBean) = OrderProduct(attrs = bean.attrs, cover = bean.product_cover,
        name = bean.product_name, number = bean.product_num, consumer_price = bean.order_price.toDoubleOrNull() ?: 0.0,
        short_no = bean.short_no, daily_sale_order_id = bean.order_id, product_sku_id = bean.product_sku_id,
        other_tags = Tag(bean.can_use_consumption))

    private fun setEditing(bean: AfterSaleDetailBean, value: Boolean) {
        editing = value
        deliveryId = bean.delivery_id
        deliveryName = bean.delivery_name
        render(bean)
        (activity as? AfterSaleDetailActivity)?.updateBottomButtons(bean, editing)
    }

    private fun submitDelivery(bean: AfterSaleDetailBean) {
        val deliveryNo = et_logistics_no.text.toString().trim()
        if (deliveryId == 0 || deliveryNo.isEmpty()) {
            ToastHelper.showShortToast("请选择物流公司并填写物流单号")
            return
        }
        // The proof images already on the record are sent again unchanged.
        presenter.submitReturnDelivery(bean.id, deliveryId, deliveryNo, bean.images, et_logistics_remark.text.toString())
    }

    /**
     * The return form shows while the buyer still has to send the goods back (status 0) or is
     * changing the logistics; otherwise the logistics already given are shown, if any.
     */
    private fun render(bean: AfterSaleDetailBean) {
        if (view == null) return
        Glide.with(this).load(bean.product_cover).into(iv_product_cover)
        tv_product_name.text = bean.product_name
        tv_product_attrs.text = bean.attrs
        tv_product_price.text = "¥${bean.product_price}  x${bean.product_num}"
        tv_payout_money.text = "退款金额：¥${bean.payout_money}"
        tv_problem_name.text = "售后原因：${bean.problem_name}"
        tv_problem_describe.text = "问题描述：${bean.problem_describe}"
        tv_short_no.text = "售后编号：${bean.short_no}"

        ll_return_address.visibility = if (bean.detail_address.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_return_receiver.text = "${bean.receiver_name}  ${bean.receiver_mobile}"
        tv_return_address.text = bean.detail_address

        val showForm = bean.sale_order_status == 0 || editing
        ll_logistics_form.visibility = if (showForm) View.VISIBLE else View.GONE
        ll_logistics_info.visibility = if (!showForm && !bean.delivery_no.isNullOrEmpty()) View.VISIBLE else View.GONE
        tv_logistics_info.text = "${bean.delivery_name}  ${bean.delivery_no}"
        if (showForm) {
            tv_logistics_company.text = deliveryName
            et_logistics_no.setText(bean.delivery_no)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOGISTICS_COMPANY && resultCode == Activity.RESULT_OK) {
            val company = data?.getSerializableExtra("result_code_company") as? ExpressCompanyBean ?: return
            deliveryId = company.id
            deliveryName = company.name
            tv_logistics_company.text = company.name
        }
    }

    override fun showAfterSaleDetail(bean: AfterSaleDetailBean) {
        detail = bean
        editing = false
        deliveryId = bean.delivery_id
        deliveryName = bean.delivery_name
        render(bean)
        (activity as? AfterSaleDetailActivity)?.run {
            refreshStatusList(bean)
            // The header and the buttons belong to the page on screen.
            if (userVisibleHint) {
                showRejectReason(bean)
                updateBottomButtons(bean, editing)
            }
        }
    }

    override fun showRefundSuccess() {
        presenter.loadAfterSaleDetail(postSaleId)
    }

    override fun onCancelled() {
        presenter.loadAfterSaleDetail(postSaleId)
    }

    override fun onReload() {
        presenter.loadAfterSaleDetail(postSaleId)
    }

    override fun showRefundOrder(data: RetailOrderDetailBean, type: String) {
        // Only the apply screen asks for the order; nothing here does.
    }

    override fun showUploadToken(response: QiNiuBean) {
        // No new proof images are picked here, so no upload token is asked for.
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showLoading() {
        showDialog()
    }

    override fun dismissLoading() {
        dismissDialog()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
