/*
 * Runs the confirm-order screen for a single product. It reads the product and purchase options
 * from the launching intent and hosts ConfirmOrderFragment, which holds the address, remarks,
 * coupon and gold-option input. A tap on pay is checked first: virtual goods need a phone number,
 * and physical goods need an address, freight and, if overseas, an identity check. The flow then
 * either submits at once when the amount is not positive, or loads pay channels so the user can
 * pick one. Once an order's trade number arrives, payment runs by balance (with an optional
 * security code), WeChat or Alipay, and the flags paying and passwordPending decide how later
 * errors, resumes and pay-state results are handled.
 */
package com.test.banner

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AbroadBean
import com.renvarex.wukong.mvp.bean.CommonResponse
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
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.presenter.ConfirmOrderPresenterAll
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.OrderPaySuccessActivity
import com.renvarex.wukong.ui.activity.RetailOrderDetailActivity
import com.renvarex.wukong.ui.fragment.ConfirmOrderFragment
import com.renvarex.wukong.util.AlipayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.WechatPayer
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.SelectPayTypeDialog
import com.renvarex.wukong.widget.SlideDialog
import com.renvarex.wukong.widget.dialog.SafeCodeDialog
import com.renvarex.wukong.AppConfig
import app.view2.ConfirmOrderView
import app.event.RefreshEvent
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import app.rx2.SchedulerUtils

/**
 * Implements ConfirmOrderView, so presenter results reach the show/on callbacks below; tradeNo and
 * shortNo must be set by showDailySaleOrder before any payment, pay-state or order-detail step
 * reads them.
 */
class ConfirmOrderActivityTag : BaseActivity(), ConfirmOrderView {
    companion object {
    }

    /**
     * Created on first use; the init block below touches it, so it exists as soon as the activity
     * object is constructed, and onDestroy detaches it.
     */
    private val presenter by lazy {
        ConfirmOrderPresenterAll()
    }

    init {
        presenter.attachView(this)
    }

    /**
     * Cancel button of the identity dialog; it only closes the dialog, and nothing continues until
     * pay is tapped again.
     */
    private fun onDismissClick(view: View?) {
        identityDialog?.dismiss()

    }

