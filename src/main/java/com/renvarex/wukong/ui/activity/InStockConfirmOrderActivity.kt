/*
 * Shows an order confirmation screen for restocking one product. The user picks a quantity no
 * lower than a minimum, sees prices and coupon areas, and chooses a payment method. initData reads
 * the ProductDetailBean from the intent. initView wires the controls and asks the presenter for a
 * confirm-order quote, which comes back in showConfirmOrder. That callback refreshes the minimum,
 * payPrice and the price labels. The pay dialog then leads through requestReviewOrder or
 * submitPayment to the presenter's payment calls. Results return through onPurchaseOrderGenerated,
 * onMembersLoaded, startPay and onPaymentSuccess, and every successful path ends in
 * navigateToPaySuccess. These steps share the mutable fields selectedNum, purchaseLimit, payPrice,
 * tradeNo and selectedPayType.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.os.Bundle
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.core.widget.NestedScrollView
import androidx.appcompat.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.R
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.contract.InStockConfirmOrderContract
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GeneratePurchaseOrderBean
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.ProductDetailBean
import com.renvarex.wukong.mvp.presenter.InStockConfirmOrderPresenter
import com.renvarex.wukong.util.AliPay
import com.renvarex.wukong.util.AppBarHelper
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WeChatPay
import com.renvarex.wukong.widget.dialog.LoadingDialog
import com.renvarex.wukong.widget.dialog.PasswordDialog
import com.renvarex.wukong.widget.NumSelectDialog
import com.renvarex.wukong.widget.SpecDialog

import java.io.Serializable

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Acts as the View side of InStockConfirmOrderContract: it sends requests through its presenter
 * and reacts to the presenter calling the overridden methods below.
 */
class InStockConfirmOrderActivity : BaseActivity(), InStockConfirmOrderContract.View {

  /**
   * The pay type values are sent as pay_type in submitPayment and compared in startPay;
   * selectedPayType uses -1 to mean that no method is chosen.
   */
  companion object {
    /**
     * Intent extra key under which the caller passes a Serializable ProductDetailBean, read in
     * initData.
     */
    val productDetailKey = "product_detail"

    val payTypeAlipay = 1
    val payTypeWechat = 2
    val payTypeWallet = 0
  }

  /**
   * Quantity sent in every confirm and review request; initView starts it at purchaseLimit, and
   * the +/- buttons or the number dialog change it.
   */
  private var selectedNum: Int = 0
  /**
   * Minimum quantity: first taken from product.batches, then replaced by product_list[0].min_limit
   * on every confirm-order response. The reduce controls snap to it and never go below it.
   */
  private var purchaseLimit: Int = 0
  /**
   * Amount to pay, taken from the latest confirm or generated order; it stays null until the first
   * response, and the pay button does nothing until then.
   */
  private var payPrice: String? = null
  /**
   * Set only by onPurchaseOrderGenerated; once non-null, confirming in the pay dialog pays this
   * order directly instead of reviewing a new one.
   */
  private var tradeNo: String? = null
  private var payLoadingDialog: LoadingDialog? = null
  private lateinit var numDialog: NumSelectDialog
  private var productDetail: ProductDetailBean? = null
  /**
   * Stored user level; a level above 1 makes showConfirmOrder show the discount line.
   */
  private val userLevel by PreferenceDelegate(AppConfig.CheckState.userLevelKey, 1)
  private var confirmOrder: InStockConfirmOrderBean? = null
  private var userBalance: String by PreferenceDelegate(AppConfig.CheckState.userBalanceKey,"0")
  /**
   * Recomputed on each opening of the pay dialog; it decides whether the wallet row gets click and
   * check listeners.
   */
  private var walletEnabled = true
  /**
   * Coupon ids are sent as coupon_full_id and coupon_experience_id; -1 means no coupon, and the
   * labels then show the no-coupon hint.
   */
  private var discountCouponId = -1
  private var discountCouponName = ""
  private var experienceCouponId = -1
  private var experienceCouponName = ""
  /**
   * Coupon type (experience or discount) passed to CouponBottomActivity so it opens on that kind.
   */
  private var selectedCouponId = 0
  /**
   * -1 while nothing is chosen; otherwise one of payTypeAlipay, payTypeWechat or payTypeWallet.
   */
  private var selectedPayType = -1
  /**
   * Filled from the generated order and passed on to navigateToPaySuccess; the non-null assertions
   * there need onPurchaseOrderGenerated to have run first.
   */
  private var lessThanLv1: String? = null

