/*
 * Runs the order confirmation screen for a single product. initView reads the order type, product,
 * spec text, sku id, quantity and image from the arguments, picks the matching sku and computes
 * the goods total; loadData then fills either the virtual-goods layout (phone entry) or the
 * shipped-goods layout (address, freight, remarks, overseas notice). Presenter callbacks change
 * shared state (address, freight, couponDiscount, couponMemberId, goldEnabled), redraw the order
 * total through getOrderTotal and call updateCoupon on the hosting ConfirmOrderActivityTag.
 * initView must run before loadData, and for shipped orders the default address loads first, then
 * coupons, then member details. The host reads the results back through the public getters.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.bean.FreightBean
import com.renvarex.wukong.mvp.bean.GifConfigBean
import com.renvarex.wukong.mvp.bean.GlobalConfigBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.presenter.ConfirmOrderPresenterTag
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.activity.MyAddressListActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WishGoalVideoActivity
import com.renvarex.wukong.ui.adapter.RemarksAdapter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.dialog.CloseIconDialog
import com.renvarex.wukong.widget.dialog.CouponDialog
import com.test.banner.ConfirmOrderActivityTag
import app.view2.MembersDetailView
import app.view2.OrderCouponView
import com.bumptech.glide.Glide
import app.session.UserSession
import java.math.BigDecimal
import java.text.DecimalFormat
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_confirm_order.*

class ConfirmOrderFragment : BaseFragment(), OrderCouponView, MembersDetailView {

    // 0 means a shipped order with address, freight picker and freight in the totals; any other
    // value hides the address area and leaves freight out.
    private var orderType = 0
    // Set in initView from the "goods_data" argument; reading it earlier throws because it is
    // lateinit.
    private lateinit var mData: WuKongGroupDetailBean
    private lateinit var mGoodsSpecInfo: String
    private var skuId = 0
    // Found in initView by matching skuId; stays null when no sku matches, and every price read
    // then falls back to mData.
    private var selectedSku: WuKongGroupDetailBean.Buy.Sku? = null
    private var selectNum = 0
    private var address: AddressBean? = null
    // These three are set only by fillAddress or showDefaultAddress, so requestFreight must not
    // run before an address exists.
    private lateinit var mProvince: String
    private lateinit var mCity: String
    private lateinit var mArea: String
    private var goodsImage: String = ""
    // Unit price times selectNum, computed once in initView; for example 12.5 × 3 = 37.5. It never
    // includes freight or coupon.
    private var goodsTotal = 0.0 // 商品总价
    private var freight: FreightBean? = null // 商品快递
    // Last list given to showFreight; freight holds the chosen entry of this list, the first one
    // by default.
    private var freights: List<FreightBean>? = null // 快递模板
    private val priceFormat = DecimalFormat("0.00") // 商品价格格式

    private var remarksAdapter: RemarksAdapter? = null
    // Holds the ticked preset remarks only; the free-text "other" entry is never added here.
    private val selectedRemarks = ArrayList<RemarksBean>() // 选择的备注

    // Subtracted in getOrderTotal; 0.0 while no coupon is chosen.
    private var couponDiscount: Double = 0.0 // 优惠券优惠金额
    private var coupons: MutableList<CouponBean> = ArrayList()
    private var couponInstruction: CouponInstructionBean? = null
    private var instructionDialog: CommonDialog? = null
    // 0 means no coupon; every total change passes it to the host through updateCoupon.
    private var couponMemberId: Int = 0

    private var goldPoundUsed: Int = 0

    // Turned on only in showMembersDetail when the member has a positive golden_pound balance.
    private var goldEnabled: Boolean = false

    // Both presenters are attached in initView and detached in onDetach.
    private val mPresenter: ConfirmOrderPresenterTag by lazy { ConfirmOrderPresenterTag() }

    private val mMembersPresenter: MembersPresenter by lazy { MembersPresenter() }

    var couponDialog: CouponDialog? = null

    /**
     * 请求快递费
     */
    private fun requestFreight() {
        (activity as? ConfirmOrderActivityTag)?.setPayEnabled(false)
        val params = mapOf(
            "product_sku_id" to skuId,
            "province" to mProvince,
            "city" to mCity,
            "area" to mArea,
            "product_num" to selectNum
        )
        mPresenter.loadFreight(params)
    }

    // Builds the screen after initView. It fills the savings panel for logged-in users, then picks
    // the virtual or shipped layout from data.virtual.is_virtual, starts the loads that branch
    // needs, and wires the coupon row for both.
    override fun loadData() {

        // Hard cast: the host activity must implement ConfirmOrderActivityTag, or this throws.
        val tag = activity as ConfirmOrderActivityTag

        val v = freight?.let {
            it.freight
        } ?: 0.0

        if (!WKSSOUtil.isGuest()) {
            // A non-guest session is expected to hold a member; the !! throws otherwise.
            val member = UserSession.member!!
            val save_money: Double = member.save_money?.toDouble() ?: 0.0

            // save = (sale_price − price) × selectNum, e.g. (20 − 15) × 2 = 10. If a price fails
            // to parse, save stays 0.
            var save = 0F
            try {
                val price = selectedSku?.sku_price ?: mData.price
                val sale_price = selectedSku?.sale_price ?: mData.sale_price
                val actPrice = sale_price.toFloat() - price.toFloat()
                save = actPrice * selectNum
            } catch (e: Exception) {

            }

            // Shows the stored save_money amount only when it is positive; otherwise the tip
            // replaces it.
            if (save_money > 0) {
                tv_save_tip.visibility = View.GONE
                tv_save_holder.visibility = View.VISIBLE
                tv_save.text = "¥${UserSession.member!!.save_money}"
            } else {
                tv_save_tip.visibility = View.VISIBLE
                tv_save_holder.visibility = View.GONE
            }
            tv_account_save.text = "¥${PriceFormatter.formatPriceString(save.toString())}"
        }

        val data: WuKongGroupDetailBean = mData

        // Virtual goods need no address, freight or remarks; a phone number is the only input that
        // gates payment.
        if (data.virtual.is_virtual == 1) {
            //虚拟商品
            layoutStatusView!!.showContent()

            ll_virtual_goods_content_area.visibility = View.VISIBLE
            lly_beizhu.visibility = View.GONE
            //设置手机号item
            var phoneString = et_virtual_consignee_phone.text
            // Sets the initial pay state from any text already in the field; PhoneTextWatcher
            // keeps it in sync afterwards.
            tag.setPayEnabled(phoneString.length > 0)
            et_virtual_consignee_phone.addTextChangedListener(PhoneTextWatcher(tag, this))
            iv_virtual_phone_delete.setOnClickListener {
                et_virtual_consignee_phone.setText("")
            }

            ll_normal_goods_content_area.visibility = View.GONE
            // Uses the first album image, so album must be non-null and non-empty here.
            Glide.with(this@ConfirmOrderFragment)
                .load(data.album!![0])
                .placeholder(com.luck.picture.lib.R.color.white)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions.bitmapTransform(
                        com.bumptech.glide.load.MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                DensityUtil.dp2px(3),
                                0, RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                    )
                )
                .thumbnail(0.5F)
                .into(iv_virtual_goods_image)
            tv_virtual_goods_title.text = data.name
            if (mGoodsSpecInfo.isNotEmpty()) {
                tv_virtual_goods_spec_info.text = String.format(getString(R.string.spec_info_format), mGoodsSpecInfo)
            } else {
                tv_virtual_goods_spec_info.text = String.format(getString(R.string.spec_info_format), "均码")
            }
            val priceText = selectedSku?.let {
                String.format(getString(R.string.order_confirm_price_text), it.sku_price)
            } ?: String.format(getString(R.string.order_confirm_price_text), data.price)
            tv_virtual_goods_price.text = priceText
            tv_virtual_sum_goods_count.text =
                String.format(getString(R.string.confirm_order_sum_goods_format), selectNum)
            tv_virtual_sum_order_price.text =
                String.format(getString(R.string.money_format), priceFormat.format(goodsTotal))
            // Virtual orders have no freight, so coupons are requested at once using goodsTotal
            // alone.
            tag.updateCoupon(couponMemberId)
            checkOrderPrice(goodsTotal)
        } else {
            // Requests the preset remarks; showRemarks builds the grid when they arrive.
            mPresenter.loadRemarks()

            ll_virtual_goods_content_area.visibility = View.GONE
            ll_normal_goods_content_area.visibility = View.VISIBLE

            lly_beizhu.visibility = View.VISIBLE
            tv_spec_info.visibility = View.VISIBLE
            ll_address_area.setOnClickListener {
                goToAddressList()
            }
            lly_teach.setOnClickListener {
                mPresenter.loadGifConfig()
            }

            Glide.with(this).load(goodsImage)
                .placeholder(com.luck.picture.lib.R.color.white)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions.bitmapTransform(
                        com.bumptech.glide.load.MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                DensityUtil.dp2px(3),
                                0, RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                    )
                )
                .thumbnail(0.5F)
                .into(iv_goods)
            tv_goods_title.text = data.name
            val goodsPrice = selectedSku?.let {
                String.format(getString(R.string.order_confirm_price_text), priceFormat.format(it.sku_price.toDouble()))
            } ?: String.format(getString(R.string.order_confirm_price_text), priceFormat.format(data.price.toDouble()))
            tv_goods_price.text = goodsPrice
            tv_sum_goods.text = String.format(getString(R.string.confirm_order_sum_goods_format), selectNum)
            tv_sum_goods_price.text =
                String.format(getString(R.string.money_format), priceFormat.format(goodsTotal))
            if (mGoodsSpecInfo.isNotEmpty()) {
                tv_spec_info.text = String.format(getString(R.string.spec_info_format), mGoodsSpecInfo)
            } else {
                tv_spec_info.text = "规格：均码"
            }

            if (orderType == 0) {
                if (freight != null) {
                    tv_sum_order_price.text =
                        String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
                } else {
                    tv_sum_order_price.text =
                        String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
                }
                // The freight label shows this prompt until showFreight selects a template.
                tv_goods_freight.text = "选择快递"
            } else {
                tv_sum_order_price.text =
                    String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
            }

            tag.updateCoupon(couponMemberId)

            if (data.is_overseas == 1) {
                rl_over_sea.visibility = View.VISIBLE
                tv_oversea_tips.visibility = View.VISIBLE
                //设置颜色，协议字段高亮显示

                val builder = SpannableStringBuilder("提交订单则代表您同意用户海外购须知")

                val globalConfigBean: GlobalConfigBean? = WuKongApplication.instance.globalConfig
                globalConfigBean?.let {
                    // The link span is added only when the global config supplies abroadBuyRule,
                    // but the colour span below is always added, so the phrase is highlighted even
                    // when it is not clickable.
                    it.abroadBuyRule?.let { abroadBuyRule ->
                        builder.setSpan(
                            UrlSpan(abroadBuyRule),
                            10, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                var textColor: Int = Color.parseColor("#FF9500")
                // Uses the same 10 to 17 range as the link span, so colour and link cover the same
                // characters of the literal; edit both if the text changes.
                builder.setSpan(
                    ForegroundColorSpan(textColor),
                    10, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
                tv_oversea_tips.movementMethod = LinkMovementMethod.getInstance()
                tv_oversea_tips.text = builder
            }

            // Shipped orders fetch the default address first and request coupons from
            // showDefaultAddress; other types request coupons now with goodsTotal.
            if (orderType == 0) {
                requestPrepare()
            } else {
                layoutStatusView!!.showContent()
                checkOrderPrice(goodsTotal)
            }
        }

        rl_coupon.setOnClickListener {
            // The dialog is built once on the first tap with the coupons list as it is at that
            // moment, then reused.
            if (couponDialog == null) {
                couponDialog = CouponDialog(context, coupons, true)
                couponDialog!!.setListener(object : CouponDialog.CouponSelectListener {
                    override fun onCouponSelected(best_key: Int) {
                        // -1 means the user cleared the selection; index 0 is the coupon
                        // showCoupons auto-selected, so it gets the "best offer" wording.
                        if (best_key == -1) {
                            couponDiscount = 0.0
                            couponMemberId = 0
                            tv_coupon_text.text = "${coupons.size}张可用"
                        } else {
                            // E.g. a coupon discount of "10" makes couponDiscount 10.0, and
                            // getOrderTotal then subtracts it.
                            couponDiscount = coupons[best_key].coupon_type_discount.toDouble()
                            val couponDiscountPrice = PriceFormatter.formatPriceTrimmed(couponDiscount)
                            couponMemberId = coupons[best_key].coupon_member_id.toInt()
                            if (best_key == 0) {
                                tv_coupon_text.text = "已帮你选择最佳优惠-¥$couponDiscountPrice"
                            } else {
                                tv_coupon_text.text = "-¥${couponDiscountPrice}"
                            }
                        }
                        // Every coupon change redraws the total and tells the host the new coupon
                        // id.
                        tv_sum_order_price.text =
                            String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
                        tag.updateCoupon(couponMemberId)
                    }

                    override fun onUseTips() {
                        // The instruction is fetched once; showCouponInstruction caches it and
                        // opens the dialog, later taps reuse the cache.
                        if (couponInstruction == null) {
                            mPresenter.loadCouponInstruction()
                        } else {
                            showCouponInstructionDialog()
                        }
                    }

                    override fun onCouponDetailClick(position: Int) {

                    }
                })
            }

            couponDialog?.show()
        }
    }

    /**
     * 填充地址信息
     */
    private fun fillAddress() {
        // A null address leaves every view unchanged; otherwise it also stores the region that
        // requestFreight sends.
        val it = address
        if (it != null) {
            tv_add_address_hint.visibility = View.GONE
            address_area.visibility = View.VISIBLE
            tv_name.text = it.name
            tv_phone.text = it.mobile
            tv_address.text = it.province + it.city + it.area + it.address
            mProvince = it.province
            mCity = it.city
            mArea = it.area
        }
    }

    /**
     * 前往地址列表页
     */
    private fun goToAddressList() {
        val intent = Intent(context, MyAddressListActivity::class.java)
        // The result comes back in onActivityResult under request code 0 with the "Address" and
        // "Freights" extras.
        intent.putExtra("type", 2)
        intent.putExtra("sku", skuId)
        intent.putExtra("num", selectNum)
        startActivityForResult(intent, 0)
    }

    /**
     * 选择物流模板
     */
    private fun showFreightDialog() {
        // Refuses without an address and shows a toast when there is no template; otherwise it
        // opens a picker over the templates, preselecting the current freight.
        val tag = (activity as ConfirmOrderActivityTag)
        if (address == null) {
            ToastUtil.show("请添加收货地址！")
        } else if (freights != null && freights!!.isNotEmpty()) {
            // 只有一个快递模板时无需选择
            if (freights!!.size == 1) return

            val data: MutableList<String> = ArrayList()

            for (bean in freights!!) {
                // Each row is the template name followed by ¥ and its formatted freight, in the
                // same order as freights.
                data.add(bean.template_name + " ¥" + PriceFormatter.formatPrice(bean.freight))
            }
            var defaultPosition = 0

            freight?.let {
                // indexOf relies on FreightBean equality; when the current freight is not found,
                // the picker starts at row 0.
                val tempPosition = freights!!.indexOf(freight!!)
                if (tempPosition >= 0) defaultPosition = tempPosition
            }

            val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(tag) { options1, options2, options3, v ->
                val pickerModel = freights!![options1]
                freight = pickerModel
                // A zero or negative freight shows only the template name, with no price.
                if (pickerModel.freight <= 0) {
                    tv_goods_freight.text = freight!!.template_name
                } else {
                    tv_goods_freight.text =
                        "${freight!!.template_name} ¥${PriceFormatter.formatPrice(freight!!.freight)}"
                }

                tv_sum_order_price.text =
                    String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
                tag.updateCoupon(couponMemberId)
            }
                .setCancelColor(Color.parseColor("#656565"))
                .setSubmitColor(Color.parseColor("#FF7A0D"))
                .setDecorView(tag.window!!.decorView.findViewById<ViewGroup>(android.R.id.content))
                .setSubmitText("确认")
                .setSelectOptions(defaultPosition)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5F)
                .build<String>()
            pvOptions.setPicker(data)
            pvOptions.show()
        } else {
            ToastUtil.show("当前地区不支持物流配送！")
        }
    }

    private fun showCouponInstructionDialog() {
        // Built only once; title and HTML come from couponInstruction at that first build.
        if (instructionDialog == null) {
            instructionDialog = CommonDialog(context, 2131493085)
            instructionDialog!!.getView<ImageView>(R.id.iv_close).setOnClickListener {
                instructionDialog!!.dismiss()
            }
            instructionDialog!!.getView<TextView>(R.id.tv_title).setText(couponInstruction?.coupon_instructions?.title)

            val webView = instructionDialog!!.getView<WebView>(R.id.wv_content)
            // Shrinks the WebView text to 90% of its default size.
            webView.settings.textZoom = 90
            webView.loadData(
                couponInstruction?.coupon_instructions?.description,
                "text/html; charset=UTF-8", null
            )
        }
        instructionDialog?.show()
    }

    // Stores the template list and selects its first entry. It is called by the presenter and by
    // onActivityResult after an address is picked.
    override fun showFreight(list: List<FreightBean>) {
        freights = list

        // With no template pay stays disabled, the freight row is hidden and an error line is
        // shown.
        if (list.isEmpty()) {
            ToastUtil.show("当前地区不支持物流配送！")
            layoutLog.visibility = View.GONE
            tv_yf_error.visibility = View.VISIBLE
        } else {

            (activity as? ConfirmOrderActivityTag)?.setPayEnabled(true)

            // The arrow is hidden for a single template because showFreightDialog does nothing in
            // that case.
            if (list.size == 1) {
                imgLog.visibility = View.GONE
            } else {
                imgLog.visibility = View.VISIBLE
            }

            // The first template becomes the default freight; a zero freight shows only its name.
            list[0].let {
                if (it.freight <= 0) {
                    tv_goods_freight.text = it.template_name
                } else {
                    tv_goods_freight.text = "${it.template_name} ¥${PriceFormatter.formatPrice(it.freight)}"
                }
                freight = it
            }

            tv_sum_order_price.text =
                String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
            (activity as ConfirmOrderActivityTag).updateCoupon(couponMemberId)

        }
    }

    override fun showError(msg: String, status: Int) = showError3(msg, status)

    // Every error closes the loading state and shows the message as a toast; screen state is left
    // unchanged.
    override fun showError3(errorMsg: String, code: Int) {
        dismissLoading()
        ToastUtil.show(errorMsg)
    }

    override fun showCouponInstruction(couponInstructionBean: CouponInstructionBean) {
        couponInstruction = couponInstructionBean
        showCouponInstructionDialog()
    }

    fun isFreightMissing(): Boolean {
        // True only when no freight is chosen and there is no template list, or the list is empty.
        return freight == null && (freights == null || freights!!.isEmpty())
    }

    fun getGoldPoundUsed(): Int {
        return goldPoundUsed
    }

    // Requests coupons usable for sum on this product, and showCoupons receives them. place is 2
    // with place_id for a special market, 1 for a market product and 4 otherwise.
    fun checkOrderPrice(sum: Double) {
        val map: MutableMap<String, Any> = mutableMapOf(
            "price" to sum,
            "product_id" to mData.product_id
        )

        var place = 4
        // 这里有个特殊情况，如果是特价商品，则place传1， 否则传4
        val activity = activity as ConfirmOrderActivityTag
        if (activity.isSpecialMarket()) {
            map["place_id"] = activity.getSaleMarketId()
            place = 2
        } else if (activity.isMarketProduct()) {
            place = 1
        }
        map["place"] = place
        mPresenter.loadCoupons(map)
    }

    // Returns the yuan to deduct with gold pounds and sets goldPoundUsed and the gold row. E.g.
    // total 12.34 with pound_ratio 100 gives 1234 pounds; a balance of 500 caps it at 500, i.e. 5
    // yuan. The result is nonzero only when cb_gold_ban is checked.
    fun calculateGoldDiscount(): Double {

        var payPrice = 0.0

        // Needs a member in UserSession; the !! throws when there is none.
        if (goldEnabled && UserSession.member?.golden_pound!! > 0 && UserSession.member?.pound_ratio!! != 0) {
            var orderPrice = getOrderTotal()
            // When a coupon has pushed the total down to the 0.01 floor, no gold is used and the
            // row is hidden.
            if (orderPrice <= 0.01 && couponDiscount > 0) { // 优惠券使用完了
                goldPoundUsed = 0
                ll_gold_ban.visibility = View.GONE
                return payPrice
            }

            ll_gold_ban.visibility = View.VISIBLE

            // Rounds the total half-up to 2 decimals, multiplies by pound_ratio, and toInt drops
            // any fraction.
            goldPoundUsed = BigDecimal(orderPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal(UserSession.member?.pound_ratio!!)).toInt()

            var pricePrice = UserSession.member?.golden_pound!!

            val discountText: String
            // Caps usage at the member's balance; the yuan text is always pounds divided by
            // pound_ratio.
            if (goldPoundUsed > pricePrice) {
                goldPoundUsed = UserSession.member?.golden_pound!!
                discountText = PriceFormatter.formatPriceTrimmed(pricePrice.toDouble() / UserSession.member?.pound_ratio!!)
            } else {
                discountText = PriceFormatter.formatPriceTrimmed(goldPoundUsed.toDouble() / UserSession.member?.pound_ratio!!)
            }

            tv_gold_ban.text = "可用${goldPoundUsed}金箍镑抵扣${discountText}元"

            // The amount goes through formatPriceTrimmed and is parsed back, so the returned value
            // matches the text shown.
            payPrice = if (cb_gold_ban.isChecked) discountText.toDouble() else 0.0

        } else {

            goldPoundUsed = 0

        }
        return payPrice
    }

    override fun showGifConfig(data: GifConfigBean) {
        WishGoalVideoActivity.start(activity, data.video)
    }

    // The typed message counts only while the remarks switch is on.
    fun getUserMessage(): String {
        if (sb_remarks.isChecked) {
            return et_user_message.text.toString()
        } else {
            return ""
        }
    }

    // An empty area_code means no default address, and the add-address hint is shown instead.
    // Coupons are requested either way, using goodsTotal without freight.
    override fun showDefaultAddress(data: WuKongGroupDefaultAddressBean) {
        layoutStatusView!!.showContent()
        if (data.area_code.isNotEmpty()) {
            tv_name.text = data.contacter
            tv_phone.text = data.mobile
            tv_address.text = data.province + data.city + data.area + data.address
            address = AddressBean(
                data.contacter,
                data.mobile,
                "",
                data.province,
                data.city,
                data.area,
                data.address,
                data.area_code,
                data.address_id,
                1
            )
            mProvince = data.province
            mCity = data.city
            mArea = data.area
            tv_add_address_hint.visibility = View.GONE
            address_area.visibility = View.VISIBLE
            // Runs only after mProvince, mCity and mArea are set above, which requestFreight
            // needs.
            requestFreight()
        } else {
            tv_add_address_hint.visibility = View.VISIBLE
            address_area.visibility = View.GONE
        }
        checkOrderPrice(goodsTotal)
    }

    fun getAddress(): AddressBean? {
        return address
    }

    // Goods plus freight (shipped orders only) minus the coupon, floored at 0.01. E.g. 37.5 + 8 −
    // 10 = 35.5; with a 50 coupon, 45.5 ≤ 50 gives 0.01.
    fun getOrderTotal(): Double {
        var total = goodsTotal
        if (orderType == 0) {
            freight?.let {
                total += it.freight
            }
        }
        // 减去优惠券，如果减到0元，那么也还是得显示1分钱给用户看的
        val couponTotal = if (total <= couponDiscount) {
            0.01
        } else {
            total - couponDiscount
        }
        // Passed through formatPriceTrimmed and parsed back so the value matches the displayed
        // precision.
        return PriceFormatter.formatPriceTrimmed(couponTotal).toDouble()

    }

    /** Goods plus freight (orderType 0 only), before the coupon. */
    fun getTotalPrice(): Double = goodsTotal + if (orderType == 0) freight?.freight ?: 0.0 else 0.0

    fun getCouponDiscount(): Double = couponDiscount

    // Handles the address-list result: -1 is Activity.RESULT_OK. The new address clears the old
    // freight, and the returned templates are applied through showFreight, which selects the first
    // one.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 0 && -1 == resultCode && intent != null) {
            address = intent.getSerializableExtra("Address") as AddressBean
            fillAddress()
            freight = null
            tv_yf_error.visibility = View.GONE
            layoutLog.visibility = View.VISIBLE
            tv_goods_freight.text = "选择快递"

            // Cast without a null check, so the address list must always return "Freights" along
            // with "Address".
            val freights = intent.getSerializableExtra("Freights") as ArrayList<FreightBean>
            showFreight(freights)
        }
    }

    // Detaching both presenters stops later callbacks from reaching this fragment's views.
    override fun onDetach() {
        mPresenter.detachView()
        mMembersPresenter.detachView()
        super.onDetach()
    }

    // Clickable span that opens url in WebActivity; updateDrawState removes the underline so only
    // the colour span marks the link.
    inner class UrlSpan(var url: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            WebActivity.start(activity as Context, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    // Wires the remarks switch and, for non-virtual goods, builds a three-column grid of the
    // presets plus an "other" entry that reveals a free-text field.
    override fun showRemarks(list: ArrayList<RemarksBean>) {

        sb_remarks.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ll_remarks_content.visibility = View.VISIBLE
                // Posted so the scroll runs after the newly shown content has been laid out.
                sv_order.post {
                    sv_order.fullScroll(View.FOCUS_DOWN)
                }
            } else {
                ll_remarks_content.visibility = View.GONE
            }

        }

        if (mData.virtual.is_virtual == 1) {
            ll_remarks_content.visibility = View.GONE
        } else {
            //自己输入
            val byHand = RemarksBean(false, 10000, getString(R.string.other))
            list.add(byHand)

            remarksAdapter = RemarksAdapter(R.layout.item_remarks, list)
            // At most one item is selected, tracked by selectedRemarkIndex; tapping the selected
            // item again clears it.
            remarksAdapter!!.setOnItemClickListener { adapter, view, position ->
                et_user_message.visibility = View.GONE
                val remark = adapter.getData()[position] as RemarksBean
                if (selectedRemarkIndex != -1) {
                    if (selectedRemarkIndex == position) {
                        remark.isSelect = false
                        selectedRemarkIndex = -1
                    } else {
                        val oldRemarks = adapter.getData()[selectedRemarkIndex] as RemarksBean
                        oldRemarks.isSelect = false
                        // The previous pick is removed from selectedRemarks unless it was "other",
                        // which is never in the list.
                        if (oldRemarks.label != getString(R.string.other)) {
                            selectedRemarks.remove(oldRemarks)
                        }
                        remark.isSelect = true
                        selectedRemarkIndex = position
                    }
                } else {
                    remark.isSelect = true
                    selectedRemarkIndex = position
                }

                if (remark.label == getString(R.string.other) && remark.isSelect) {
                    et_user_message.visibility = View.VISIBLE
                    sv_order.post {
                        sv_order.fullScroll(View.FOCUS_DOWN)
                    }
                }

                // Only preset remarks go into selectedRemarks; "other" contributes through
                // getUserMessage.
                if (remark.label != getString(R.string.other)) {
                    if (remark.isSelect) {
                        selectedRemarks.add(remark)
                    } else {
                        selectedRemarks.remove(remark)
                    }
                }

                adapter.notifyDataSetChanged()
            }
            val gridLayoutManager = GridLayoutManager(context, 3)

            rl_remarks.layoutManager = gridLayoutManager
            rl_remarks.adapter = remarksAdapter
        }
    }

    // -1 means no remark is selected.
    private var selectedRemarkIndex = -1

    // Returns the live list, not a copy; empty while the remarks switch is off.
    fun getSelectedRemarks(): ArrayList<RemarksBean> {
        if (!sb_remarks.isChecked) {
            return ArrayList()
        }
        return selectedRemarks
    }

    // The first coupon is auto-selected as the best one and the total is redrawn. The coupons list
    // is replaced only when data is non-empty. Member details load after coupons either way.
    override fun showCoupons(data: List<CouponBean>?) {
        if (data == null || data.isEmpty()) {// 无优惠券
            tv_coupon_text.setTextColor(resources.getColor(R.color.wk_font_minor))
            tv_coupon_text.text = "你有0张优惠券可用"
        } else {
            tv_coupon_text.setTextColor(resources.getColor(R.color.sign_in_days_highlight))
            couponDiscount = data[0].coupon_type_discount.toDouble()
            couponMemberId = data[0].coupon_member_id.toInt()
            data[0].isBeChoose = true

            tv_coupon_text.text = "已帮你选择最佳优惠-¥${PriceFormatter.formatPriceTrimmed(couponDiscount)}"
            tv_sum_order_price.text =
                String.format(getString(R.string.money_format), PriceFormatter.formatPrice(getOrderTotal()))
            (activity as ConfirmOrderActivityTag).updateCoupon(couponMemberId)
            coupons = data as MutableList<CouponBean>
        }
        // The gold-pound row is set up in showMembersDetail only after coupons have arrived.
        mMembersPresenter.loadMembers(false)
    }

    /**
     * 快递模板id
     */
    fun getTemplateId(): String {
        // Empty string while no freight is selected.
        return freight?.let {
            it.template_id
        } ?: ""
    }

    fun getOrderType(): Int {
        return orderType
    }

    companion object {

        /**
         * The argument keys must match those read in initView.
         */
        fun newInstance(
            orderType: Int, data: WuKongGroupDetailBean, goodsSpecInfo: String,
            goodsSkuID: Int, goodsSelectNum: Int, attrImg: String
        ): ConfirmOrderFragment {
            val fragment = ConfirmOrderFragment()

            var args = fragment.arguments

            if (args == null) args = Bundle()

            args.putInt("type", orderType)
            args.putSerializable("goods_data", data)
            args.putString("goods_spec_info", goodsSpecInfo)
            args.putInt("goods_sku_id", goodsSkuID)
            args.putInt("goods_select_num", goodsSelectNum)
            args.putString("goods_attr_img", attrImg)

            fragment.arguments = args
            return fragment
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_confirm_order
    }

    fun requestPrepare() {
        // For shipped orders the answer arrives in showDefaultAddress, which then requests freight
        // and coupons.
        mPresenter.loadDefaultAddress()
    }

    fun hasAddress(): Boolean {
        return address != null
    }

    // data itself is not read; the gold row depends only on UserSession's golden_pound balance.
    // The host is notified at the end either way.
    override fun showMembersDetail(data: MembersBean) {
        if (UserSession.member?.golden_pound!! <= 0) {
            ll_gold_ban.visibility = View.GONE
        } else {
            goldEnabled = true
            // Toggling the checkbox only notifies the host, which is expected to recalculate using
            // calculateGoldDiscount.
            cb_gold_ban.setOnCheckedChangeListener { _, _ ->
                (activity as ConfirmOrderActivityTag).updateCoupon(couponMemberId)
            }

            iv_gold_tip.setOnClickListener {
                CommonDialog(activity as Context, R.layout.dialog_common_confirm).run {
                    setText2(R.id.dialog_title, "使用说明")
                    setText2(R.id.dialog_content, "1.金箍镑不可兑换现金\n2.100金箍镑抵扣1元")
                    setOnClick(R.id.dialog_confirm) {
                        dismiss()
                    }
                    show()
                }
            }
        }
        (activity as ConfirmOrderActivityTag).updateCoupon(couponMemberId)
    }

    // Attaches both presenters and shows loading until a loadData branch or showDefaultAddress
    // calls showContent. Then it reads the arguments, sets up views for the order type and
    // computes goodsTotal.
    override fun initView() {
        mPresenter.attachView(this)
        mMembersPresenter.attachView(this)
        layoutStatusView = statusView
        layoutStatusView!!.showLoading()

        arguments?.let {
            orderType = it.getInt("type", 0)
            mData = it.getSerializable("goods_data") as WuKongGroupDetailBean
            // The string arguments must be present; the !! throws if newInstance was bypassed.
            mGoodsSpecInfo = it.getString("goods_spec_info")!!
            skuId = it.getInt("goods_sku_id", 0)
            selectNum = it.getInt("goods_select_num", 0)
            goodsImage = it.getString("goods_attr_img")!!
        }

        if (orderType == 0) {
            rly_git_tip.visibility = View.GONE
            ll_address_area.visibility = View.VISIBLE
            rly_d_holder.visibility = View.VISIBLE
            // Only shipped orders get the freight picker.
            layoutLog.setOnClickListener { showFreightDialog() }
        } else {
            rly_git_tip.visibility = View.VISIBLE
            ll_address_area.visibility = View.GONE
            rly_d_holder.visibility = View.GONE
        }

        if (mData.buy.sku != null) {
            for (sku in mData.buy.sku!!) {
                // If several skus match, the last match wins.
                if (sku.sku_id == skuId) selectedSku = sku
            }
        }

        // E.g. sku_price "12.5" with selectNum 3 gives 37.5; without a matching sku mData.price is
        // used.
        goodsTotal = (selectedSku?.sku_price ?: mData.price).toDouble() * selectNum

        iv_account_area.setOnClickListener {
            CloseIconDialog(activity!!).show()
        }
    }
}
