/*
 * Shows a bottom-sheet payment picker for one order amount and reports the chosen payment type and
 * any golden deduction to a listener. The constructor reads the member balance and turns the
 * offered `PayTypeBean` list into three enable flags. `onCreate` builds one row per enabled type,
 * may apply the golden deduction, orders the rows and checks the first. The three checkbox
 * listeners keep only one row checked and record `selectedPayType`. `show` and `dismiss` slide and
 * fade the root view captured by the `setContentView` overrides, and the real dismiss waits for
 * the exit animation to end.
 */
package com.renvarex.wukong.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.PayTypeBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil

import com.renvarex.wukong.AppConfig
import app.media.AppHelper
import app.session.UserSession

import java.math.BigDecimal

class SelectPayTypeDialog : Dialog {
    private val animDuration = 200
    /**
     * Order amount still to pay; `initGoldenPay` and `onGoldenChecked` lower or raise it, and
     * every balance check compares against its current value.
     */
    private var amount = 0.0
    private var balance = "0"
    /**
     * Golden count sent to the listener on confirm; it stays 0 unless `initGoldenPay` applies a
     * deduction.
     */
    private var usedGolden = 0
    private var goldenEnabled = false
    private var balanceEnabled = false
    private var thirdPayEnabled = false
    private var secondPayEnabled = false
    /**
     * Stays 0 until a row becomes checked, because it is written only by the balance row setup and
     * the checked-change handlers.
     */
    private var selectedPayType = 0

    private var mContext: Context? = null
    private lateinit var expiredView: TextView
    private lateinit var payTextView: TextView
    private  var balancePayView: View? = null
    private  var secondPayView: View? = null
    private  var thirdPayView: View? = null
    private  var confirmView: View? = null
    private var payRootView: View? = null
    private var payTypeListener: OnSelectPayTypeListener? = null
    private var balanceCheckBox: CheckBox? = null
    private var secondPayCheckBox: CheckBox? = null
    private var thirdPayCheckBox: CheckBox? = null
    /**
     * True from the start of the exit animation until its end; `dismiss` ignores calls while it is
     * set.
     */
    private var animating = false

    companion object

    interface OnSelectPayTypeListener {
        /**
         * Called from the confirm button with the type recorded by the checkbox handlers and the
         * current `usedGolden`.
         */
        fun onSelectPayType(payType: Int, usedGolden: Int)
    }

