/*
 * Runs the order confirmation screen, from pricing the chosen products through to payment.
 * preSettlement sends mProductData, the address, the coupon and the deduction switches to the
 * presenter, and results come back through the ConfirmOrderView callbacks such as
 * showPreSettlementOrderResult. That callback stores authKey, redraws prices and replaces
 * mProductData with the server's supplier list merged with local item details. A submit pass,
 * preSettlement(true), goes on through loadCouponOrPay, createOrder and showGenerateOrder. It then
 * ends in a third-party payment, a balance deduction or a transaction confirmation. The presenter
 * is attached in the constructor and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AbroadBean
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.BuyProductBean
import com.renvarex.wukong.mvp.bean.BuyProductReportBean
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.bean.DailySaleOrderRespondBean
import com.renvarex.wukong.mvp.bean.GenerateOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayStateBean
import com.renvarex.wukong.mvp.bean.PayTypeBean
import com.renvarex.wukong.mvp.bean.PreConfirmOrderData
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean
import com.renvarex.wukong.mvp.presenter.ConfirmOrderPresenterAll
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.adapter.ConfirmSupplierAdapter
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.AlipayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.WechatPayer
import com.renvarex.wukong.widget.CustomDialog
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.SelectPayTypeDialog
import com.renvarex.wukong.widget.dialog.CouponDialog
import com.renvarex.wukong.widget.dialog.ShippingMethodDialog
import com.renvarex.wukong.widget.dialog.RemoveCartProductDialog
import com.renvarex.wukong.widget.dialog.SafeCodeDialog

import app.view2.ConfirmOrderView

import app.event.OrderRefreshEvent

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus

import com.renvarex.wukong.AppConfig

import app.report.ReportTracker

import source.SourceTypeUtil

import app.rx2.SchedulerUtils

class ConfirmOrderActivity : BaseActivity(), ConfirmOrderView {
    /**
     * Set from the pay-type dialog, or to AppConfig.balancePayType when the deductions cover the
     * whole amount; requestPay, showPayOrder and queryPayStatus all branch on it.
     */
    private var payType = 0
    /**
     * Starts at 0, becomes -1 when the user picks position -1 in the coupon dialog, and otherwise
     * holds the chosen coupon_member_id; it is sent on every pre-settlement.
     */
    private var couponId = 0
    /**
     * Key returned by each pre-settlement; it is echoed back as auth_key on the next one and
     * becomes pre_settlement_id in createOrder, and is cleared when products are removed so the
     * next request carries none.
     */
    private var authKey = ""
    private var coupons: List<CouponBean> = ArrayList()

    /**
     * Assigned only in showGenerateOrder from business_order_no; every payment, status query and
     * order-detail jump after that reads it.
     */
    private lateinit var mTradeNo: String
    private var orderNo = ""
    private var generateOrder: GenerateOrderBean? = null
    private lateinit var mProductData: ArrayList<BuyProductBean>
    private var productAdapter: ConfirmSupplierAdapter? = null
    private var payTypeDialog: SelectPayTypeDialog? = null
    private var passwordDialog: SafeCodeDialog? = null
    private var consumptionStatus: Int = 0

    private var isFromBuyCart = true

    private val mPresenter by lazy { ConfirmOrderPresenterAll() }

    private var isFromSearch = 0 // 是否从搜索进入
    private var hometownId = -1

    private var nameEdit: EditText? = null

    private var idCardEdit: EditText? = null

    private var identityDialog: CustomDialog? = null

    private var skuId = 0
    private var num = 0

    /**
     * Becomes true once a password has been entered; error callbacks then clear the password field
     * for a retry instead of leaving the screen.
     */
    private var paying = false
    /**
     * True only while a WeChat payment started in showPayOrder is outstanding; onResume then polls
     * the pay status, and error callbacks dismiss the loading view instead of toasting.
     */
    private var resumePending = false
    private var passwordVerified = false
    private var password = ""

    private var subscription: Disposable? = null

    private var payTypes: List<PayTypeBean>? = null

    private var preConfirmOrder: PreConfirmOrderData? = null

    private var defaultAddress: WuKongGroupDefaultAddressBean? = null

    private var couponInstruction: CouponInstructionBean? = null

    private var couponDialog: CommonDialog? = null

    init {
        // Attaching in the constructor means presenter callbacks can reach this view before
        // onCreate, which is why they all guard on loaded state such as defaultAddress.
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initData() {
        // Keys must match those written by start in the companion; a missing extras bundle leaves
        // every field at its declared default.
        intent?.extras?.also {
            mProductData = it.getSerializable("product_data") as ArrayList<BuyProductBean>
            isFromBuyCart = it.getBoolean("is_from_buy_cart")
            isFromSearch = it.getInt("is_from_search", 0)
            hometownId = it.getInt("hometown_id", -1)
            consumptionStatus = it.getInt("consumption_status", 0)
        }
    }

    override fun getLayoutId(): Int {
        return 2131492928
    }

    override fun initView() {
        // 设置监听
        tv_pay.setOnClickListener {
            // Any product with abroad_type 1 makes the whole order go through the address identity
            // check first.
            var isAbroad = false
            mProductData.forEach {
                if (it.abroad_type == 1) {
                    isAbroad = true
                }
            }
            val address = defaultAddress
            if (address == null) {
                ToastUtil.show(getString(R.string.add_address))
            } else if (isAbroad) {
                // 海外购商品需先校验收货地址
                selectAddress(address.address_id.toString())
            } else {
                // With consumption_status 2 the order cannot be paid with any remaining amount, so
                // a positive pay_amount stops the submit here.
                if (consumptionStatus == 2 && preConfirmOrder!!.pay_amount.toDouble() > 0) {
                    ToastUtil.show("该商品只能使用消费金购买，当前消费金不足")
                    return@setOnClickListener
                }
                // The true flag makes the pre-settlement result continue into loadCouponOrPay, as
                // long as no product is undeliverable.
                preSettlement(true)
            }
        }
        // 选择收货地址
        ll_address_area.setOnClickListener {
            openAddressList()
        }
        rl_coupon.setOnClickListener {
            if (coupons == null) {
                coupons = ArrayList()
            }
            val dialog = CouponDialog(this, coupons, true)
            dialog.setListener(object : CouponDialog.CouponSelectListener {
                // Position -1 means no coupon, stored as couponId -1, which differs from the
                // initial 0; either way the price is recomputed.
                override fun onCouponSelected(position: Int) {
                    if (position == -1) {
                        couponId = -1
                    } else {
                        couponId = coupons[position].coupon_member_id.toInt()
                    }
                    preSettlement()
                }

                override fun onUseTips() {
                    // Instructions are fetched once; onCouponInstructionLoaded caches them and
                    // then shows the dialog, and later taps reuse the cache.
                    if (couponInstruction == null) {
                        mPresenter.loadCoupon()
                    } else {
                        showCouponInstruction()
                    }
                }

                override fun onCouponDetailClick(position: Int) {
                }
            })
            dialog.show()
        }

        // preSettlement reads cb_gold_ban.isChecked directly, so the listener only needs to
        // trigger a new request.
        cb_gold_ban.setOnCheckedChangeListener { _, _ ->
            preSettlement()
        }
        // use_consumption is written into the last result before calling preSettlement, because
        // preSettlement reads it from there unless consumption is forced.
        cb_consumption.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                preConfirmOrder?.use_consumption = 1
            } else {
                preConfirmOrder?.use_consumption = 0
            }
            preSettlement()
        }
        iv_gold_tip.setOnClickListener {
            val dialog = CommonDialog(this, R.layout.dialog_common_confirm)
            dialog.setViewText(R.id.dialog_title, "使用说明")
            // The second rule matches showPreSettlementOrderResult, which divides pound_number by
            // 100 to get the yuan amount.
            dialog.setViewText(R.id.dialog_content, "1.金箍镑不可兑换现金\n2.100金箍镑抵扣1元")
            dialog.setViewClick(R.id.dialog_confirm) {
                dialog.dismiss()
            }
            dialog.show()
        }

        iv_consumption_tip.setOnClickListener {
            val dialog = CommonDialog(this, R.layout.dialog_common_confirm)
            dialog.setViewText(R.id.dialog_title, "消费金规则")
            dialog.setViewText(R.id.dialog_content, "1、目前消费金仅限部分商品使用 \n2、1消费金可以抵扣1元")
            dialog.setViewClick(R.id.dialog_confirm) {
                dialog.dismiss()
            }
            dialog.show()
        }

        // First step of the screen; the address answer leads into the address list load and, from
        // there, the first pre-settlement.
        mPresenter.loadDefaultAddress()

    }

    override fun onResume() {
        super.onResume()
        if (resumePending) {
            System.currentTimeMillis()
            queryPayStatus()
        }
    }

    private fun showCouponInstruction() {
        // The dialog is built once with the instruction title and HTML body, so later calls only
        // show it again.
        if (couponDialog == null) {
            couponDialog = CommonDialog(this, 2131493085)
            (couponDialog!!.findView(2131296937) as ImageView).setOnClickListener {
                couponDialog!!.dismiss()
            }
            val ruleTitle = couponDialog!!.findView(2131298668) as TextView
            ruleTitle.text = couponInstruction?.coupon_instructions?.title
            val ruleRichText = couponDialog!!.findView(2131298858) as WebView
            ruleRichText.settings.textZoom = 90
            ruleRichText.loadData(
                couponInstruction?.coupon_instructions?.description,
                "text/html; charset=UTF-8", null
            )

        }
        couponDialog?.show()
    }

    /**
     * True only when nothing is left to pay and a deduction actually covers it. Example:
     * pay_amount "0.00" with use_pound 1 and pound_number 300 gives true. pay_amount "0.00" with
     * no pounds or consumption used gives false, so a zero-amount order still goes through the
     * pay-type dialog. Any positive pay_amount gives false.
     */
    private fun canPayWithBalance(): Boolean {
        val payAmount = preConfirmOrder?.pay_amount?.toDouble()!!
        if (payAmount <= 0.0) {
            if (preConfirmOrder?.use_pound == 1 && preConfirmOrder?.pound_number!! > 0) {
                return true
            }
            if (preConfirmOrder?.use_consumption == 1 && preConfirmOrder?.consumption_number!! > 0.0) {
                return true
            }
        }
        return false
    }

    override fun showPreSettlementOrderResult(bean: PreConfirmOrderData, isSubmit: Boolean) {
        this@ConfirmOrderActivity.preConfirmOrder = bean
        // Kept for the next preSettlement and for createOrder.
        authKey = bean.auth_key
        tv_total_prefix.text = "共${bean.count}件 "
        // In consumption-only mode the amount is labelled in consumption money instead of yuan,
        // and the pay button stays disabled until it reaches zero.
        if (consumptionStatus == 2 && preConfirmOrder!!.pay_amount.toDouble() > 0) {
            ll_show_consumption_tips.visibility = View.VISIBLE
            tv_pay.isEnabled = false
            tv_money.text =
                (PriceFormatter.format(bean.pay_amount.toDouble())) + "消费金"
        } else {
            ll_show_consumption_tips.visibility = View.GONE
            tv_pay.isEnabled = true
            tv_money.text =
                "¥${(PriceFormatter.format(bean.pay_amount.toDouble()))}"
        }

        // The consumption row and the pound row are exclusive: pounds are shown only when
        // consumption_number is 0.
        if (bean.consumption_number > 0) {
            ll_consumption.visibility = View.VISIBLE
            // Setting isChecked fires the change listener when the state differs, which starts
            // another preSettlement.
            cb_consumption.isChecked = bean.use_consumption == 1
            tv_consumption.text = "可用${bean.consumption_number}消费金抵扣${bean.consumption_number}元"
            cb_consumption.visibility = if (consumptionStatus == 2) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            ll_consumption.visibility = View.GONE
            // 只有在消费金为0的情况下才有金箍镑
            if (bean.pound_number > 0) {
                ll_gold_ban.visibility = View.VISIBLE
                cb_gold_ban.isChecked = bean.use_pound == 1
                tv_gold_ban.text =
                    "可用${bean.pound_number}金箍镑抵扣${PriceFormatter.format(bean.pound_number.toDouble() / 100)}元"
            } else {
                ll_gold_ban.visibility = View.GONE
            }
        }

        coupons = bean.coupon_list
        if (bean.coupon_list.isNullOrEmpty()) {
            rl_coupon.visibility = View.GONE
        } else {
            rl_coupon.visibility = View.VISIBLE
            // 已经存在的优惠券的逻辑
            if (bean.use_coupon != null) {
                // A use_coupon id of 0 means no coupon is applied, so the row shows the number of
                // usable coupons and every choice flag is cleared.
                if (bean.use_coupon.coupon_member_id.toInt() == 0) {
                    tv_best_coupon.visibility = View.VISIBLE
                    tv_best_coupon.text = coupons.size.toString() + "张可用"
                    tv_coupon_text.visibility = View.GONE
                    for (coupon in coupons) {
                        coupon.isBeChoose = false
                    }
                } else {
                    for (i in coupons.indices) {
                        if (coupons[i].coupon_member_id == bean.use_coupon.coupon_member_id) {
                            coupons[i].isBeChoose = true

                            // The best-offer label appears only when the applied coupon is the
                            // first in the server's list.
                            if (i == 0) {
                                tv_best_coupon.visibility = View.VISIBLE
                                tv_best_coupon.text = "已帮你选择最佳优惠 "
                            } else {
                                tv_best_coupon.visibility = View.GONE
                            }

                            tv_coupon_text.visibility = View.VISIBLE
                            if (consumptionStatus == 2) {
                                tv_coupon_text.text = "-${bean.use_coupon.coupon_type_discount}消费金"
                            } else {
                                tv_coupon_text.text = "-¥${bean.use_coupon.coupon_type_discount}"
                            }

                        }
                    }
                    for (coupon in coupons) {
                        if (coupon.coupon_member_id == bean.use_coupon.coupon_member_id) {
                            coupon.isBeChoose = true
                        }
                    }
                }
            } else {
                tv_coupon_text.text = coupons.size.toString() + "张可用"
            }
        }

        // 用本地商品数据补全服务端返回的商品信息
        mProductData.forEach { sameData ->
            bean.sku_data.forEach { product ->
                if (product.supplierId == sameData.supplierId) {
                    if (!product.shoppingCartItemVos.isNullOrEmpty()
                        && product.shoppingCartItemVos.size == sameData.shoppingCartItemVos.size
                    ) {
                        for (i in 0 until product.shoppingCartItemVos.size) {
                            if (sameData.shoppingCartItemVos[i].sku_price.isNullOrEmpty()) {
                                sameData.shoppingCartItemVos[i].sku_price =
                                    product.shoppingCartItemVos[i].sku_price
                            }
                            if (sameData.shoppingCartItemVos[i].no_postal_freight == null) {
                                sameData.shoppingCartItemVos[i].no_postal_freight =
                                    product.shoppingCartItemVos[i].no_postal_freight
                            }
                            if (sameData.shoppingCartItemVos[i].postal_freight == null) {
                                sameData.shoppingCartItemVos[i].postal_freight =
                                    product.shoppingCartItemVos[i].postal_freight
                            }
                        }
                    }
                    product.shoppingCartItemVos = sameData.shoppingCartItemVos
                    product.remarkList = sameData.remarkList
                    product.isChooseRemark = sameData.isChooseRemark
                    product.remark = sameData.remark
                }
            }
        }
        // From here on mProductData is the server's supplier list carrying the merged local items.
        mProductData = bean.sku_data as ArrayList<BuyProductBean>
        // The adapter and its click listener are created on the first result only; later results
        // just swap the data.
        if (rl_goods_data.adapter != null) {
            productAdapter?.setNewData(mProductData)
        } else {
            productAdapter = ConfirmSupplierAdapter(mProductData, this@ConfirmOrderActivity.consumptionStatus == 2)
            rl_goods_data.adapter = productAdapter
            rl_goods_data.layoutManager = LinearLayoutManager(this@ConfirmOrderActivity)
            productAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.ll_remark -> {
                        if (defaultAddress == null) {
                            ToastUtil.show(getString(R.string.add_address))
                        } else {
                            // The listener reads mProductData when clicked, so it always sees the
                            // latest list rather than the one present when it was set up.
                            val hasPostal = mProductData[position].has_postal == 1
                            val hasNormal = mProductData[position].has_normal == 1
                            val postalFreightPrice = mProductData[position].supplier_no_postal_freight_price
                            val postalFreightPrice1 =
                                mProductData[position].supplier_postal_freight_price
                            val freightTendency = mProductData[position].freight_tendency
                            val dialog = ShippingMethodDialog(
                                this@ConfirmOrderActivity, hasPostal, hasNormal,
                                postalFreightPrice, postalFreightPrice1, freightTendency,
                                object : ShippingMethodDialog.ShippingListener {
                                    override fun onSelected(freightTendency: Int) {
                                        // A new pre-settlement is sent only when the shipping
                                        // method actually changed, and the field is written first
                                        // because preSettlement serializes mProductData.
                                        if (mProductData[position].freight_tendency != freightTendency) {
                                            // 先赋值
                                            mProductData[position].freight_tendency = freightTendency
                                            // 请求
                                            preSettlement()
                                        }
                                    }
                                }
                            )
                            dialog.show()
                        }
                    }
                }
            }
        }
        showOverseasTips()
        val noFreightList = bean.no_freight
        // Undeliverable products block the submit path: from the cart the user can change the
        // address or remove them, and a quick buy only gets a toast.
        if (!noFreightList.isNullOrEmpty()) {
            // 所选地址存在不配送的商品
            if (isFromBuyCart) {
                // Server entries carry only sku_id, so image, title, quantity and name are copied
                // from the local item with the same sku_id for display.
                for (no_freight_sku in bean.no_freight) {
                    mProductData.forEach { sameData ->
                        sameData.shoppingCartItemVos.forEach { no_freight_sku_temp ->
                            if (no_freight_sku.sku_id == no_freight_sku_temp.sku_id) {
                                no_freight_sku.product_image = no_freight_sku_temp.product_image
                                no_freight_sku.product_title = no_freight_sku_temp.product_title
                                no_freight_sku.quantity = no_freight_sku_temp.quantity
                                no_freight_sku.sku_name = no_freight_sku_temp.sku_name
                            }
                        }
                    }
                }
                RemoveCartProductDialog(
                    this,
                    bean.no_freight, object : RemoveCartProductDialog.Callback {
                        override fun cancelClick() {
                            openAddressList()
                        }

                        override fun removeClick() {
                            // authKey is cleared because the product set changes; suppliers left
                            // with no items are dropped, and the screen closes when nothing
                            // remains.
                            authKey = ""
                            bean.no_freight.forEach {
                                mProductData.forEach { product ->
                                    product.shoppingCartItemVos.removeAll { skuVo -> it.sku_id == skuVo.sku_id }
                                }
                            }
                            mProductData.removeAll { it.shoppingCartItemVos.isNullOrEmpty() }
                            if (mProductData.isEmpty()) {
                                finish()
                            } else {
                                productAdapter?.setNewData(mProductData)
                                preSettlement()
                            }
                        }
                    }, "抱歉，以下商品在所选择的地址不发货", "修改地址", "移除以上商品"
                ).show()
            } else {
                ToastUtil.show("抱歉,该商品在所选择的地址不发货，请重新选择地址")
            }
        } else if (isSubmit) {
            loadCouponOrPay()
        }
        statusView?.visibility = View.VISIBLE
    }

    override fun showDefaultAddress(data: WuKongGroupDefaultAddressBean) {
        // An empty area_code is treated as no address, so defaultAddress stays null and the pay
        // button only asks the user to add one.
        if (data.area_code.isNotEmpty()) {
            defaultAddress = data
            tv_name.text = data.contacter
            tv_phone.text = data.mobile
            tv_address.text =
                data.province + data.city + data.area + data.address
            tv_add_address_hint.visibility = View.GONE
            address_area.visibility = View.VISIBLE
        } else {
            tv_add_address_hint.visibility = View.VISIBLE
            address_area.visibility = View.GONE
        }
        // The address list is loaded whether or not a default address was found.
        showLoading()
        mPresenter.loadAddressList()
    }

    override fun showIdentityVerifyResult(bean: AbroadBean) {
        when (bean.status) {
            0 -> ToastUtil.show("认证失败")
            1 -> {
                identityDialog?.dismiss()
                // Passed verification goes straight into the submit pre-settlement.
                preSettlement(true)
            }
            2 -> ToastUtil.show(getString(2131820870))
        }
    }

    override fun showAbroadCheckResult(bean: AbroadBean) {
        when (bean.status) {
            // Status 0 asks for identity details, 1 continues to submit, and 2 reports an identity
            // error and asks again.
            0 -> showIdentityDialog()
            1 -> preSettlement(true)
            2 -> {
                //身份证认证错误
                ToastUtil.show(getString(2131820870))
                showIdentityDialog()
            }
        }
    }

    override fun showMemberInfo(bean: MembersBean) {
        // 密码逻辑
        if (bean.security_mode == 1 && bean.has_security == 1) {// 有密码弹窗
            passwordDialog = SafeCodeDialog(this)
            passwordDialog!!.setListener(object : SafeCodeDialog.CodeListener {
                override fun onCodeEntered(pwd: String) {
                    paying = true
                    password = pwd
                    // Deductions that cover the whole amount are settled with the password, and
                    // anything else goes to requestPay for the generated order's amount.
                    if (canPayWithBalance()) { // 支付小于等于0
                        payWithPassword(mTradeNo, pwd)
                    } else {
                        requestPay(mTradeNo, generateOrder?.pay_amount!!)
                    }
                }
            })
            // Closing the password dialog, for any reason, leads to the order detail after the
            // usual delay.
            passwordDialog?.setOnDismissListener {
                goToOrderDetailDelayed()
            }
            passwordDialog?.show()
        } else {
            if (canPayWithBalance()) { //支付小于等于0，直接扣款
                payWithPassword(mTradeNo, "")
            } else {
                requestPay(mTradeNo, generateOrder?.pay_amount!!)
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Re-enables the pay-type confirm button that onSelectPayType disabled, so the user can
        // retry.
        payTypeDialog?.setConfirmEnabled(true)
        if (!resumePending) {
            ToastUtil.show(errorMsg)
        } else {
            dismissLoading()
        }
        if (paying) {
            passwordDialog?.clearPassword()
        } else {
            // Outside password entry, only error codes 120 and 110 move the user on to the order
            // detail.
            if (errorCode == 120 || errorCode == 110) {
                goToOrderDetailDelayed()
            }
        }
        EventBus.getDefault().post(OrderRefreshEvent())
    }

    /**
     * Unlike showError, any pay-order failure outside password entry leads to the order detail.
     */
    override fun onPayOrderError(errorMsg: String) {
        if (!resumePending) {
            ToastUtil.show(errorMsg)
        } else {
            dismissLoading()
        }
        if (paying) {
            passwordDialog?.clearPassword()
        } else {
            goToOrderDetailDelayed()
        }
        EventBus.getDefault().post(OrderRefreshEvent())
    }

    override fun onPayStateLoaded(payStateBean: PayStateBean) {
        // Only PAY_SUCCESS leads to the success screen; any other state leads to the order detail.
        if (payStateBean.status == AppConfig.CheckState.PAY_SUCCESS) {
            dismissLoading()
            OrderPaySuccessActivity.launchByShortNo(
                this,
                orderNo,
                true,
                passwordVerified,
                mProductData.size <= 1
            )
            finish()
        } else {
            goToOrderDetailDelayed()
        }
    }

    private fun goToPaySuccess() {
        dismissLoading()
        this@ConfirmOrderActivity.finish()
        // The last argument tells the success screen whether the order has at most one supplier.
        OrderPaySuccessActivity.launch(
            this@ConfirmOrderActivity, mTradeNo,
            orderNo, true, payType, toAddressBean(),
            false,
            mProductData.size <= 1
        )
    }

    private fun goToOrderDetailDelayed() {
        // Runs on the main thread 300 ms later through the address view's handler, then closes
        // this screen.
        ll_address_area.postDelayed({
            goToOrderDetail(this@ConfirmOrderActivity)
        }, 300)
    }

    private fun goToOrderDetail(view: ConfirmOrderActivity) {
        RetailOrderDetailActivity.start(view, view.orderNo, 0, 0, view.mTradeNo, false)
        view.finish()
    }

    override fun showDailySaleOrder(data: DailySaleOrderRespondBean) {
    }

    override fun showRemarks(list: ArrayList<RemarksBean>) {
        // Adds the extra other entry with id 10000 before distributing the list.
        list.add(RemarksBean(false, 10000, getString(R.string.other)))
        mProductData.forEach { product ->
            list.forEach { remark ->
                product.remarkList.add(remark.copy())
            }
        }
        // Both flags force use_pound and use_consumption to 1 in this first pre-settlement.
        preSettlement(isAddRemark = true, isAddRemarkConfirm = true)
    }

    override fun onCouponInstructionLoaded(couponInstructionBean: CouponInstructionBean) {
        couponInstruction = couponInstructionBean
        showCouponInstruction()
    }

    override fun showPayOrder(payOrderBean: PayOrderBean) {
        val token = payOrderBean.token
        // The WeChat token is a JSON object that is parsed into a map of payment parameters.
        if (AppConfig.wxPayType == payType) {
            val typeToken = object : TypeToken<HashMap<String, Any>>() {}.type
            val tokenMap: HashMap<String, Any> =
                Gson().fromJson(token, typeToken)
            WechatPayer().register(applicationContext, AppConfig.wxAppId)
            val api = WechatPayer().prepare()
            api.pay(tokenMap, object : WechatPayer.PayCallback {
                override fun onCancel() {
                    resumePending = false
                    ToastUtil.show("支付取消")
                    dismissLoading()
                    queryPayStatus()
                }

                override fun onError(code: Int) {
                    resumePending = false
                    when (code) {
                        WechatPayer.errorNotInstalled -> ToastUtil.show("未安装微信或微信版本过低")
                        WechatPayer.errorParam -> ToastUtil.show("参数错误")
                        WechatPayer.errorPayFailed -> ToastUtil.show("支付失败")
                    }
                    queryPayStatus()
                }

                override fun onSuccess() {
                    resumePending = false
                    goToPaySuccess()
                }
            })
            // Set after pay() returns so that onResume, when the user comes back, polls the
            // status; each callback clears it again.
            resumePending = true
        } else if (AppConfig.aliPayType == payType) {
            // Cancel and failure go to the order detail, a pending result polls the status, and
            // success goes to the success screen.
            AlipayHelper(this, token, object : AlipayHelper.PayCallback {
                override fun onCancel() {
                    ToastUtil.show("支付取消")
                    dismissLoading()
                    goToOrderDetailDelayed()
                }

                override fun onFail(code: Int) {
                    when (code) {
                        AlipayHelper.errorResultParse -> ToastUtil.show("支付失败:支付结果解析错误")
                        AlipayHelper.errorNetwork -> ToastUtil.show("支付失败:网络连接错误")
                        AlipayHelper.errorNotInstalled -> ToastUtil.show("未安装支付宝或支付宝版本过低")
                        AlipayHelper.errorPayCode -> ToastUtil.show("支付错误:支付码支付失败")
                        else -> ToastUtil.show("支付错误")
                    }
                    goToOrderDetailDelayed()
                }

                override fun onProcessing() {
                    ToastUtil.show("支付处理中...")
                    queryPayStatus()
                }

                override fun onSuccess() {
                    goToPaySuccess()
                }

            }).pay()
        } else {
            // Other pay types confirm the transaction on the server, with the password stored from
            // the password dialog, or an empty one.
            submitTransactionPayment(payOrderBean.transactionId, password)
        }
        payTypeDialog?.dismiss()
        EventBus.getDefault().post(OrderRefreshEvent())
    }

    private fun queryPayStatus() {
        // Sense 5 is also the value requestPay and payWithPassword send; the answer is handled in
        // onPayStateLoaded.
        val map = mapOf(
            "trade_no" to mTradeNo,
            "pay_type" to payType,
            "sense" to 5
        )
        mPresenter.queryPayState(map)
    }

    private fun createOrder() {
        // The pre-settlement key ties the new order to the prices the user last saw.
        val map = hashMapOf("pre_settlement_id" to authKey)
        mPresenter.generateOrder(map)
    }

    override fun showGenerateOrder(bean: GenerateOrderBean) {
        // A non-empty error_list means the order was not created, so the pay-type dialog is closed
        // before the errors are shown.
        if (!bean.error_list.isNullOrEmpty()) {
            payTypeDialog?.dismiss()
            if (isFromBuyCart) {
                for (error_sku in bean.error_list) {
                    mProductData.forEach { sameData ->
                        sameData.shoppingCartItemVos.forEach { error_sku_temp ->
                            if (error_sku.product_sku_id == error_sku_temp.sku_id) {
                                error_sku.product_image = error_sku_temp.product_image
                                error_sku.product_title = error_sku_temp.product_title
                                error_sku.quantity = error_sku_temp.quantity
                                error_sku.sku_name = error_sku_temp.sku_name
                            }
                        }
                    }
                }
                RemoveCartProductDialog(
                    this,
                    bean.error_list, object : RemoveCartProductDialog.Callback {
                        override fun removeClick() {
                            authKey = ""
                            bean.error_list.forEach {
                                mProductData.forEach { product ->
                                    product.shoppingCartItemVos.removeAll { skuVo -> it.product_sku_id == skuVo.sku_id }
                                }
                            }
                            mProductData.removeAll { it.shoppingCartItemVos.isNullOrEmpty() }
                            if (mProductData.isEmpty()) {
                                finish()
                            } else {
                                productAdapter?.setNewData(mProductData)
                                preSettlement()
                            }
                        }

                        override fun cancelClick() {
                            finish()
                        }
                    }, "抱歉，由于商品原因，以下商品暂时无法购买", "返回购物车", "移除以上商品"
                ).show()
            } else if (bean.error_list[0].type == 1) {
                ToastUtil.show("抱歉，该商品当前库存不足")
            } else {
                ToastUtil.show("抱歉，该商品已失效")
            }
        } else {
            generateOrder = bean
            mTradeNo = bean.business_order_no
            // Third-party payment goes straight to requestPay; balance payment, or deductions that
            // cover everything, first loads member info to decide whether a password is needed.
            if (!canPayWithBalance() && payType != AppConfig.balancePayType) {
                requestPay(mTradeNo, bean.pay_amount)
            } else {
                mPresenter.loadMembers()
            }
            // Reporting runs after payment has been started, and any exception is caught so it
            // cannot affect the order.
            try {
                val list = ArrayList<BuyProductReportBean>()
                mProductData.forEach { product ->
                    product.shoppingCartItemVos.forEach { vo ->
                        val recommend = if (vo.is_recommend == 1) "Alibaba" else "selfhold"
                        val sourceName = SourceTypeUtil.toSourceName(vo.source_type)
                        list.add(
                            BuyProductReportBean(
                                sourceName, vo.sku_id.toString(), recommend, "",
                                if (hometownId == -1) 0 else hometownId, isFromSearch
                            )
                        )
                    }
                }
                ReportTracker.reportBuyProduct(list, bean.business_order_no)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadCouponOrPay() {
        // Full deductions skip the pay-type dialog and create the order as a balance payment.
        if (canPayWithBalance()) {
            payType = AppConfig.balancePayType
            createOrder()
        } else {
            showLoading()
            val params = mapOf("product_type" to 4)
            // Single sign-on users get their pay-type list from a separate endpoint; both use
            // product_type 4.
            val request = if (WKSSOUtil.isSsoUser()) {
                RetrofitManager.service.getSsoPayTypeList(params)
            } else {
                RetrofitManager.service.getPayTypeList(params)
            }

            // Kept so onDestroy can dispose the request if the screen closes before it returns.
            subscription = request.compose(SchedulerUtils.ioToMain())
                .subscribe({ response ->
                    dismissLoading()
                    payTypes = response.data
                    val payAmount = preConfirmOrder?.pay_amount!!.toDouble()
                    payTypeDialog = SelectPayTypeDialog(this, payAmount, payTypes?.toMutableList())
                    payTypeDialog!!.setOnSelectPayTypeListener(object : SelectPayTypeDialog.OnSelectPayTypeListener {
                        override fun onSelectPayType(payType: Int, position: Int) {
                            // The confirm button stays disabled until showError re-enables it or
                            // the flow leaves the dialog.
                            payTypeDialog?.setConfirmEnabled(false)
                            // Qualified with this@ because the callback parameter has the same
                            // name as the field.
                            this@ConfirmOrderActivity.payType = payType
                            createOrder()
                        }
                    })
                    payTypeDialog!!.show()
                }, {
                    dismissLoading()
                    ToastUtil.show(it.message ?: "网络错误")
                })
        }
    }

    override fun onPaySuccess() {
        paying = false
        payTypeDialog?.dismiss()
        dismissLoading()
        OrderPaySuccessActivity.launch(
            this, mTradeNo, orderNo, true, payType,
            toAddressBean(), passwordVerified, mProductData.size <= 1
        )
        EventBus.getDefault().post(OrderRefreshEvent())
        finish()
    }

    private fun selectAddress(addressId: String) {
        val map = mapOf("member_address_id" to addressId)
        mPresenter.loadAbroadDetail(map)
    }

    private fun toAddressBean(): AddressBean? {
        // Returns null when no address is set; contacter becomes the name and the phone slot is
        // left empty.
        return defaultAddress?.run {
            return@run AddressBean(
                contacter, mobile, "",
                province, city, area, address, area_code, address_id, 0
            )
        }
    }

    private fun requestPay(tradeNo: String, amount: Double) {
        var channelId = ""
        // The channel comes from the pay-type list loaded in loadCouponOrPay; without a match, or
        // for balance payments that never loaded the list, it stays empty.
        payTypes?.forEach {
            if (payType == it.payType) channelId = it.channelId
        }
        // The balance type is sent as pay_type 3, and every other type is sent unchanged.
        val payTypeTemp = if (payType == AppConfig.balancePayType) {
            3
        } else {
            payType
        }
        // Two decimal places, for example 12.5 becomes "12.50".
        val money = String.format("%.2f", amount)
        val params = mapOf(
            "channel_id" to channelId,
            "trade_no" to tradeNo,
            "pay_type" to payTypeTemp.toString(),
            "money" to money,
            "sense" to "5",
            "description" to "购买团购商品",
            "is_app" to "1"
        )
        mPresenter.loadPayOrder(params)
    }


    private fun preSettlement(
        isCompareCoupon: Boolean = false,
        isAddRemark: Boolean = false,
        isAddRemarkConfirm: Boolean = false
    ) {
        val map = HashMap<String, Any>()
        // Left out when empty, as after a product removal, so the server computes a new
        // settlement.
        if (!authKey.isNullOrEmpty()) {
            map["auth_key"] = authKey
        }
        // Negative shipping choices are sent as 0, for example -1 becomes 0; the list is changed
        // in place.
        mProductData.forEach {
            if (it.freight_tendency < 0) {
                it.freight_tendency = 0
            }
        }
        map["sku_data"] = mProductData
        if (defaultAddress != null) {
            map["address"] = defaultAddress!!.address
            map["area"] = defaultAddress!!.area
            map["area_code"] = defaultAddress!!.area_code
            map["city"] = defaultAddress!!.city
            map["contacter"] = defaultAddress!!.contacter
            map["province"] = defaultAddress!!.province
            map["mobile"] = defaultAddress!!.mobile
            map["address_id"] = defaultAddress!!.address_id
        }
        map["coupon_id"] = this.couponId
        // Pounds are used only when their row is visible and checked, or when isAddRemark forces
        // them on.
        map["use_pound"] = if ((ll_gold_ban.visibility == View.VISIBLE && cb_gold_ban.isChecked) || isAddRemark) 1 else 0
        // Consumption-only orders and the first remark-driven request always use consumption;
        // otherwise the last result's choice is kept, or 0 before any result.
        map["use_consumption"] = if (consumptionStatus == 2 || isAddRemarkConfirm) {
            1
        } else {
            preConfirmOrder?.use_consumption ?: 0
        }
        // Cart orders send 0 and direct purchases send 1.
        map["is_quick"] = if (isFromBuyCart) 0 else 1
        mPresenter.loadPreOrder(map, isCompareCoupon)
    }

    private fun openAddressList() {
        val intent = Intent(this@ConfirmOrderActivity, MyAddressListActivity::class.java)
        // Request code 0 is the one onActivityResult checks to pick up the chosen address.
        intent.putExtra("type", 2)
        intent.putExtra("sku", skuId)
        intent.putExtra("num", num)
        startActivityForResult(intent, 0)
    }

    private fun submitTransactionPayment(transactionId: String, password: String) {
        val map = HashMap<String, Any>()
        map["transaction_id"] = transactionId
        // The key is left out entirely when no password was entered.
        if (password.isNotEmpty()) {
            map["password"] = password
        }
        mPresenter.confirmPayment(map)
    }

    /**
     * Settles an order fully covered by deductions by trade number; the password key is sent only
     * when the password dialog supplied one.
     */
    private fun payWithPassword(tradeNo: String, password: String) {
        val map = HashMap<String, Any>()
        map["trade_no"] = tradeNo
        map["sense"] = "5"
        if (password.isNotEmpty()) {
            map["password"] = password
        }
        mPresenter.cancelOrder(map)
    }

    override fun onDestroy() {
        // Closes the dialog and drops the pay-type request before detaching the presenter, so no
        // callback touches a destroyed view.
        payTypeDialog?.dismiss()
        subscription?.dispose()
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 0 that carries data changes the address.
        if (requestCode == 0 && Activity.RESULT_OK == resultCode && data != null) {
            val addressBean = data.getSerializableExtra("Address") as AddressBean
            // 更新选中地址
            defaultAddress = WuKongGroupDefaultAddressBean(
                addressBean.address,
                addressBean.area,
                addressBean.area_code,
                addressBean.city,
                addressBean.name,
                addressBean.mobile,
                addressBean.province,
                addressBean.id
            )
            tv_add_address_hint.visibility = View.GONE
            address_area.visibility = View.VISIBLE
            tv_name.text = addressBean.name
            tv_phone.text = addressBean.mobile
            tv_address.text =
                addressBean.province + addressBean.city + addressBean.area + addressBean.address
            preSettlement()
        }
    }

    inner class UrlSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the web page from the top activity in ActivityStack rather than from the
            // span's own context.
            val activity: Activity = ActivityStack.getCurrentActivity()!!
            WebActivity.start(activity, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    private fun showOverseasTips() {
        var abroad_tag = false // 是否展示进境商品提示
        mProductData.forEach {
            if (it.abroad_type == 1) {
                abroad_tag = true // 展示
            }
        }
        if (abroad_tag) {
            tv_oversea_tips.visibility = View.VISIBLE
            //添加点击事件
            val richText = SpannableStringBuilder("提交订单则代表您同意用户海外购须知")
            // The link is added only when the global config has a rule URL; the colour is applied
            // either way.
            if (WuKongApplication.getInstance().getGlobalConfig()?.abroadBuyRule != null) {
                richText.setSpan(
                    UrlSpan(WuKongApplication.getInstance().getGlobalConfig()?.abroadBuyRule as String),
                    10, 17,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val color = Color.parseColor("#FF9500")//设置文字颜色
            richText.setSpan(
                ForegroundColorSpan(color),
                10, 17,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //允许点击事件
            tv_oversea_tips.movementMethod = LinkMovementMethod.getInstance()
            tv_oversea_tips.text = richText
        }
    }


    private fun showIdentityDialog() {
        // The dialog and its two inputs are created once and reused on later verification
        // attempts.
        if (identityDialog == null) {
            identityDialog = CustomDialog(this)
            identityDialog!!.setContentView(2131493095)
            identityDialog!!.setCanceledOnTouchOutside(false)
            val btnConfirm: TextView = identityDialog?.contentView()!!.findViewById(2131298191)
            val btnCancel: TextView = identityDialog?.contentView()!!.findViewById(2131298157)
            nameEdit = identityDialog?.contentView()!!.findViewById(R.id.edit_name)
            idCardEdit = identityDialog?.contentView()!!.findViewById(R.id.edit_id)
            btnCancel.setOnClickListener {
                identityDialog?.dismiss()
            }
            btnConfirm.setOnClickListener {
                if (nameEdit?.text.isNullOrEmpty()) {
                    ToastUtil.show(getString(R.string.input_real_name))
                } else if (idCardEdit?.text.isNullOrEmpty()) {
                    ToastUtil.show(getString(R.string.input_id_card))
                } else {
                    // The address id comes from defaultAddress, which is set whenever this dialog
                    // can open, because the pay button requires an address first.
                    submitIdentityVerification(
                        nameEdit?.text.toString(),
                        idCardEdit?.text.toString(),
                        defaultAddress?.address_id!!.toString()
                    )
                }
            }
        }
        identityDialog?.show()
    }

    /**
     * 提交实名认证信息
     *
     * @param name 用户姓名
     * @param card 用户身份证号码
     * @param addressId 收货地址id
     */
    private fun submitIdentityVerification(name: String, card: String, addressId: String) {
        val map = mapOf(
            "name" to name,
            "id_card" to card,
            "member_address_id" to addressId
        )
        mPresenter.loadAbroad(map)
    }

    companion object {
        /**
         * Writes every key that initData reads; the defaults here match the ones initData uses,
         * except that a missing is_from_buy_cart is never sent because it is always written.
         */
        fun start(
            context: Context,
            list: ArrayList<BuyProductBean>,
            isFromBuyCart: Boolean = true,
            isFromSearch: Int = 0,
            hometownId: Int = -1,
            consumptionStatus: Int = 0,
        ) {
            context.startActivity(Intent(context, ConfirmOrderActivity::class.java).also {
                it.putExtras(Bundle().also { bundle ->
                    bundle.putSerializable("product_data", list)
                    bundle.putBoolean("is_from_buy_cart", isFromBuyCart)
                    bundle.putInt("is_from_search", isFromSearch)
                    bundle.putInt("hometown_id", hometownId)
                    bundle.putInt("consumption_status", consumptionStatus)
                })
            })
        }
    }
}