    /**
     * Generic failure callback. The pay-type dialog's confirm button is re-enabled so another
     * channel can be chosen. A toast appears only while no external payment is running; otherwise
     * only the loading state is cleared. While a security code is pending, the password dialog is
     * reset for a new entry; otherwise every code other than these two leaves the user on this
     * screen. A RefreshEvent is posted in every case.
     */
    override fun showError(errorMsg: String, code: Int) {
        payTypeDialog?.setConfirmEnabled(true)

        if (!paying) {
            ToastHelper.showShortToast(errorMsg)
        } else {
            dismissLoading()
        }

        if (!passwordPending) {
            if (code == 120 || code == 110) { // 跳转到订单详情页面
                scheduleJumpToOrderDetailDelayed()
            }
        } else {
            passwordDialog?.reset()
        }

        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Failure of the payment-order request: toast and loading work as in showError, but without a
     * pending security code it schedules the order-detail jump for every error, which reads the
     * tradeNo and shortNo set when the order was created.
     */
    override fun onPayOrderError(errorMsg: String) {
        if (!paying) {
            ToastHelper.showShortToast(errorMsg)
        } else {
            dismissLoading()
        }

        if (passwordPending) {
            passwordDialog?.reset()
        } else {
            scheduleJumpToOrderDetailDelayed()
        }

        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Posts to the fragment container with a 300 ms delay rather than jumping at once; the posted
     * runnable opens the order detail and finishes this activity, so tradeNo and shortNo must
     * already be set.
     */
    private fun scheduleJumpToOrderDetailDelayed() {
        findViewById<FrameLayout>(R.id.fl_holder)
                .postDelayed({ jumpToOrderDetail() }, 300)
    }

    /**
     * Confirm button of the identity dialog: the name is checked before the ID number, so only the
     * first empty field is reported; when both are filled they are sent together with the
     * fragment's current address id.
     */
    private fun submitIdentity(view: View?) {
        nameEditText?.text.let {
            if (nameEditText == null || (it == null || it.isEmpty())) {
                ToastHelper.showShortToast(getString(R.string.input_real_name))
                return
            }
        }
        idCardEditText?.text.let {
            if (it == null || it.isEmpty()) {
                ToastHelper.showShortToast(getString(R.string.input_id_card))
                return
            }
        }
        submitIdentityInfo(nameEditText?.text.toString(), idCardEditText?.text.toString(),
                orderFragment?.getAddress()?.id.toString())
    }

    /**
     * 身份信息输入弹窗
     */
    private fun showIdentityDialog() {
        // The dialog and its two EditText references are built once and reused, so text typed
        // earlier is still there when the dialog is shown again.
        if (identityDialog == null) {
            identityDialog = SlideDialog(this)
            identityDialog?.setContentView(R.layout.dialog_identity)
            identityDialog?.setCanceledOnTouchOutside(false)
            identityDialog?.getDialogView()!!.findViewById<TextView>(R.id.tv_confirm)
                    .setOnClickListener {
                        submitIdentity(it)
                    }
            identityDialog?.getDialogView()!!.findViewById<TextView>(R.id.tv_cancel)
                    .setOnClickListener {
                        onDismissClick(it)
                    }
            nameEditText = identityDialog?.getDialogView()!!
                    .findViewById<EditText>(R.id.et_name)
            idCardEditText = identityDialog?.getDialogView()!!
                    .findViewById<EditText>(R.id.et_id_card)
        }
        identityDialog?.show()
    }

    /**
     * Holds the pay-type request so onDestroy can dispose it.
     */
    private var subscription: Disposable? = null

    /**
     * Channels from the last pay-type request; loadPayOrderByChannel looks up the channelId of the
     * chosen payType here.
     */
    private var payTypes: List<PayTypeBean>? = null
    private var identityDialog: SlideDialog? = null
    private var nameEditText: EditText? = null
    private var idCardEditText: EditText? = null
    /**
     * Set only in showDailySaleOrder; a lateinit read before that throws, so payment, pay-state
     * and order-detail steps must follow order creation.
     */
    private lateinit var tradeNo: String
    private lateinit var shortNo: String
    /**
     * Amount to pay. It stays 0.0 until updateCoupon or showDailySaleOrder sets it, and any value
     * of 0 or less makes requestGenerateOrder skip channel selection and pay by balance.
     */
    private var payPrice = 0.0
    /**
     * Chosen channel; it is compared with AppConfig.PAY_BALANCE, PAY_WECHAT and PAY_ALI to pick
     * the payment path, and it is sent with pay-state queries.
     */
    private var payType = 0
    private var payTypeDialog: SelectPayTypeDialog? = null
    private var passwordDialog: SafeCodeDialog? = null
    private lateinit var goodsData: WuKongGroupDetailBean // 商品相关数据
    private lateinit var goodsSpecInfo: String // 商品规格信息
    private var skuId: Int = 0  // sku id
    private var productId: Int = 0  // product id

    private var selectNum: Int = 0  // 购买数量
    private var attrValue: Int = 0 // 规格id
    private var isPlatform: Int = 1
    private var goodsImg = ""
    /**
     * True from the moment a security code is entered until onPaySuccess; while true, errors reset
     * the password dialog instead of leaving the page.
     */
    private var passwordPending = false
    /**
     * Phone number for virtual goods, read from the screen both when validating and again when
     * submitting.
     */
    private lateinit var mobile: String
    private var saleMarketId = 0
    /**
     * Gift orders skip the address and freight checks, are built by submitGiftOrder, and make the
     * fragment start in gift mode.
     */
    private var isGift = false
    private var isSelect = false
    private var isSpecialMarket = false
    private var dailySaleId = 0
    /**
     * 0 means no coupon, and coupon_id is then left out of every order request.
     */
    private var couponId: Int = 0
    /**
     * Yields buy_type video only when isSelect, the special-market flag and the market-product
     * flag are all false.
     */
    private var isChooseBySelf = false
    private var isMarketProduct = false
    fun getSaleMarketId() = saleMarketId
    fun setSaleMarketId(marketId: Int) {
        saleMarketId = marketId
    }

    /**
     * Set to true right after a WeChat payment is launched and back to false in each WeChat
     * callback; while true, errors skip the toast and onResume queries the pay state.
     */
    private var paying = false

    fun isSpecialMarket() = isSpecialMarket
    fun setSpecialMarket(isSpecialMarket: Boolean) {
        this.isSpecialMarket = isSpecialMarket
    }

    fun isMarketProduct() = isMarketProduct
    fun setMarketProduct(isMarketProduct: Boolean) {
        this.isMarketProduct = isMarketProduct
    }

    private var orderFragment: ConfirmOrderFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun loadData() {

    }

    /**
     * Copies the launch extras into fields. goods_data, goods_spec_info and goods_attr_img must be
     * present, because the cast and the !! fail on null; numeric extras default to 0, except
     * goods_is_platForm, which defaults to 1.
     */
    override fun initData() {
        intent?.run {
            goodsData = getSerializableExtra("goods_data") as WuKongGroupDetailBean
            goodsSpecInfo = getStringExtra("goods_spec_info")!!
            skuId = getIntExtra("goods_sku_id", 0)
            productId = getIntExtra("goods_product_id", 0)
            selectNum = getIntExtra("goods_select_num", 0)
            attrValue = getIntExtra("goods_attr_value", 0)
            goodsImg = getStringExtra("goods_attr_img")!!
            isGift = getBooleanExtra("to_gift", false)
            isSelect = getBooleanExtra("is_select", false)
            isPlatform = getIntExtra("goods_is_platForm", 1)
            setSpecialMarket(getBooleanExtra("is_special_market", false))
            dailySaleId = getIntExtra("daily_sale_id", 0)
            setSaleMarketId(getIntExtra("sale_market_id", 0))
            setMarketProduct(getBooleanExtra("is_market_product", false))
            isChooseBySelf = getBooleanExtra("IS_CHOOSE_BY_SELF", false)
            getStringExtra("rt_order_type")!!
            getStringExtra("rt_product_id")!!
            getStringExtra("rt_trace_id")!!
        }
    }

    /**
     * Shows the purchase count in the total prefix, then adds ConfirmOrderFragment to fl_holder,
     * passing 1 for gift orders and 0 otherwise; the fragment is later asked for address, remarks,
     * freight template, prices and the gold option.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_total_prefix)
                .text = String.format(getString(R.string.confirm_order_total_prefix_format), selectNum)
        orderFragment = ConfirmOrderFragment.newInstance(
                if (isGift) 1 else 0, goodsData, goodsSpecInfo, skuId, selectNum, goodsImg)
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_holder, orderFragment!!)
                .commit()
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            onPayClicked(it)
        }
    }

    /**
     * Checks run before any request. Virtual goods need a phone number of at least 11 characters:
     * 10 characters gives the length toast, while 11 or more goes on. Non-gift physical goods need
     * an address and freight, and gifts skip both checks. Overseas goods, gifts included, then
     * pass the address identity check before pay types load. With no fragment, nothing happens.
     */
    private fun onPayClicked(v: View?) {
        if (goodsData.virtual.is_virtual == 1) {
            mobile = findViewById<EditText>(R.id.et_virtual_consignee_phone).text.toString()
            when {
                mobile.isEmpty() -> ToastHelper.showShortToast("请输入手机号码")
                mobile.isNotEmpty() && mobile.length < 11
                -> ToastHelper.showShortToast("手机号码位数有误")
                else -> requestGenerateOrder()
            }
        } else {
            orderFragment?.let {
                val hasAddress = it.hasAddress()
                val freightMissing = it.isFreightMissing()
                if (!isGift && !hasAddress) {
                    ToastHelper.showShortToast("请添加收货地址")
                } else if (!isGift && freightMissing) {
                    ToastHelper.showShortToast("当前地区不支持物流配送！")
                } else if (goodsData.is_overseas == 1) {
                    submitOverseasAddress(orderFragment?.getAddress()?.id.toString())
                } else {
                    requestGenerateOrder()
                }
            }
        }
    }

    /**
     *  获取支付通道
     */
    private fun requestGenerateOrder() {
        // A non-positive amount skips channel selection: payType becomes balance and the order is
        // submitted at once.
        if (payPrice <= 0) {
            payType = AppConfig.PAY_BALANCE
            submitOrder()
        } else {

            showLoading()
            val params = mapOf("product_type" to 4)

            // WKSSOUtil.isForcedOrUnset() picks between the two pay-type endpoints; both take the
            // same parameters and yield the same response type.
            val observable = if (WKSSOUtil.isForcedOrUnset()) {
                RetrofitManager.service.getSsoPayTypes(params)
            } else {
                RetrofitManager.service.getPayTypes(params)
            }
            // Success goes to onPayTypesLoaded and failure to onSubscribeError; the Disposable is
            // kept so onDestroy can cancel a request still in flight.
            subscription = observable
                    .compose(SchedulerUtils.ioMain())
                    .subscribe({ response ->
                        onPayTypesLoaded(response)
                    }, { e ->
                        onSubscribeError(e)
                    })
        }
    }

    /**
     * 提交海淘地址验证
     */
    private fun submitOverseasAddress(addressId: String) {
        // Sends only the selected address id; the name and ID number are sent separately by
        // submitIdentityInfo when the identity dialog is confirmed.
        val params = mapOf("member_address_id" to addressId)
        presenter.loadAbroadDetail(params)
    }

    private fun submitIdentityInfo(name: String, idCard: String, addressId: String) {
        val params = mapOf("name" to name, "id_card" to idCard, "member_address_id" to addressId)
        presenter.loadAbroad(params)
    }

    /**
     * Only clears the loading indicator; the throwable is not shown to the user.
     */
    private fun onSubscribeError(e: Throwable) {
        dismissLoading()
    }

    /**
     * Builds one of three order requests: virtual goods with the phone number, non-gift physical
     * goods with the fragment's address, or gifts without an address. The loading indicator is
     * shown first.
     */
    private fun submitOrder() {
        showLoading()
        if (goodsData.virtual.is_virtual == 1) {
            mobile = findViewById<EditText>(R.id.et_virtual_consignee_phone).text.toString()
            submitVirtualOrder(skuId.toString(), selectNum.toString(), goodsData.daily_sale_id, mobile, attrValue, productId, isPlatform)
        } else {
            orderFragment?.let { fragment ->
                val remarks = fragment.getUserMessage()
                val selectedRemarkList = fragment.getSelectedRemarks()
                val address = fragment.getAddress()
                val freightTemplateId = fragment.getTemplateId()
                // Non-gift orders are sent only when the fragment returns an address; onPayClicked
                // has already required one.
                if (!isGift) {
                    address?.let {
                        submitAddressOrder(skuId.toString(),
                                selectNum.toString(), goodsData.daily_sale_id,
                                it.name,
                                it.province,
                                it.city,
                                it.area,
                                it.address,
                                it.id.toString(),
                                it.mobile,
                                remarks,
                                freightTemplateId,
                                attrValue,
                                selectedRemarkList,
                                productId, isPlatform)
                    }
                } else {
                    submitGiftOrder(skuId.toString(),
                            selectNum.toString(), goodsData.daily_sale_id,
                            remarks, attrValue,
                            selectedRemarkList, productId, isPlatform)
                }
            }
        }
    }

    /**
     * The buy_type branches are tried in order, and the first true flag wins: isSelect, then
     * special market, market product, self-chosen video, and otherwise an empty string. For
     * example, with isSelect and isSpecialMarket both true, buy_type is select and no market_id is
     * sent. The market branch replaces the daily_sale_id from goodsData with the one from the
     * intent. A null dailySaleId is sent as 0.
     */
    private fun submitVirtualOrder(skuId: String, productNum: String, dailySaleId: String?, mobile: String, attrValue: Int, productId: Int, isPlatform: Int) {
        val params = hashMapOf<String, Any>("product_sku_id" to skuId,
                "product_num" to productNum,
                "daily_sale_id" to (dailySaleId ?: 0),
                "mobile" to mobile,
                "product_attr_val_id" to attrValue,
                "product_id" to productId,
                "is_platform" to isPlatform)
        if (couponId != 0) {
            params["coupon_id"] = couponId
        }
        if (isSelect) {
            params["buy_type"] = "select"
        } else if (isSpecialMarket()) {
            params["buy_type"] = "market"
            params["market_id"] = getSaleMarketId()
            params["daily_sale_id"] = this.dailySaleId
        } else if (isMarketProduct) {
            params["buy_type"] = "supermarket"
            params["supermarket_product_id"] = goodsData.supermarket_product_id
        } else if (isChooseBySelf) {
            params["buy_type"] = "video"
        } else {
            params["buy_type"] = ""
        }
        presenter.generateOrder(params)
    }

    /**
     * Follows the same buy_type rules as submitVirtualOrder and adds the full address fields;
     * member_address_id is added only for overseas goods.
     */
    private fun submitAddressOrder(skuId: String,
                                   productNum: String,
                                   dailySaleId: String?,
                                   contacter: String,
                                   province: String,
                                   city: String,
                                   area: String,
                                   address: String,
                                   memberAddressId: String,
                                   mobile: String,
                                   remark: String,
                                   freightTemplateId: String,
                                   attrValue: Int, // 规格ID
                                   selectedRemarkList: ArrayList<RemarksBean>, // 标签
                                   productId: Int,
                                   isPlatForm: Int) {
        val params = hashMapOf<String, Any>(
                "product_sku_id" to skuId,
                "product_num" to productNum,
                "daily_sale_id" to (dailySaleId ?: 0),
                "remark" to remark,
                "product_attr_val_id" to attrValue,
                "selected_order_label_array" to selectedRemarkList,
                "contacter" to contacter,
                "province" to province,
                "city" to city,
                "area" to area,
                "address" to address,
                "mobile" to mobile,
                "freight_template_id" to freightTemplateId,
                "product_id" to productId,
                "is_platform" to isPlatForm)
        if (couponId != 0) {
            params["coupon_id"] = couponId
        }
        if (goodsData.is_overseas == 1) { // 如果是海淘 商品
            params["member_address_id"] = memberAddressId
        }
        if (isSelect) {
            params["buy_type"] = "select"
        } else if (isSpecialMarket()) {
            params["buy_type"] = "market"
            params["market_id"] = getSaleMarketId()
            params["daily_sale_id"] = this.dailySaleId
        } else if (isMarketProduct) {
            params["buy_type"] = "supermarket"
            params["supermarket_product_id"] = goodsData.supermarket_product_id
        } else if (isChooseBySelf) {
            params["buy_type"] = "video"
        } else {
            params["buy_type"] = ""
        }

        //使用金料
        if (orderFragment!!.requireView().findViewById<CheckBox>(R.id.cb_gold_ban).isChecked) {
            if (orderFragment!!.requireView().findViewById<LinearLayout>(R.id.ll_gold_ban).visibility == View.VISIBLE) {
                params["pound_number"] = orderFragment!!.getGoldPoundUsed()
            }
        }
        //帮我买
        params["help_buy_type"] = 0
        presenter.generateOrder(params)
    }

    /**
     * Gift orders carry is_gift 1 and freight 0 and no address fields; buy_type follows the same
     * order of flags as the other builders.
     */
    private fun submitGiftOrder(skuId: String,
                                productNum: String,
                                dailySaleId: String?,
                                remark: String,
                                attrValue: Int,
                                selectedRemarkList: ArrayList<RemarksBean>,
                                productId: Int,
                                isPlatForm: Int) {
        val params = hashMapOf<String, Any>("product_sku_id" to skuId,
                "product_num" to productNum,
                "daily_sale_id" to (dailySaleId ?: 0),
                "remark" to remark,
                "product_attr_val_id" to attrValue,
                "selected_order_label_array" to selectedRemarkList,
                "is_gift" to 1,
                "freight" to 0,
                "product_id" to productId,
                "is_platform" to isPlatForm)
        if (couponId != 0) {
            params["coupon_id"] = couponId
        }
        if (isSelect) {
            params["buy_type"] = "select"
        } else if (isSpecialMarket()) {
            params["buy_type"] = "market"
            params["market_id"] = getSaleMarketId()
            params["daily_sale_id"] = this.dailySaleId
        } else if (isMarketProduct) {
            params["buy_type"] = "supermarket"
            params["supermarket_product_id"] = goodsData.supermarket_product_id
        } else if (isChooseBySelf) {
            params["buy_type"] = "video"
        } else {
            params["buy_type"] = ""
        }
        presenter.generateOrder(params)
    }

    /**
     * 选择优惠券后更新应付金额
     */
    fun updateCoupon(couponId: Int) {
        // Stores the coupon for the next order request and recomputes the amount as the fragment's
        // total minus the coupon discount: for example, 100.0 minus 15.5 gives 84.5, shown with a
        // ¥ prefix. requestGenerateOrder uses this amount to decide whether a channel must be
        // chosen.
        this.couponId = couponId
        payPrice = orderFragment!!.getTotalPrice() - orderFragment!!.getCouponDiscount()
        findViewById<TextView>(R.id.tv_money).text = "¥" + PriceFormatter.formatPrice(payPrice)
    }

    fun setPayEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_pay).isEnabled = enabled
    }

