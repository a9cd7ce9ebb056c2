/*
 * Shows the result screen after a retail order payment and drives it from presenter callbacks.
 * initData reads the order numbers and flags from the launching intent, and initView puts the
 * status view into loading and fires three requests: order detail, member info and the pay-success
 * ad. When the order detail arrives, handleOrderDetail switches to the success state, asks for
 * recommended products and may prompt for a security password. The recommended list is a
 * two-column grid under a header, and tapping a product's code icon requests a mini program code
 * whose callback opens the product share page. Four presenters are attached while the activity is
 * constructed and are detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.PaySuccessAdBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.OrderPaySuccessPresenter
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.util.CountdownHelper
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ContactCustomerServiceView
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.CloseDialog
import com.renvarex.wukong.widget.dialog.PlainDialog
import com.renvarex.wukong.widget.dialog.ThemedDialog
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.PaySuccessView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_order_pay_success.*
import app.session.UserSession
import app.media.GuildProductHelper

/**
 * The four view interfaces it implements are how the presenters below hand their results back to
 * it.
 */
class OrderPaySuccessActivity : BaseActivity(), PaySuccessView, MembersDetailView ,MiniProgramCodeView, GuildProductView{

    /**
     * Created on first access; only showError3 touches this and successWaitDialog, and reading
     * isShowing there is enough to create them.
     */
    private val generateDialog by lazy {
        PlainDialog(this)
    }

    private val successWaitDialog by lazy {
        CloseDialog(this)
    }

    /**
     * Attached during construction, before initView sends any request; detached in onDestroy.
     */
    private val orderPaySuccessPresenter = OrderPaySuccessPresenter().apply {
        attachView(this@OrderPaySuccessActivity)
    }

    private val membersPresenter = MembersPresenter().apply {
        attachView(this@OrderPaySuccessActivity)
    }

    // 查询推荐商品
    private val guildProductPresenter = GuildProductPresenter().apply {
        attachView(this@OrderPaySuccessActivity)
    }

    private val miniProgramSharePresenter = MiniProgramSharePresenter().apply {
        attachView(this@OrderPaySuccessActivity)
    }

    /**
     * Falls back to 0 when the extra is missing, as with launchByShortNo; only 0 lets
     * showSafeSetupTip prompt.
     */
    private var payType = 0
    /**
     * Picks the branch in queryPayStatus and is passed inverted when opening the order detail
     * page.
     */
    private var isSelf = false
    /**
     * Used for the order detail query, the order detail page and the number copied for customer
     * service.
     */
    private var shortNo = ""

    var tradeNo = ""
    var orderDetail : RetailOrderDetailBean? = null
    var shareCodeLoadingDialog: ThemedDialog? = null
    /**
     * Written by GuideItemDecoration: 0 means no product has been laid out yet, otherwise it holds
     * the adapter position of the first product, whose parity sets the columns.
     */
    var guideFirstPosition = 0
    /**
     * True unless the launcher passed false; onCheckOrderClick opens the single order detail when
     * true and the retail order list otherwise.
     */
    var toOrderDetail = true

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    override fun getLayoutId() = R.layout.activity_order_pay_success

    /**
     * Reads the launch extras; launchByShortNo puts no trade_no, pay_type or address, so those
     * fall back to an empty string, 0 and null.
     */
    override fun initData() {
        tradeNo = intent.getStringExtra(TRADE_NO) ?: ""
        shortNo = intent.getStringExtra(SHORT_NO)
        isSelf = intent.getBooleanExtra(IS_SELF, false)
        payType = intent.getIntExtra(PAY_TYPE,0)

        val isGift = intent.getBooleanExtra(IS_GIFT,false)
        toOrderDetail = intent.getBooleanExtra(IS_TO_ORDER_DETAIL,true)
        val address = if (intent.getSerializableExtra(ADDRESS) == null) {
            null
        } else intent.getSerializableExtra(ADDRESS) as AddressBean

        // The toolbar arrow just finishes, while the buttons below go home or to the orders.
        toolbar.setNavigationOnClickListener(::onToolbarBackClick)
    }