    /**
     * Takes the fixed order amount and the server-offered types; only the enable flags are set
     * here, because the views do not exist until `onCreate`.
     */
    constructor(context: Context, amount: Double, payTypes: MutableList<PayTypeBean>? = null, goldenEnabled: Boolean = false) : super(context, R.style.TransparentDialog) {
        this.mContext = context
        this.amount = amount
        this.goldenEnabled = goldenEnabled
        UserSession.getMember()?.let {
            // A member without a balance is treated as "0". Without a member, the field keeps its
            // initial "0".
            balance = it.balance?:"0"
        }
        // Under this condition any `PAY_BALANCE` entries are removed from the caller's own list,
        // so the caller sees the shortened list too.
        if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing()) && payTypes != null) {
            payTypes.removeAll {it.payType == AppConfig.PAY_BALANCE }
        }
        // A null list enables nothing and leaves `onCreate` with no rows. Types other than the
        // three known constants are ignored.
        payTypes?.let {
            for (payType in it) {
                when (payType.payType) {
                    AppConfig.PAY_BALANCE -> setBalanceEnabled(true)
                    AppConfig.PAY_ALI -> setSecondPayEnabled(true)
                    AppConfig.PAY_WECHAT -> {
                        // The WeChat entry also carries the app id, which is stored in `AppConfig`
                        // before the row is enabled.
                        AppConfig.setWechatPayAppId(payType.appId)
                        setThirdPayEnabled(true)
                    }
                }
            }
        }
    }

    private fun setBalanceEnabled(enabled: Boolean) {
        balanceEnabled = enabled
    }

    private fun setThirdPayEnabled(enabled:Boolean) {
        thirdPayEnabled = enabled
    }

    private fun setSecondPayEnabled(enabled: Boolean) {
        secondPayEnabled = enabled
    }

    /**
     * Has no effect before `onCreate`, because `confirmView` is still null then.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        confirmView?.isEnabled = enabled
    }

    /**
     * Runs only when `goldenEnabled` is set. It needs a member with non-null `golden_pound` and,
     * when `golden` > 0, a non-null `pound_ratio`; otherwise the `!!` throws. The golden section
     * is shown only when both numbers are non-zero.
     */
    private fun initGoldenPay() {
        val golden = UserSession.getMember()?.golden_pound!!
        if (golden > 0) {
            val ratio = UserSession.getMember()?.pound_ratio!!
            if (ratio != 0) {
                findViewById<LinearLayout>(R.id.ll_pay_by_golden).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_gold_tip).setOnClickListener {
                    val tipsDialog = CommonDialog(context, R.layout.dialog_common)
                    tipsDialog.setText2(R.id.tv_title, "使用说明")
                    val content = """1.目前金箍镑仅限在APP内使用,且金箍镑不可兑换现金
                |2.仅2.2.22版本及以上可使用金箍镑支付
                |3.100金箍镑抵扣1元""".trimMargin()
                    tipsDialog.setText2(R.id.tv_content, content)
                    tipsDialog.setOnClick(R.id.closeTv) { dismissTipDialog(tipsDialog, it) }
                    tipsDialog.show()
                }
                // Amount is rounded to cents and multiplied by the ratio, and `toInt` truncates
                // the result. For example, 12.50 at ratio 100 gives 1250, and 1.25 at ratio 3
                // gives 3.75, which truncates to 3.
                val amountDecimal = BigDecimal(amount)
                val ratioDecimal = BigDecimal(ratio)
                val multGolden = amountDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(ratioDecimal).toInt()
                var amountGolden: String
                var useGolden: Int
                // The usable count is capped by what the member holds. For example, 1250 needed
                // with 800 held uses 800 and covers 800 / 100 = 8.0 of the amount; 500 needed uses
                // all 500.
                if (multGolden > golden) {
                    useGolden = golden
                    amountGolden = PriceFormatter.formatPriceTrimmed(golden.toDouble() / ratio)
                } else {
                    useGolden = multGolden
                    amountGolden = PriceFormatter.formatPriceTrimmed(multGolden.toDouble() / ratio)
                }
                findViewById<TextView>(R.id.tv_gold_ban).text = "可用" + useGolden + "金箍镑抵扣" + amountGolden + "元"
                findViewById<TextView>(R.id.tv_choose_pay_type).text = "还需支付"
                // Subtracts the formatted deduction by parsing it back, so `formatPriceTrimmed`
                // must return plain numeric text. With the example above, 12.5 becomes 4.5.
                amount -= amountGolden.toDouble()
                usedGolden = useGolden
                findViewById<TextView>(R.id.tv_order_price).text = "¥" + PriceFormatter.formatPriceFloor(amount)
                // Restyles the rows for the reduced amount. The rows already exist, because
                // `onCreate` creates them before calling this method.
                updatePayItemStyles()
                // The deduction amount and count are captured once here. Toggling the box only
                // adds or removes that same amount, so repeated toggles cancel out.
                findViewById<CheckBox>(R.id.cb_gold_ban).setOnCheckedChangeListener { _, isChecked -> onGoldenChecked(amountGolden, useGolden, isChecked) }
            } else {
                findViewById<LinearLayout>(R.id.ll_pay_by_golden).visibility = View.GONE
                findViewById<TextView>(R.id.tv_choose_pay_type).text = context.getString(R.string.golden_blow_choose_pay_type)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_pay_by_golden).visibility = View.GONE
            findViewById<TextView>(R.id.tv_choose_pay_type).text = context.getString(R.string.golden_blow_choose_pay_type)
        }
    }

    private fun dismissTipDialog(tipsDialog: CommonDialog, view: View) {
        tipsDialog.dismiss()
    }

    /**
     * Reverses or reapplies the deduction fixed in `initGoldenPay`, then refreshes the price text
     * and the row styles.
     */
    private fun onGoldenChecked(amountGolden: String, useGolden: Int, isChecked: Boolean) {
        if (isChecked) {
            amount -= amountGolden.toDouble()
            usedGolden = useGolden
        } else {
            amount += amountGolden.toDouble()
            usedGolden = 0
        }
        findViewById<TextView>(R.id.tv_order_price).text = "¥" + PriceFormatter.formatPriceFloor(amount)
        updatePayItemStyles()
    }

    /**
     * Picks one of three states from the current `amount`: nothing left to pay greys out every
     * row, an amount above the balance greys out only the balance row, and otherwise all rows are
     * active. Only row clickability and visuals change, not which checkbox is checked, except in
     * the middle case.
     */
    private fun updatePayItemStyles() {
        //余额支付
        val blancePayTitle = balancePayView?.findViewById<TextView>(R.id.left_text)
        val blanceIcon = balancePayView?.findViewById<ImageView>(R.id.first_icon)
        val blanceTitle = balancePayView?.findViewById<TextView>(R.id.right_top)
        //支付宝支付
        val zhifubaoIcon = secondPayView?.findViewById<ImageView>(R.id.first_icon)
        val zhifubaoTitle = secondPayView?.findViewById<TextView>(R.id.right_top)
        //微信支付
        val weixinIcon = thirdPayView?.findViewById<ImageView>(R.id.first_icon)
        val weixinTitle = thirdPayView?.findViewById<TextView>(R.id.right_top)
        // Zero or negative means the deduction covers everything, so none of the rows can be
        // tapped.
        if (amount <= 0) {
            thirdPayView?.isClickable = false
            secondPayView?.isClickable = false
            balancePayView?.isClickable = false
            blancePayTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            blanceIcon?.setImageResource(R.drawable.icon_divide_gray)
            blanceTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            balanceCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.radiobtn_bg)

            zhifubaoIcon?.setImageResource(R.drawable.ic_blow_alpay_gray)
            zhifubaoTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            secondPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.radiobtn_bg)

            weixinIcon?.setImageResource(R.drawable.ic_blow_wximage_gray)
            weixinTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            thirdPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.radiobtn_bg)
        } else if (amount > balance.toDouble()) {
            balancePayView?.isClickable = false
            secondPayView?.isClickable = true
            thirdPayView?.isClickable = true
            blancePayTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            blanceIcon?.setImageResource(R.drawable.icon_divide_gray)
            blanceTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
            balanceCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.radiobtn_bg)

            zhifubaoIcon?.setImageResource(R.drawable.ic_blow_bluealpay)
            zhifubaoTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
            secondPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)

            weixinIcon?.setImageResource(R.drawable.ic_blow_bluewximage)
            weixinTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
            thirdPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)
            //当微信或者支付宝支付都为启用状态，默认选择微信支付
            if (balanceEnabled && balanceCheckBox?.isChecked == true) {
                if (thirdPayEnabled)
                    thirdPayCheckBox?.isChecked = true
                else if (secondPayEnabled)
                    secondPayCheckBox?.isChecked = true
            }
        } else {
            balancePayView?.isClickable = true
            secondPayView?.isClickable = true
            thirdPayView?.isClickable = true
            blancePayTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff666666))
            blanceIcon?.setImageResource(R.drawable.icon_divide)
            blanceTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
            balanceCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)

            zhifubaoIcon?.setImageResource(R.drawable.ic_blow_bluealpay)
            zhifubaoTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
            secondPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)
            weixinIcon?.setImageResource(R.drawable.ic_blow_bluewximage)
            weixinTitle?.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
            thirdPayCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)
        }
    }

    /**
     * Without a listener, the confirm button does nothing.
     */
    fun setOnSelectPayTypeListener(onSelectPayTypeListener: OnSelectPayTypeListener) {
        payTypeListener = onSelectPayTypeListener
    }

    /**
     * Routes every dismiss, including the close button, through the exit animation. A call made
     * while that animation runs is dropped.
     */
    override fun dismiss() {
        if (animating) {
            return
        }
        dismissWithAnimation()
    }

    private fun dismissWithAnimation() {
        // With no content view captured, nothing is animated and the dialog stays open.
        if (payRootView == null) {
            return
        }
        // Slides the root down by its own height while fading it out. `fillAfter` keeps it hidden
        // until the window goes away.
        val tlAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f)
        val animation = AlphaAnimation(1.0f, 0.0f)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(tlAnimation)
        animationSet.addAnimation(animation)
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.duration = animDuration.toLong()
        animationSet.fillAfter = true
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                animating = false
                // Posting runs the real dismiss after the animation callback returns, and any
                // exception from it is only printed.
                payRootView!!.post {
                    try {
                        callSuperDismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        payRootView!!.startAnimation(animationSet)
    }

    /**
     * Calls the base `Dialog.dismiss` directly; going through the override would start the exit
     * animation again.
     */
    private fun callSuperDismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_pay_type)
        // Removes the decor padding and sizes the window to the shorter screen side, docked at the
        // bottom. In landscape, for example, the sheet is only as wide as the screen height.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        val screenWidth = DisplayHelper.getScreenWidth()!!
        val screenHeight = DisplayHelper.screenHeight!!
        attributes.width = if (screenWidth < screenHeight) screenWidth else screenHeight
        window!!.attributes = attributes

        val layoutGroup = findViewById<LinearLayout>(R.id.ll_pay_types)
        payTextView = findViewById<TextView>(R.id.tv_order_price)
        confirmView = findViewById(R.id.btn_confirm)
        expiredView = findViewById(R.id.tv_renewal_fee)
        confirmView?.setOnClickListener(View.OnClickListener { v -> onConfirmClick(v) })
        val payTextStr = mContext!!.getString(R.string.money_format)
        // Shows the amount before any golden deduction; `initGoldenPay` overwrites this text when
        // it applies one.
        val payTextFormat = String.format(payTextStr, PriceFormatter.formatPriceFloor(amount))
        payTextView.text = payTextFormat

        // Each row's checkbox field is set inside `createPayItemView`, so the listener can only be
        // attached after that call. Because of this order, the balance row's initial check in
        // `createPayItemView` does not reach `onBalanceChanged`.
        if (balanceEnabled) {
            balancePayView = createPayItemView(AppConfig.PAY_BALANCE)
            balancePayView!!.setOnClickListener { v -> onBalanceClick(v) }
            balanceCheckBox?.setOnCheckedChangeListener { buttonView, isChecked -> onBalanceChanged(buttonView, isChecked) }
        }
        if (thirdPayEnabled) {
            thirdPayView = createPayItemView(AppConfig.PAY_WECHAT)
            thirdPayView!!.setOnClickListener { v -> onThirdPayClick(v) }
            thirdPayCheckBox?.setOnCheckedChangeListener { buttonView, isChecked -> onThirdPayChanged(buttonView, isChecked) }
        }
        if (secondPayEnabled) {
            secondPayView = createPayItemView(AppConfig.PAY_ALI)
            secondPayView!!.setOnClickListener { v -> onSecondPayClick(v) }
            secondPayCheckBox?.setOnCheckedChangeListener { buttonView, isChecked -> onSecondPayChanged(buttonView, isChecked) }
        }

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(DensityUtil.dp2px(30), DensityUtil.dp2px(25), DensityUtil.dp2px(30), 0)
        layoutGroup.removeAllViews()
        // Runs after the rows exist so that its restyle reaches them, and before the ordering
        // below so that the ordering compares against the reduced amount.
        if (goldenEnabled)
            initGoldenPay()
        // A balance that covers the amount puts its row first. Otherwise WeChat comes first and
        // balance comes last. For example, a balance of 50 against 80 lists WeChat, the second
        // type, then balance.
        if (balance.toDouble() >= amount) {
            balancePayView?.let { layoutGroup.addView(it, layoutParams) }
            thirdPayView?.let { layoutGroup.addView(it, layoutParams) }
            secondPayView?.let { layoutGroup.addView(it, layoutParams) }
        } else {
            thirdPayView?.let { layoutGroup.addView(it, layoutParams) }
            secondPayView?.let { layoutGroup.addView(it, layoutParams) }
            balancePayView?.let { layoutGroup.addView(it, layoutParams) }
        }
        // Checking the first row fires its handler, which unchecks the others and sets
        // `selectedPayType`. If the balance row is first, it is already checked from creation, so
        // no handler fires.
        layoutGroup.getChildAt(0)?.findViewById<CheckBox>(R.id.radio_btn)?.let {it.isChecked = true}
        findViewById<ImageView>(R.id.close_layout).setOnClickListener { v -> onCloseClick(v) }
    }

    private fun onConfirmClick(v: View?) {
        if (payTypeListener != null)
            payTypeListener?.onSelectPayType(selectedPayType, usedGolden)
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Tapping the balance row selects it only while the balance covers the current amount.
     */
    private fun onBalanceClick(v: View?) {
        if (balance.toDouble() >= amount)
            balanceCheckBox?.isChecked = true
    }

    /**
     * Unchecking the other two boxes is how the three rows behave as one radio group. The nested
     * callbacks receive `false` and change nothing.
     */
    private fun onBalanceChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (balance.toDouble() >= amount && isChecked) {
            secondPayCheckBox?.isChecked = false
            thirdPayCheckBox?.isChecked = false
            selectedPayType = AppConfig.PAY_BALANCE
        }
    }

    private fun onThirdPayClick(v: View?) {
        thirdPayCheckBox?.isChecked = true
    }

    /**
     * The same mutual exclusion as for the balance row, recording `PAY_WECHAT`.
     */
    private fun onThirdPayChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            balanceCheckBox?.isChecked = false
            secondPayCheckBox?.isChecked = false
            selectedPayType = AppConfig.PAY_WECHAT
        }
    }

    private fun onSecondPayClick(v: View?) {
        secondPayCheckBox?.isChecked = true
    }

    /**
     * The same mutual exclusion, recording `PAY_ALI`.
     */
    private fun onSecondPayChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            balanceCheckBox?.isChecked = false
            thirdPayCheckBox?.isChecked = false
            selectedPayType = AppConfig.PAY_ALI
        }
    }

    /**
     * The mirror of the exit animation: the root slides up from one height below and fades in over
     * the same duration.
     */
    private fun startEnterAnimation() {
        if (payRootView == null) {
            return
        }
        val animation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f)
        val animation1 = AlphaAnimation(0.0f, 1.0f)
        val set = AnimationSet(true)
        set.addAnimation(animation)
        set.addAnimation(animation1)
        set.interpolator = DecelerateInterpolator()
        set.duration = animDuration.toLong()
        set.fillAfter = true
        payRootView!!.startAnimation(set)
    }

    /**
     * Inflates one row without a parent and stores its `radio_btn` in the field for its type. The
     * caller must add the row to the list itself.
     */
    private fun createPayItemView(payType: Int): View {
        val inflater = LayoutInflater.from(mContext)
        val payView = inflater.inflate(R.layout.item_pay_select, null)
        val leftIcon = payView.findViewById<ImageView>(R.id.first_icon)
        val leftTopText = payView.findViewById<TextView>(R.id.left_text)
        val rightTopText = payView.findViewById<TextView>(R.id.right_top)
        when (payType) {
            AppConfig.PAY_WECHAT -> {
                thirdPayCheckBox = payView.findViewById(R.id.radio_btn)
                leftTopText.visibility = View.GONE
                leftIcon.setImageResource(R.drawable.ic_blow_bluewximage)
                rightTopText.text = mContext!!.getString(R.string.blue_blow_wx_pay)
            }
            AppConfig.PAY_ALI -> {
                secondPayCheckBox = payView.findViewById(R.id.radio_btn)
                leftTopText.visibility = View.GONE
                leftIcon.setImageResource(R.drawable.ic_blow_bluealpay)
                rightTopText.text = mContext!!.getString(R.string.second_pay)
            }
            AppConfig.PAY_BALANCE -> {
                balanceCheckBox = payView.findViewById(R.id.radio_btn)
                leftTopText.visibility = View.VISIBLE
                val memberBean = UserSession.getMember()
                if (memberBean != null) {
                    val diffDay = memberBean.diff_expired_at_day
                    if (diffDay != null) {
                        // The shop expiry notice appears only while one to seven days remain and
                        // authorization is not pending. It is evaluated only when a balance row is
                        // built.
                        if (diffDay <= 7 && diffDay > 0 && !WKSSOUtil.isAuthorizationPending()) {
                            expiredView.visibility = View.VISIBLE
                            expiredView.text = "店铺仅剩" + memberBean.diff_expired_at_day + "天就到期了，记得续租哦"
                        }
                    }
                }
                // Compares against the amount before any golden deduction, because this runs
                // before `initGoldenPay`. A covering balance makes this row the default selection
                // without firing the change handler.
                if (balance.toDouble() >= amount) {
                    rightTopText.text = mContext!!.getString(R.string.pay_by_balance)
                    leftIcon.setImageResource(R.drawable.icon_divide)
                    leftTopText.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
                    rightTopText.setTextColor(mContext!!.resources.getColor(R.color.color_ff141414))
                    balanceCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.molecular_icon_null)
                    selectedPayType = AppConfig.PAY_BALANCE
                    balanceCheckBox?.isChecked = true
                }else {
                    leftIcon.setImageResource(R.drawable.icon_divide_gray)
                    leftTopText.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
                    rightTopText.setTextColor(mContext!!.resources.getColor(R.color.color_ff353535))
                    balanceCheckBox?.background= mContext!!.resources.getDrawable(R.drawable.radiobtn_bg)
                }
                val balanceStr = mContext!!.resources.getString(R.string.balance_remaining)
                // The balance text is formatted from the raw balance string, whether or not it
                // covers the amount.
                leftTopText.text = String.format(balanceStr, PriceFormatter.formatPriceString(balance))
            }
        }
        return payView
    }

    /**
     * Keeps the inflated root in `payRootView` so that both animations have a target. All three
     * `setContentView` overloads record it this way.
     */
    override fun setContentView(layoutResID: Int) {
        payRootView = LayoutInflater.from(context).inflate(layoutResID, null)
        super.setContentView(payRootView!!)
    }

    /**
     * The enter animation starts only after the base `show`, which also triggers `onCreate` the
     * first time and so creates the root view.
     */
    override fun show() {
        super.show()
        startEnterAnimation()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        payRootView = view
        super.setContentView(view, params)
    }

    override fun setContentView(view: View) {
        payRootView = view
        super.setContentView(view)
    }
}