  private val mInStockConfirmOrderPresenter: InStockConfirmOrderPresenter by lazy {
    InStockConfirmOrderPresenter()
  }

  /**
   * Attaching in init runs during construction, so the lazy presenter is created with the
   * activity, before any lifecycle callback.
   */
  init {
    mInStockConfirmOrderPresenter.attachView(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_in_stock_confirm_order
  }

  override fun start() {
  }

  /**
   * finish() only asks the activity to close and does not return early, so later code guards
   * productDetail for null itself.
   */
  override fun initData() {
    productDetail = intent.getSerializableExtra(productDetailKey) as ProductDetailBean?
    if (this.productDetail == null) {
      finish()
    }
  }

  override fun initView() {
    // The number dialog is built once and reused on every tap of the count.
    numDialog = NumSelectDialog(this, R.layout.dialog_select_num, false)
    payLoadingDialog = LoadingDialog(this)

    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = resources.getString(R.string.in_stock_text)

    // Tapping the count opens a dialog for typed entry whose +/- buttons mirror the outer ones;
    // the value commits only when the dialog is confirmed.
    findViewById<TextView>(R.id.tv_num).setOnClickListener {
      val dialogNumCancel = numDialog.findViewById<LinearLayout>(R.id.ll_dialog_cancel)
      val dialogNumConfirm = numDialog.findViewById<LinearLayout>(R.id.ll_dialog_confirm)
      val numRecord = numDialog.findViewById<EditText>(R.id.et_num)
      val numAdd = numDialog.findViewById<ImageView>(R.id.iv_add_num)
      val numReduce = numDialog.findViewById<ImageView>(R.id.iv_reduce_num)

      // Preloads the current quantity and puts the cursor after its last digit.
      numRecord.setText(selectedNum.toString())
      numRecord.setSelection(selectedNum.toString().length)

      numRecord.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        // Empty text counts as 0. The reduce icon is active only while the typed value is above
        // the minimum: with a minimum of 10, 12 shows it active and 10 shows it inactive.
        override fun afterTextChanged(p0: Editable?) {
          val inputStr = p0.toString()
          val num = if (inputStr == "") "0" else inputStr
          if (num.toInt() > purchaseLimit) {
            numReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
          } else {
            numReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
          }
        }

      })

      numAdd.setOnClickListener {
        // Unparsable text is treated as 0 before incrementing.
        var num = numRecord.text.toString().toIntOrNull() ?: 0
        num++
        if (num > purchaseLimit) {
          numReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        }
        // Caps the count at six digits: 999999 + 1 = 1000000 has seven, so it steps back to 999999
        // and the add icon greys out.
        if (num.toString().length > 6) {
          num--
          numAdd.setImageResource(R.drawable.icon_product_detail_num_add_unactive)
        }
        numRecord.setText(num.toString())
        numRecord.setSelection(num.toString().length)
      }

      // If the decremented value is at or below the minimum, the field snaps to the minimum. With
      // a minimum of 10, 11 becomes 10 with an inactive reduce icon, while 15 becomes 14.
      numReduce.setOnClickListener {
        var num = numRecord.text.toString().toIntOrNull() ?: 0
        num--
        if (purchaseLimit >= num) {
          numRecord.setText(purchaseLimit.toString())
          numRecord.setSelection(purchaseLimit.toString().length)
          numReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
        } else {
          numRecord.setText(num.toString())
          numRecord.setSelection(num.toString().length)
          numReduce.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
          numAdd.setImageResource(R.drawable.icon_product_detail_num_add_active)
        }
      }

      dialogNumCancel.setOnClickListener {
        numDialog.dismiss()
      }

      // Text that does not parse keeps the previous selectedNum. The count labels update, and a
      // fresh quote is requested with isFirstLoad false, so no full-screen loading state appears.
      dialogNumConfirm.setOnClickListener {
        selectedNum = numRecord.text.toString().toIntOrNull() ?: selectedNum
        findViewById<TextView>(R.id.tv_num).text = selectedNum.toString()
        findViewById<TextView>(R.id.tv_all_goods_count).text = String.format(resources.getString(R.string.in_stock_all_goods_count_format), selectedNum.toString())
        requestConfirmOrder(selectedNum, false)
        numDialog.cancel()
      }

      numDialog.show()
    }