    /**
     * Cancels the countdown timer and detaches all four presenters attached in the field
     * initializers.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountdownHelper.cancelTimer()
        orderPaySuccessPresenter.detachView()
        membersPresenter.detachView()
        guildProductPresenter.detachView()
        miniProgramSharePresenter.detachView()
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val currentTime =  System.currentTimeMillis()
        // The status view stays in loading until handleOrderDetail gets a detail; showError3
        // switches it to the wait state instead.
        pay_states_view.showLoading()

        // 完成
        tv_finish.setOnClickListener(::onFinishClick)

        // 返回首页
        tv_back_home.setOnClickListener(::onBackHomeClick)

        // 查看订单
        tv_check_order.setOnClickListener(::onCheckOrderClick)

        // Opens customer service tagged with this page's label, then copies shortNo to the
        // clipboard, as the toast tells the user.
        ccsv_service.setOpenServiceListener(object : ContactCustomerServiceView.OpenServiceListener {
            override fun onOpenService() {
                ServiceUtil.openCustomerService(this@OrderPaySuccessActivity,"支付成功页面")
                ServiceUtil.copyToClipboard(applicationContext, shortNo)
                ToastHelper.showToast("已复制订单编号")
            }
        })

        // These three requests fire together; recommended products are only requested later, once
        // the order detail comes back.
        queryPayStatus()
        // 获取个人信息
        membersPresenter.loadMembers(false)
        // 支付成功，获取广告
        orderPaySuccessPresenter.loadPayAd()
    }

    // 查询支付状态
    private fun queryPayStatus() {
        if (isSelf){
            queryPayStatusByTradeNo(shortNo)
        }else {
            queryPayStatusByShortNo(shortNo)
        }
    }

    private fun queryPayStatusByShortNo(shortNo : String) {
        // Either branch posts short_no and trade_no together to loadOrderDetail.
        val body = mapOf("short_no" to shortNo, "trade_no" to tradeNo)
        orderPaySuccessPresenter.loadOrderDetail(body)
    }

    private fun queryPayStatusByTradeNo(shortNo: String) {
        val body = mapOf("short_no" to shortNo, "trade_no" to tradeNo)
        orderPaySuccessPresenter.loadOrderDetail(body)
    }


    @SuppressLint("SetTextI18n")
    override fun showOrderDetail(retailOrderDetailBean: RetailOrderDetailBean) {
        handleOrderDetail(retailOrderDetailBean)
    }

    /**
     * Rebuilds the grid on each call: the header is index 0, so product i of guideList sits at
     * adapter position i + 1, and an empty guideList leaves only the header.
     */
    override fun showGuildProducts(guideList: List<GuildProductBean>, isCheck: Boolean)  {
        val multipleList: ArrayList<GuideProductMultipleItem> = ArrayList()

        // 2 为头部，3 为商品项
        multipleList.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_TITLE, null))
        guideList.forEach {
            multipleList.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_PRODUCT,it))
        }
        val adapter = GuideProductAdapter(multipleList)

        // Two spans, with GuideSpanSizeLookup giving each product one, so products pair up two per
        // row under the full-width header.
        val gridLayoutManager = GridLayoutManager(this, 2)

        // The lookup, the decoration and the adapter all index the same multipleList, so their
        // positions agree.
        val spanSizeLookup = GuideSpanSizeLookup(multipleList)
        gridLayoutManager.spanSizeLookup = spanSizeLookup

        // 设置列表之间的分割线
        val dp10 = DisplayHelper.dpToPx(10f)!!
        // Adds the decoration only when none is attached, so a later call keeps the first
        // decoration and its list rather than stacking offsets.
        while (rl_guide.itemDecorationCount == 0) {
            rl_guide.addItemDecoration(GuideItemDecoration(multipleList,this@OrderPaySuccessActivity,dp10))
        }

        rl_guide.layoutManager = gridLayoutManager
        // Passes multipleList so the handler can map the adapter position back to its bean.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onGuideItemChildClick(adapter, view, position, multipleList)
        }

        rl_guide.adapter = adapter
    }

    /**
     * Shared failure callback; it also closes the share code spinner so a failed code request does
     * not leave it showing.
     */
    @SuppressLint("SetTextI18n")
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
        dismissLoadingDialog()
    }

    /**
     * Marks the payment as failed and closes both lazy dialogs if they are showing.
     */
    @SuppressLint("SetTextI18n")
    fun showError3(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
        showPayFailed()
        if (generateDialog.isShowing){
            generateDialog.dismiss()
        }
        if (successWaitDialog.isShowing){
            successWaitDialog.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showMembersDetail(data: MembersBean) {

    }

    /**
     * obj is cast to the GuildProductBean that requestProductCode sent along with loadSharePic;
     * any other type makes the cast throw.
     */
    @SuppressLint("SetTextI18n")
    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, baseMapIndexIndex: Int, obj: Any?) {
        dismissLoadingDialog()
        val data = obj as GuildProductBean
        var page = ""
        var orderType = 1
        // Maps order_type to the share order type and page path: 3 gives 2, 2 gives 3, 4 gives 5,
        // and anything else keeps 1 with is_platform=1. For example order_type 2 with mid 8 and
        // product_id 5 gives orderType 3 and pages/supermarket/superProduct?member_id=8&id=5.
        when (data.order_type) {
            TYPE_SPECIAL -> {
                orderType = 2
                page = "pages/product/specialDetail?member_id=${miniProgramCodeBean.mid}&id=${data.product_id}&sale_market_id=${data.sale_market_id}"
            }
            TYPE_SUPERMARKET -> {
                orderType = 3
                page = "pages/supermarket/superProduct?member_id=${miniProgramCodeBean.mid}&id=${data.product_id}"
            }
            // 补货
            TYPE_REPLENISHMENT -> {
                orderType = 5
                page = "pages/product/recommendProduct?member_id=${miniProgramCodeBean.mid}&id=${data.product_id}"
            }
            else -> {
                page = "pages/product/product?member_id=${miniProgramCodeBean.mid}&id=${data.product_id}&is_platform=1"
            }
        }

        val product  = data

        val shareInfoBean = ShareInfoBean(data.name,"",page,data.cover)

        // Passes the bitmap and base map config from the code response, a type from
        // GuildProductHelper.mapItemType and the product's coupon flag.
        ProductShareActivity.startForGuild(this, product, shareInfoBean,
                miniProgramCodeBean.codeBitmap, miniProgramCodeBean.baseMapConfigBean, GuildProductHelper.mapItemType(product.order_type), orderType, product.has_coupon)
    }

    fun onSubscribe(disposable: Disposable) {
    }

    override fun loadData() {
    }

    override fun showEmpty() {
    }

    override fun dismissLoading() {
    }

    override fun showLoading() {
    }

    // 支付成功-获取广告
    override fun showSuccessAd(paySuccessAdBean: PaySuccessAdBean) {
        // Only is_show equal to 1 reveals the ad; otherwise iv_ad keeps its layout visibility and
        // gets no click handler.
        if (1 == paySuccessAdBean.is_show){
            iv_ad.visibility = View.VISIBLE
            Glide.with(this).load(paySuccessAdBean.ad_pic_url).into(iv_ad)
            iv_ad.setOnClickListener {
                onPaySuccessAdClick(paySuccessAdBean, it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK sends the user home; other results are ignored.
        if (requestCode == 100 && RESULT_OK == resultCode) {
            jumpToHomePage()
        }
    }

    /**
     * Finishes after starting HomePageActivity so this screen, whose back key does nothing, is not
     * left on the back stack.
     */
    private fun jumpToHomePage() {
        val intent = Intent()
        intent.setClass(this@OrderPaySuccessActivity, HomePageActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 返回
     */
    private fun onToolbarBackClick(view: View) {
        finish()
    }

    /**
     * 完成
     */
    private fun onFinishClick(view: View) {
        jumpToHomePage()
    }

    /**
     * 返回首页
     */
    private fun onBackHomeClick(view: View) {
        // 跳转到首页
        jumpToHomePage()
    }

    /**
     * 查看订单
     */
    private fun onCheckOrderClick(view: View) {
        // The detail page receives !isSelf as its last argument; either way this screen finishes
        // afterwards.
        if(toOrderDetail){
            RetailOrderDetailActivity.start(this,shortNo,0,0,tradeNo,!isSelf)
        }else{
            //跳转零售订单列表
            RetailOrderListActivity.start(this, 1, 0)
        }

        finish()
    }

    /**
     * 推荐商品子控件点击
     */
    private fun onGuideItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, multipleList: ArrayList<GuideProductMultipleItem>) {
        // position indexes multipleList directly because the adapter was built from that list; the
        // header at index 0 carries null data.
        when (view.id) {
            R.id.iv_code -> {
                val item: GuideProductMultipleItem = multipleList[position]
                val data = item.data
                // 请求商品的小程序码
                requestProductCode(data as GuildProductBean)
            }
            R.id.tv_group -> {
                val item: GuideProductMultipleItem = multipleList[position]
                val data = item.data
                WuKongGroupDetailActivity.startByGuildProduct(this, data as GuildProductBean)
            }
        }
    }

    private fun onPaySuccessAdClick(paySuccessAdBean: PaySuccessAdBean, view: View) {
        WebActivity.start(this, paySuccessAdBean.ad_jump_url)
    }

    /**
     * Builds the page path and a compact scene map: p holds the product id for supermarket,
     * special and replenishment products, special ones add s for the sale market, and others use t
     * for the id with f set to 1.
     */
    private fun requestProductCode(data: GuildProductBean) {
        val baseMapParams = mutableMapOf<String, Any?>()
        val requestParams = mutableMapOf<String, Any?>()
        when(data.order_type){
            TYPE_SUPERMARKET -> {
                baseMapParams["page"]  ="pages/supermarket/superProduct"
                requestParams["p"] = data.product_id
            }
            TYPE_SPECIAL -> {
                baseMapParams["page"]  ="pages/product/specialDetail"
                requestParams["p"] = data.product_id
                requestParams["s"] = data.sale_market_id
            }
            // 补货
            TYPE_REPLENISHMENT -> {
                baseMapParams["page"]  ="pages/product/recommendProduct"
                requestParams["p"] = data.product_id
            }
            else -> {
                baseMapParams["page"] ="pages/product/product"
                requestParams["t"] = data.product_id
                requestParams["f"] = 1
            }
        }

        // scene is nested as a map inside the request rather than merged into it.
        baseMapParams["scene"] = requestParams
        // The spinner shown here is closed by showMiniProgramCode or showError.
        showLoadingDialog()
        // data is the object that showMiniProgramCode later casts back from obj.
        miniProgramSharePresenter.loadSharePic(baseMapParams, -1, data)
    }

    private fun dismissLoadingDialog() {
        // Checked for null because the dialog only exists after the first showLoadingDialog call.
        if (shareCodeLoadingDialog != null && shareCodeLoadingDialog!!.isShowing()) {
            shareCodeLoadingDialog!!.dismiss()
        }
    }

    /**
     * Requests recommended products before checking the result, so they load even when the detail
     * is null; a null detail leaves the status view loading and skips the security tip.
     */
    private fun handleOrderDetail(retailOrderDetailBean: RetailOrderDetailBean?) {

        requestGuideProducts()


        val order = retailOrderDetailBean
        orderDetail = order

        if (order != null) {
            pay_states_view.showSuccess()
            tv_pay_states.text = getString(R.string.order_pay_success)

            showSafeSetupTip()
        }
    }

    /**
     * Puts the status view into its wait state, hides the confirm icon and shows the failed text.
     */
    private fun showPayFailed() {
        pay_states_view.showWait()
        iv_pay_state_confirm.visibility = View.GONE
        tv_pay_states.text = getString(R.string.order_pay_failed)
    }

    private fun showLoadingDialog() {
        // Created once and reused across code requests; show is called only when it is not already
        // visible.
        if (shareCodeLoadingDialog == null)
            shareCodeLoadingDialog = ThemedDialog(this@OrderPaySuccessActivity)

        shareCodeLoadingDialog?.let {
            if (!it.isShowing)
                it.show()
        }
    }

    private fun showSafeSetupTip() {
        val member = UserSession.member
        val hasSecurity = member?.has_security
        val globalConfig = WuKongApplication.getInstance().globalConfig
        // Prompts only when all three hold: global security_mode is "1", the member's has_security
        // is not 1 (a missing member or field counts as not set), and payType is 0. For example
        // security_mode "1", has_security 0 and payType 0 shows the dialog, while payType 1 does
        // not.
        if (globalConfig?.security_mode == "1"&&
                (hasSecurity == null || hasSecurity != 1) && payType == 0) {
            WuKongAlterDialog.show(this, message = "为确保你的资金安全，建议你设置安全密码", leftButtonText = "忽略",
                    rightButtonText = "设置", rightButtonAction = {
                openSafeSettingPage()
            })
        }
    }

    /**
     * Starts the settings page without finishing, so the user comes back here afterwards.
     */
    private fun openSafeSettingPage() {
        val intent = Intent()
        intent.setClass(this@OrderPaySuccessActivity, SafeSettingActivity::class.java)
        startActivity(intent)
    }

    private fun requestGuideProducts() {
        // Fixed parameters type 0 and limit 20; the returned list is rendered by
        // showGuildProducts.
        val params = mapOf("type" to 0, "limit" to 20)
        guildProductPresenter.getGuideList(params, false)
    }

    companion object {

        /**
         * Order type codes compared against GuildProductBean.order_type in showMiniProgramCode and
         * requestProductCode; the other constants are intent extra keys.
         */
        private const val TYPE_SPECIAL = 3
        private const val IS_GIFT = "is_gift"
        private const val IS_SELF = "is_self"
        private const val SHORT_NO = "short_no"
        private const val PAY_TYPE = "pay_type"
        private const val TRADE_NO = "trade_no"
        private const val ADDRESS = "address"
        private const val TYPE_SUPERMARKET = 2
        private const val IS_TO_ORDER_DETAIL = "is_to_order_detail"
        private const val TYPE_REPLENISHMENT = 4

        /**
         * Puts every extra that initData reads; isToOrderDetail defaults to true.
         */
        fun launch(
            context: Activity,
            tradeNo: String,
            shortNo: String,
            isSelf: Boolean,
            payType: Int,
            address: AddressBean?,
            isGift: Boolean,
            isToOrderDetail:Boolean = true
        ) {
            val intent = Intent(context, OrderPaySuccessActivity::class.java)
            intent.putExtra(TRADE_NO, tradeNo)
            intent.putExtra(IS_SELF, isSelf)
            intent.putExtra(PAY_TYPE, payType)
            intent.putExtra(SHORT_NO, shortNo)
            intent.putExtra(ADDRESS, address)
            intent.putExtra(IS_GIFT, isGift)
            intent.putExtra(IS_TO_ORDER_DETAIL,isToOrderDetail)
            context.startActivity(intent)
        }

        /**
         * Omits trade_no, pay_type and address, so initData sees an empty tradeNo, payType 0 and a
         * null address, and payType 0 keeps the security prompt possible.
         */
        fun launchByShortNo(
            context: Activity,
            shortNo: String,
            isSelf: Boolean,
            isGift: Boolean?,
            isToOrderDetail:Boolean = true
        ) {
            val intent = Intent(context, OrderPaySuccessActivity::class.java)
            intent.putExtra(SHORT_NO, shortNo)
            intent.putExtra(IS_SELF, isSelf)
            intent.putExtra(IS_GIFT, isGift)
            intent.putExtra(IS_TO_ORDER_DETAIL,isToOrderDetail)
            context.startActivity(intent)
        }
    }

}