    override fun showDefaultAddress(data: WuKongGroupDefaultAddressBean) {
        TODO("not implemented")
    }

    /**
     * On returning to the screen while paying is true, the pay state is queried so the payment
     * outcome is checked.
     */
    override fun onResume() {
        super.onResume()
        if (paying) {
            System.currentTimeMillis()
            queryPayState()
        }
    }

    /**
     * Reads tradeNo, so it needs showDailySaleOrder to have run; it also sends the current
     * payType.
     */
    private fun queryPayState() {
        presenter.queryPayState(mapOf("trade_no" to tradeNo,
                "pay_type" to payType,
                "sense" to 5))
    }

    /**
     * Opens the retail order detail page for the current order by short and trade number, then
     * finishes this screen.
     */
    private fun jumpToOrderDetail() {
        RetailOrderDetailActivity.start(this, shortNo, 0, 0, tradeNo, false)
        finish()
    }

    override fun showGenerateOrder(bean: GenerateOrderBean) {
        TODO("not implemented")
    }

    /**
     * Result for the submitted name and ID number: status 1 closes the identity dialog and goes on
     * to load pay types; 0 and 2 show different toasts and leave the dialog open for correction;
     * any other value does nothing.
     */
    override fun showIdentityVerifyResult(abroadDetail: AbroadBean) {
        abroadDetail.run {
            when (status) {
                0 -> ToastHelper.showShortToast("认证失败")
                1 -> {
                    identityDialog?.dismiss()
                    requestGenerateOrder()
                }
                2 -> {
                    ToastHelper.showShortToast(getString(R.string.inconsistent_identity_information))
                }
            }
        }
    }