    // Keeps the outer +/- icons in step with the shown count on any text change. It is registered
    // before initView first sets the count, so it also runs for that initial value.
    findViewById<TextView>(R.id.tv_num).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(p0: Editable?) {
        if (p0.toString().toInt() > purchaseLimit) {
          findViewById<ImageView>(R.id.iv_reduce).setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        } else {
          findViewById<ImageView>(R.id.iv_reduce).setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
        }

        if (p0.toString().length > 6) {
          findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_product_detail_num_add_unactive)
        } else {
          findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_product_detail_num_add_active)
        }
      }

      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }
    )

    // The pay dialog opens only once a price is known, and each opening starts with no method
    // selected.
    findViewById<TextView>(R.id.tv_in_stock).setOnClickListener {
      if (payPrice != null) {
        selectedPayType = -1
        val payTypeDialog = SpecDialog(this)
        payTypeDialog.setCanceledOnTouchOutside(false)
        payTypeDialog.setContentView(R.layout.dialog_product_pay_type)

        val closeSpecIcon = payTypeDialog.contentView!!

        val payConfirm = closeSpecIcon.findViewById<TextView>(R.id.pay_confirm)
        val aliAreaCheck = closeSpecIcon.findViewById<CheckBox>(R.id.cb_ali)
        val wechatAreaCheck = closeSpecIcon.findViewById<CheckBox>(R.id.cb_wechat)
        val walletAreaCheck = closeSpecIcon.findViewById<CheckBox>(R.id.cb_wallet)

        val aliAreaLayout = closeSpecIcon.findViewById<LinearLayout>(R.id.ll_ali_pay_area)
        val wechatAreaLayout = closeSpecIcon.findViewById<LinearLayout>(R.id.ll_wechat_area)
        val walletAreaLayout = closeSpecIcon.findViewById<LinearLayout>(R.id.ll_wallet)

        val balanceTitle = closeSpecIcon.findViewById<TextView>(R.id.tv_balance)
        val walletIcon = closeSpecIcon.findViewById<ImageView>(R.id.iv_payment_wallet)
        val walletTitle = closeSpecIcon.findViewById<TextView>(R.id.tv_pay_wallet_title)
        // The wallet can only be chosen when the balance covers the price
        if (userBalance.toDouble() > payPrice!!.toDouble()) {
          walletIcon.setImageResource(R.drawable.icon_payment_wallet_active)
          balanceTitle.setTextColor(resources.getColor(R.color.good_original_price_color))
          walletTitle.setTextColor(resources.getColor(R.color.text_color))
          walletAreaCheck.background = resources.getDrawable(R.drawable.selector_product_detail_check)
          walletEnabled = true
          selectedPayType = payTypeWallet
          // Checked before any listener is attached, so no listener fires here; selectedPayType
          // was already set on the line above.
          walletAreaCheck.isChecked = true
        } else {
          walletIcon.setImageResource(R.drawable.icon_payment_wallet_un_active)
          balanceTitle.setTextColor(resources.getColor(R.color.hint_text_color))
          walletTitle.setTextColor(resources.getColor(R.color.hint_text_color))
          walletAreaCheck.background = resources.getDrawable(R.drawable.icon_product_detail_select_un_active)
          walletEnabled = false
        }

        balanceTitle.text = String.format(resources.getString(R.string.vip_buy_card_balance_text), userBalance)

        aliAreaLayout.setOnClickListener {
          aliAreaCheck.isChecked = !aliAreaCheck.isChecked
        }

        // Checking one box unchecks the other two, so at most one stays checked. Their listeners
        // briefly set -1, but this branch's value is assigned last, so selectedPayType ends as
        // payTypeAlipay.
        aliAreaCheck.setOnCheckedChangeListener { _, p1 ->
          selectedPayType = if (p1) {
            wechatAreaCheck.isChecked = false
            walletAreaCheck.isChecked = false
            payTypeAlipay
          } else -1
        }

        wechatAreaLayout.setOnClickListener {
          wechatAreaCheck.isChecked = !wechatAreaCheck.isChecked
        }

        wechatAreaCheck.setOnCheckedChangeListener { _, p1 ->
          selectedPayType = if (p1) {
            aliAreaCheck.isChecked = false
            walletAreaCheck.isChecked = false
            payTypeWechat
          } else -1
        }

        // With too little balance the wallet row gets no listeners, so tapping it neither toggles
        // the box nor changes selectedPayType.
        if (walletEnabled) {
          walletAreaLayout.setOnClickListener {
            walletAreaCheck.isChecked = !walletAreaCheck.isChecked
          }

          walletAreaCheck.setOnCheckedChangeListener { _, p1 ->
            selectedPayType = if (p1) {
              aliAreaCheck.isChecked = false
              wechatAreaCheck.isChecked = false
              payTypeWallet
            } else -1
          }
        }

        // A method must be chosen. If an order was already generated, that order is paid;
        // otherwise the price is first sent for review.
        payConfirm.setOnClickListener {
          if (selectedPayType >= 0) {
            if (tradeNo != null) {
              submitPayment()
            } else {
              requestReviewOrder()
            }
          } else {
            val payTypeCheckHint = resources.getString(R.string.pay_type_check_hint)
            ToastUtil.toaster.showMessage(payTypeCheckHint)
          }
        }

        closeSpecIcon.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
          payTypeDialog.dismiss()
        }

        payTypeDialog.show()
      }
    }

    // Fills the title and member price and seeds the minimum from batches until the first quote
    // replaces it with min_limit.
    if (productDetail != null) {
      val product = productDetail!!
      findViewById<TextView>(R.id.tv_good_title).text = product.name
      findViewById<TextView>(R.id.tv_good_price).text = StringBuilder().append("￥").append(product.member_price).toString()
      purchaseLimit = product.batches.toInt()
    }

    // The count starts at the minimum, so the default purchase is the smallest allowed.
    findViewById<TextView>(R.id.tv_num).text = purchaseLimit.toString()
    selectedNum = findViewById<TextView>(R.id.tv_num).text.toString().toInt()

    val totalGoodsNumFormat = resources.getString(R.string.in_stock_all_goods_count_format)
    findViewById<TextView>(R.id.tv_all_goods_count).text = String.format(totalGoodsNumFormat, purchaseLimit)

    findViewById<ImageView>(R.id.iv_back).setOnClickListener {
      finish()
    }

    // A decrement is applied only when the result stays at or above the minimum. Reaching the
    // minimum disables the button: with a minimum of 10, 11 becomes 10 and reduce is switched off.
    findViewById<ImageView>(R.id.iv_reduce).setOnClickListener {
      var num = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
      num--

      if (num.toString().length <= 6) {
        findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_product_detail_num_add_active)
      }

      if (num > purchaseLimit) {
        findViewById<TextView>(R.id.tv_num).text = num.toString()
        selectedNum = num
      } else if (num == purchaseLimit) {
        findViewById<TextView>(R.id.tv_num).text = num.toString()
        selectedNum = num
        findViewById<ImageView>(R.id.iv_reduce).setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
        findViewById<ImageView>(R.id.iv_reduce).isEnabled = false
      }

      findViewById<TextView>(R.id.tv_all_goods_count).text = String.format(totalGoodsNumFormat, selectedNum.toString())

      if (selectedNum >= purchaseLimit) {
        requestConfirmOrder(selectedNum, false)
      }
    }

    // Re-enables reduce once the count rises above the minimum. A seven-digit result is rolled
    // back to 999999 and no new quote is requested.
    findViewById<ImageView>(R.id.iv_add).setOnClickListener {
      var num = findViewById<TextView>(R.id.tv_num).text.toString().toInt()
      num++

      if (num > purchaseLimit) {
        findViewById<ImageView>(R.id.iv_reduce).setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        findViewById<ImageView>(R.id.iv_reduce).isEnabled = true
      }

      val allowAdd = if (num.toString().length > 6) {
        num--
        findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_product_detail_num_add_unactive)
        false
      } else {
        findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_product_detail_num_add_active)
        true
      }

      selectedNum = num
      findViewById<TextView>(R.id.tv_num).text = num.toString()

      findViewById<TextView>(R.id.tv_all_goods_count).text = String.format(totalGoodsNumFormat, num.toString())

      if (allowAdd) {
        requestConfirmOrder(selectedNum, false)
      }
    }

    // Both coupon areas record which coupon type to open, then launch the shared selector.
    findViewById<LinearLayout>(R.id.ll_experience_area).setOnClickListener {
      selectedCouponId = CouponBottomActivity.typeExperience
      openCouponSelector()
    }

    findViewById<LinearLayout>(R.id.ll_discount_area).setOnClickListener {
      selectedCouponId = CouponBottomActivity.typeDiscount
      openCouponSelector()
    }

    // The labels are styled from the coupon ids; -1 shows the no-coupon hint in the muted colour.
    if (experienceCouponId < 0) {
      findViewById<TextView>(R.id.tv_experience_ticket).text = resources.getString(R.string.none_coupon_hint)
      findViewById<TextView>(R.id.tv_experience_ticket).setTextColor(resources.getColor(R.color.good_original_price_color))
    } else {
      findViewById<TextView>(R.id.tv_experience_ticket).setTextColor(resources.getColor(R.color.text_color))
    }

    if (discountCouponId < 0) {
      findViewById<TextView>(R.id.tv_discount_ticket).text = resources.getString(R.string.none_coupon_hint)
      findViewById<TextView>(R.id.tv_discount_ticket).setTextColor(resources.getColor(R.color.good_original_price_color))
    } else {
      findViewById<TextView>(R.id.tv_discount_ticket).setTextColor(resources.getColor(R.color.text_color))
    }

    // The first quote passes isFirstLoad true, so the status view shows loading until
    // showConfirmOrder swaps it to content.
    requestConfirmOrder(selectedNum, true)
  }

  /**
   * Payment progress uses a dialog that a touch outside it cannot dismiss.
   */
  override fun showLoading() {
    this.payLoadingDialog?.let {
      it.setCanceledOnTouchOutside(false)
      it.show()
    }
  }

  override fun hideLoading() {
    this.payLoadingDialog?.let {
      if (it.isShowing) {
        it.dismiss()
      }
    }
  }

  override fun showError(errorMsg: String, errorCode: Int) {
    ToastUtil.toaster.showMessage(errorMsg)
  }

  /**
   * Only the first response switches the status view to content and sets up the collapsing
   * toolbar; later responses just refresh values.
   */
  override fun showConfirmOrder(inStockConfirmOrderBean: InStockConfirmOrderBean, isFirstLoad: Boolean) {
    if (isFirstLoad) {
      findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
      scrollToolbar()
    }

    confirmOrder = inStockConfirmOrderBean
    confirmOrder?.let {
      // Only the first product line is read, matching the single product id sent in requests, and
      // its min_limit becomes the new minimum.
      val product = it.product_list[0]
      purchaseLimit = product.min_limit

      // The image is loaded only while the view has no tag, cropped to centre with 3dp rounded
      // corners and a half-size thumbnail first.
      if (findViewById<ImageView>(R.id.iv_goods_image).tag == null) {
        val productImage = product.image
        GlideApp.with(this)
            .load(productImage)
            .placeholder(R.color.white)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(DensityUtil.instance.dp(3f), 0, RoundedCornersTransformation.CornerType.ALL))))
            .thumbnail(0.5F)
            .into(findViewById<ImageView>(R.id.iv_goods_image))
      }

      findViewById<TextView>(R.id.tv_order_discount_before_money).text = String.format(resources.getString(R.string.common_price_mark_format), it.price)
      // Storing pay_price here means a later review or payment uses the latest quoted amount.
      this.payPrice = it.pay_price
      findViewById<TextView>(R.id.tv_order_discount_after_money).text = this.payPrice

      findViewById<TextView>(R.id.tv_level_up_condition).text = String.format(resources.getString(R.string.in_stock_confirm_level_up_condition_format), product.next_level_need_number)

      findViewById<TextView>(R.id.tv_level).text = String.format(resources.getString(R.string.in_stock_confirm_level_info_format), product.next_level)

      findViewById<TextView>(R.id.tv_back_money).text = product.next_level_return_money

      // Savings versus the Lv1 price: Lv1Price "120" and price "100" give 20.0, formatted by
      // PriceFormatter into the discount line.
      val discountMoney = it.Lv1Price.toFloat() - it.price.toFloat()

      if (userLevel > 1) {
        findViewById<TextView>(R.id.tv_discount_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_discount_info).text = String.format(getString(R.string.instock_limit_text), PriceFormatter.instance.format(discountMoney.toDouble()))
      } else {
        findViewById<TextView>(R.id.tv_discount_info).visibility = View.GONE
      }
    }
  }

  /**
   * Keeps the new trade number, final price and lessThanLv1, then pays at once with the method
   * already chosen.
   */
  override fun onPurchaseOrderGenerated(generatePurchaseOrderBean: GeneratePurchaseOrderBean) {
    tradeNo = generatePurchaseOrderBean.trade_no
    payPrice = generatePurchaseOrderBean.pay_price
    lessThanLv1 = generatePurchaseOrderBean.lessThanLv1

    submitPayment()
  }

  /**
   * Relies on tradeNo and lessThanLv1 having been set by onPurchaseOrderGenerated.
   */
  override fun onPaymentSuccess(bean: CommonResponse<Any>) {
    navigateToPaySuccess(lessThanLv1!!, tradeNo!!, selectedPayType.toString())
  }

  override fun onMembersLoaded(bean: MembersBean) {
    val securityMode = bean.security_mode
    val hasSecurity = bean.has_security

    // Ask for the payment password only when it is set and required
    if (securityMode == 1 && hasSecurity == 1) {
      val dialog = PasswordDialog(this@InStockConfirmOrderActivity)
      dialog.setOnPasswordListener(object : PasswordDialog.Listener {
        override fun onPasswordInput(pwd: String) {
          mInStockConfirmOrderPresenter.payByPassword(tradeNo!!, pwd)
        }
      })
      dialog.show()
    } else {
      // Without a required password, payment goes ahead with an empty one, and users with no
      // security set also get a tip to set it.
      mInStockConfirmOrderPresenter.payByPassword(tradeNo!!, "")
      if (hasSecurity == 0){
        ToastUtil.toaster.showTip(getString(R.string.set_safe_tip_text))
      }
    }
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    return super.dispatchKeyEvent(event)
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    return super.onKeyUp(keyCode, event)
  }

  /**
   * The token format depends on the method: for WeChat Pay it is a JSON object parsed into a map
   * of request fields, and for Alipay it is handed over unchanged as the order string.
   */
  override fun startPay(payOrderBean: PayOrderBean) {
    val token = payOrderBean.token
    if (payTypeWechat == selectedPayType) {
      // The anonymous TypeToken subclass keeps the generic HashMap type so Gson can build a typed
      // map.
      val type = object : TypeToken<HashMap<String, Any>>() {}.type
      val tokenMap = Gson().fromJson<HashMap<String, Any>>(token, type)
      val wechatPay = WeChatPay()
      wechatPay.init(applicationContext, AppConfig.CheckState.wechatAppId)
      val register = WeChatPay().register()
      register.pay(tokenMap, object : WeChatPay.Callback {
        override fun onSuccess() {
          navigateToPaySuccess(lessThanLv1!!, tradeNo!!, selectedPayType.toString())
        }

        override fun onError(errorCode: Int) {
          // Each known WeChat Pay error code maps to a fixed message; any other code shows
          // nothing.
          if (errorCode == WeChatPay.errorCodes.notInstalled())
            ToastUtil.toaster.showMessage("未安装微信或微信版本过低")
          else if (errorCode == WeChatPay.errorCodes.paramError())
            ToastUtil.toaster.showMessage("参数错误")
          else if (errorCode == WeChatPay.errorCodes.payFailed())
            ToastUtil.toaster.showMessage("支付失败")
        }

        override fun onCancel() {
          ToastUtil.toaster.showMessage("支付取消")
        }
      })
    }
    else if (payTypeAlipay == selectedPayType) {
      val aliPay = AliPay(this, token, object : AliPay.Callback {
        override fun onSuccess() {
          navigateToPaySuccess(lessThanLv1!!, tradeNo!!, selectedPayType.toString())
        }

        override fun onProcessing() {
          ToastUtil.toaster.showMessage("支付处理中...")
        }

        // Unlisted Alipay error codes fall back to a generic error message.
        override fun onError(errorCode: Int) {
          when (errorCode) {
            AliPay.errorCodes.resultParseError() -> ToastUtil.toaster.showMessage("支付失败:支付结果解析错误")
            AliPay.errorCodes.networkError() -> ToastUtil.toaster.showMessage("支付失败:网络连接错误")
            AliPay.errorCodes.payCodeFailed() -> ToastUtil.toaster.showMessage("支付错误:支付码支付失败")
            else -> ToastUtil.toaster.showMessage("支付错误")
          }
        }

        override fun onCancel() {
          ToastUtil.toaster.showMessage("支付取消")
        }
      })
      aliPay.pay()
    }
    else if (payTypeWallet == selectedPayType) {
    }
  }

  /**
   * Does nothing without productDetail. product_list maps the product id to the quantity (id 42
   * with 10 units gives {42=10}), and the coupon ids go alongside it.
   */
  private fun requestConfirmOrder(num: Int, isFirstLoad: Boolean) {
    if (productDetail != null) {
      if (isFirstLoad) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
      }

      val product = productDetail!!

      val productList = "product_list"

      val numMap = mutableMapOf<Int, Int>()
      numMap[product.id] = num

      val params = mutableMapOf<String, Any>()
      params[productList] = numMap
      params["coupon_experience_id"] = experienceCouponId
      params["coupon_full_id"] = discountCouponId

      mInStockConfirmOrderPresenter.getConfirmOrder(params, isFirstLoad)
    }
  }

  /**
   * Sends the same order as requestConfirmOrder plus the currently shown price as
   * review_pay_price. It needs payPrice non-null, which the pay button check ensures.
   */
  private fun requestReviewOrder() {
    val numMap = mutableMapOf<Int, Int>()
    val product = productDetail!!
    numMap[product.id] = selectedNum

    val params = mutableMapOf<String, Any>()
    params["review_pay_price"] = payPrice!!
    params["product_list"] = numMap
    params["coupon_experience_id"] = experienceCouponId
    params["coupon_full_id"] = discountCouponId
    mInStockConfirmOrderPresenter.getReviewOrder(params)
  }

  /**
   * The wallet path calls createPurchaseOrder with no parameters. Other methods send trade_no,
   * pay_type (1 or 2), money, a sense of 2 and a fixed description, so tradeNo and payPrice must
   * already be set.
   */
  private fun submitPayment() {
    if (selectedPayType == payTypeWallet) {
      mInStockConfirmOrderPresenter.createPurchaseOrder()
    } else {
      val payWay = selectedPayType
      val params = mutableMapOf<String, Any>()
      params["trade_no"] = tradeNo!!
      params["pay_type"] = payWay
      params["money"] = payPrice!!
      params["sense"] = 2
      params["description"] = "进货订单"
      mInStockConfirmOrderPresenter.payOrder(params)
    }
  }

  /**
   * Needs confirmOrder from a previous showConfirmOrder, since both coupon lists come from it and
   * are passed as Serializable extras.
   */
  private fun openCouponSelector() {
    val couponIntent = Intent(this, CouponBottomActivity::class.java)
    couponIntent.putExtra(CouponBottomActivity.couponTypeKey, selectedCouponId)

    val bundle = Bundle()
    bundle.putSerializable(CouponBottomActivity.experienceCouponExtraKey, confirmOrder!!.experience_coupon as Serializable)
    bundle.putSerializable(CouponBottomActivity.discountCouponExtraKey, confirmOrder!!.coupon as Serializable)
    couponIntent.putExtras(bundle)

    startActivity(couponIntent)
    overridePendingTransition(R.anim.transparent_bottom_in, 0)
  }

  /**
   * Passes the trade number and pay type on, and finishes this screen so Back does not return to
   * the paid order.
   */
  private fun navigateToPaySuccess(lessThanLv1: String, tradeNo: String, payType: String) {
    val purchaseOrderInfoIntent = Intent(this, InStockPaySuccessActivity::class.java)
    purchaseOrderInfoIntent.putExtra(InStockPaySuccessActivity.getTradeNoKey(), tradeNo)
    purchaseOrderInfoIntent.putExtra(InStockPaySuccessActivity.getPayTypeKey(), payType)
    startActivity(purchaseOrderInfoIntent)
    finish()
  }

  private fun scrollToolbar() {
    val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
    val scrollView = findViewById<NestedScrollView>(R.id.nsv_content)

    // Posting delays the toolbar setup until the scroll view has been laid out.
    scrollView.post {
      Runnable {
        AppBarHelper.collapsingHelper.setup(collapsingToolbar, scrollView)
      }.run()
    }
  }
}