    override fun onCouponInstructionLoaded(couponInstructionBean: CouponInstructionBean) {
        TODO("not implemented")
    }

    /**
     * Result of the overseas address check: status 1 goes on at once, 0 asks for identity, and 2
     * shows the mismatch toast and then asks again; any other value does nothing.
     */
    override fun showAbroadCheckResult(abroadDetail: AbroadBean) {
        abroadDetail.run {
            when (status) {
                0 -> {
                    showIdentityDialog()
                }
                1 -> {
                    requestGenerateOrder()
                }
                2 -> {
                    ToastHelper.showShortToast(getString(R.string.inconsistent_identity_information))
                    showIdentityDialog()
                }
            }
        }
    }

    override fun showPreSettlementOrderResult(bean: PreConfirmOrderData, refresh: Boolean) {
        TODO("not implemented")
    }

    /**
     * Launches the chosen third-party payment with the token from the payment order. For WeChat
     * the token is parsed as a JSON object into a map; for Alipay it is passed on unchanged.
     */
    override fun showPayOrder(payOrder: PayOrderBean) {
        val token = payOrder.token

        // payType is matched against AppConfig.PAY_WECHAT for the WeChat branch and
        // AppConfig.PAY_ALI for the Alipay branch; any other value launches no payment
        // here but still dismisses the pay-type dialog and posts the refresh event.
        if (AppConfig.PAY_WECHAT == payType) {  //微信支付
            // The target map is untyped, so Gson turns any numbers in the token into Double
            // values.
            val tokenMap: HashMap<String, Any> = Gson().fromJson(token, object : TypeToken<HashMap<String, Any>>() {}.type)

            WechatPayer().init(applicationContext, AppConfig.getWechatPayAppId())
            WechatPayer().setup()
                    .pay(tokenMap, object : WechatPayer.WechatPayCallback {
                        override fun onSuccess() {
                            // Clears paying before opening the result page, so a later onResume
                            // does not query the pay state again.
                            paying = false
                            openPaySuccessPage()
                        }

                        // Each known error code has its own toast and unknown codes get none; the
                        // pay state is then queried to learn the order's actual status.
                        override fun onError(code: Int) {
                            paying = false
                            when (code) {
                                WechatPayer.notInstalledCode -> {
                                    ToastHelper.showShortToast("未安装微信或微信版本过低")
                                }
                                WechatPayer.noResultCode -> {
                                    ToastHelper.showShortToast("参数错误")
                                }
                                WechatPayer.networkErrorCode -> {
                                    ToastHelper.showShortToast("支付失败")
                                }
                            }
                            queryPayState()
                        }

                        override fun onCancel() {
                            paying = false
                            ToastHelper.showShortToast("支付取消")
                            dismissLoading()
                            queryPayState()
                        }
                    })
            // Marks an external payment in progress; onResume and the error callbacks read this
            // flag.
            paying = true
        } else if (AppConfig.PAY_ALI == payType) {  //支付宝支付
            // The Alipay callbacks leave paying unchanged. Errors and cancellation schedule the
            // order-detail jump, while a pending result queries the pay state instead.
            val alipayHelper = AlipayHelper(this, token, object : AlipayHelper.PayCallback {
                override fun onSuccess() {
                    openPaySuccessPage()
                }

                override fun onError(code: Int) {
                    when (code) {
                        AlipayHelper.noResultCode -> {
                            ToastHelper.showShortToast("支付失败:支付结果解析错误")
                        }
                        AlipayHelper.networkErrorCode -> {
                            ToastHelper.showShortToast("支付失败:网络连接错误")
                        }
                        AlipayHelper.notInstalledCode -> {
                            ToastHelper.showShortToast("未安装支付宝或支付宝版本过低")
                        }
                        AlipayHelper.installedCode -> {
                            ToastHelper.showShortToast("支付错误:支付码支付失败")
                        }
                        else -> {
                            ToastHelper.showShortToast("支付错误")
                        }
                    }
                    scheduleJumpToOrderDetailDelayed()
                }

                override fun onCancel() {
                    ToastHelper.showShortToast("支付取消")
                    dismissLoading()
                    scheduleJumpToOrderDetailDelayed()
                }

                override fun onPending() {
                    ToastHelper.showShortToast("支付处理中...")
                    queryPayState()
                }

            })

            alipayHelper.startPay()
        }
        payTypeDialog?.dismiss()
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * Confirms a balance payment for the order. The password is added only when it is non-empty,
     * so an account without a security code sends just trade_no and sense.
     */
    private fun loginPayPassword(payParams: String, password: String) {
        val params = HashMap<String, Any>()
        params["trade_no"] = payParams
        params["sense"] = "5"
        if (password.isNotEmpty()) {
            params["password"] = password
        }
        presenter.confirmPayment(params)
    }


    /**
     * 打开支付结果页面
     */
    private fun openPaySuccessPage() {
        // Clears loading and finishes, then launches the success page with the order numbers,
        // payType and the fragment's address.
        dismissLoading()
        finish()
        OrderPaySuccessActivity.launch(this, tradeNo, shortNo, true, payType,
                orderFragment!!.getAddress(), isGift)
    }

    override fun showRemarks(list: ArrayList<RemarksBean>) {
        TODO("not implemented")
    }

    /**
     *  获取支付通道后处理
     */
    private fun onPayTypesLoaded(response: CommonResponse<List<PayTypeBean>>) {
        // Stores the channels for the later channelId lookup and opens the selection dialog with
        // the current amount. Choosing a channel disables the dialog's confirm button until
        // showError re-enables it, records payType on the activity, and submits the order.
        dismissLoading()
        payTypes = response.data
        payTypeDialog = SelectPayTypeDialog(this, payPrice, payTypes?.toMutableList())
        payTypeDialog?.setOnSelectPayTypeListener(object : SelectPayTypeDialog.OnSelectPayTypeListener {
            override fun onSelectPayType(payType: Int, index: Int) {
                payTypeDialog?.setConfirmEnabled(false)
                this@ConfirmOrderActivityTag.payType = payType
                submitOrder()
            }
        })
        payTypeDialog?.show()
    }

    override fun showMemberInfo(bean: MembersBean) {
        // Balance payment: a security code is asked for only when security_mode and has_security
        // are both 1; otherwise payment is confirmed without a password. Any dismissal of the code
        // dialog schedules the order-detail jump.
        if (bean.security_mode == 1 && bean.has_security == 1) {
            passwordDialog = SafeCodeDialog(this)
            passwordDialog?.setListener(object : SafeCodeDialog.CodeListener {
                override fun onCodeEntered(pwd: String) {
                    passwordPending = true
                    loginPayPassword(tradeNo, pwd)
                }
            })
            passwordDialog?.setOnDismissListener { dialog ->
                scheduleJumpToOrderDetailDelayed()
            }
            passwordDialog?.show()
        } else {
            loginPayPassword(tradeNo, "")
        }
    }

    /**
     * Receives the created order: stores tradeNo and shortNo, replaces the locally computed amount
     * with the server's pay_price, then starts payment for the chosen channel.
     */
    override fun showDailySaleOrder(data: DailySaleOrderRespondBean) {
        data.let {
            tradeNo = it.trade_no
            shortNo = it.short_no
            payPrice = it.pay_price.toDouble()
            loadPayOrderByChannel(tradeNo)
        }
    }

    /**
     * Other channels take their channelId from the loaded pay types. The last entry whose payType
     * matches wins, and if none matches the id stays empty. The money value is formatted with two
     * decimals, so 84.5 becomes 84.50.
     */
    private fun loadPayOrderByChannel(tradeNo: String) {
        // The balance channel is recognised by AppConfig.PAY_BALANCE; it asks for member
        // settings first, so showMembers can decide whether a security code is needed.
        if (payType == AppConfig.PAY_BALANCE) {
            presenter.loadMembers()
        } else {
            var channelId = ""
            payTypes?.run {
                this.forEach {
                    if (payType == it.payType) {
                        channelId = it.channelId
                    }
                }
            }
            val params = mapOf("channel_id" to channelId,
                    "trade_no" to tradeNo,
                    "pay_type" to payType.toString(),
                    "money" to String.format("%.2f", payPrice),
                    "sense" to "5",
                    "description" to "购买团购商品",
                    "is_app" to "1")
            presenter.loadPayOrder(params)
        }
    }

    /**
     * Success opens the result page by short number and finishes; any other status schedules the
     * order-detail jump after 300 ms.
     */
    override fun onPayStateLoaded(payState: PayStateBean) {
        if (payState.status == AppConfig.CheckState.PAY_SUCCESS) {
            dismissLoading()
            OrderPaySuccessActivity.launchByShortNo(this, shortNo, true, isGift)
            finish()
        } else {
            scheduleJumpToOrderDetailDelayed()
        }
    }

    /**
     * Balance payment finished: clears passwordPending, closes the pay-type dialog, opens the
     * result page with the fragment's address, posts a RefreshEvent and finishes.
     */
    override fun onPaySuccess() {
        passwordPending = false
        payTypeDialog?.dismiss()
        dismissLoading()
        OrderPaySuccessActivity.launch(this, tradeNo, shortNo, true, payType,
                orderFragment!!.getAddress(), isGift)
        EventBus.getDefault().post(RefreshEvent())
        finish()
    }

    /**
     * Dismisses the pay-type dialog so its window does not outlive the activity, disposes a
     * running pay-type request so its callbacks do not reach a destroyed screen, and detaches from
     * the presenter before super.onDestroy.
     */
    override fun onDestroy() {
        payTypeDialog?.dismiss()
        subscription?.dispose()
        presenter.detachView()
        super.onDestroy()
    }

}
