/*
 * Screen where the user either buys a membership card or goes to enter an activation code, with
 * two lists of benefit items shown in a pager. The buy button asks the order presenter for an
 * order. onCardOrderSuccess stores the trade number and price, then opens a dialog to choose
 * WeChat or Alipay. requestPay sends these to the payment presenter, and handlePayOrder passes the
 * returned token to the chosen payment wrapper. On success, navigateToSuccess forwards the pay
 * type and trade number and closes this screen. payType, tradeNo and payPrice carry state between
 * these asynchronous steps.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.CardOrderContract
import com.renvarex.wukong.mvp.contract.PaymentContract
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.VipGifeBean
import com.renvarex.wukong.mvp.presenter.CardOrderPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import app.ui.VipGifePagerAdapter
import com.renvarex.wukong.util.AliPay
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WeChatPay
import com.renvarex.wukong.widget.SpecDialog
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_register_buy_vip.*
import kotlinx.android.synthetic.main.dialog_register_pay_type.view.*

class RegisterActivateActivity : BaseActivity(),
    PaymentContract.PaymentView,
    CardOrderContract.CardOrderView {

    override fun getLayoutId(): Int {
        return R.layout.activity_register_buy_vip
    }

    private var pagerAdapter: VipGifePagerAdapter? = null
    private var payDialog: SpecDialog? = null

    // Selected payment method. requestPay sends it, handlePayOrder reads it to pick the SDK
    // branch, and navigateToSuccess forwards it, so all three see the last value chosen in the
    // dialog.
    private var payType: Int = AppConfig.CheckState.wechatPayType()
    // Empty until onCardOrderSuccess fills it; requestPay sends whatever value it holds at the
    // time.
    private var tradeNo: String = ""
    private var payPrice: String = ""


    // Built on first access, which happens in initView when the view is attached.
    private val mPayPresenter by lazy {
        return@lazy PaymentPresenter()
    }

    private val mOrderPresenter by lazy {
        return@lazy CardOrderPresenter()
    }

    // Each list gets four entries in initData and is handed to the pager adapter.
    private val firstGiftList = ArrayList<VipGifeBean>()
    private val secondGiftList = ArrayList<VipGifeBean>()

    override fun start() {

    }

    override fun initData() {
        firstGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_tongdao,
                getString(R.string.level_gif1_title),
                getString(R.string.level_gif1_content)
            )
        )
        firstGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_zhuanxiang,
                getString(R.string.level_gif2_title),
                getString(R.string.level_gif2_content)
            )
        )
        firstGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_tequan,
                getString(R.string.level_gif3_title),
                getString(R.string.level_gif3_content)
            )
        )
        firstGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_huoyuan,
                getString(R.string.level_gif4_title),
                getString(R.string.level_gif4_content)
            )
        )
        secondGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_baoyou,
                getString(R.string.level_gif5_title),
                getString(R.string.level_gif5_content)
            )
        )
        secondGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_gongju,
                getString(R.string.level_gif6_title),
                getString(R.string.level_gif6_content)
            )
        )
        secondGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_zhidao,
                getString(R.string.level_gif7_title),
                getString(R.string.level_gif7_content)
            )
        )
        secondGiftList.add(
            VipGifeBean(
                R.drawable.icon_login_gouka_shouhou,
                getString(R.string.level_gif8_title),
                getString(R.string.level_gif8_content)
            )
        )
        // The pager gets whatever pagerAdapter holds when initView runs, so it is still null there
        // unless initData has already been called.
        pagerAdapter =
            VipGifePagerAdapter(supportFragmentManager, firstGiftList, secondGiftList)
    }

    override fun initView() {
        // Both presenters are attached before the click listeners exist, so a presenter call made
        // from a click has a view to report to; onDestroy detaches them.
        mPayPresenter.attachView(this)
        mOrderPresenter.attachView(this)
        vp_vip_give.adapter = pagerAdapter
        vp_vip_give.addOnPageChangeListener(onPageChangeListener)
        tv_register_buy.setOnClickListener {
            requestBuyCardOrder()
        }
        tv_register_activate.setOnClickListener {
            navigateToActivateCode()
        }
    }

    private fun showPayDialog() {
        // Reset to WeChat on every open to match the checkbox preselected below; otherwise an
        // earlier Alipay choice would carry over while the dialog shows WeChat as checked.
        payType = AppConfig.CheckState.wechatPayType()
        // A new dialog is built on every order success and replaces the previous reference.
        payDialog = SpecDialog(this)
        payDialog!!.setContentView(R.layout.dialog_register_pay_type)
        payDialog!!.contentView!!.tv_pay_money.text =
            String.format(getString(R.string.price_unit_text), payPrice)
        payDialog!!.contentView!!.tv_pay.setOnClickListener {
            requestPay()
        }
        payDialog!!.contentView!!.iv_close.setOnClickListener {
            payDialog!!.dismiss()
        }
        val lly_ali = payDialog!!.contentView!!.lly_ali
        val lly_wx = payDialog!!.contentView!!.lly_wx
        val cb_wexin = payDialog!!.contentView!!.cb_wechat
        val cb_ali = payDialog!!.contentView!!.cb_ali
        // WeChat is the default payment method
        cb_wexin.isSelected = true
        // The two rows act as a radio pair: each click clears the other checkbox, checks its own
        // and sets payType to match.
        lly_ali.setOnClickListener {
            cb_wexin.isSelected = false
            cb_ali.isSelected = true
            payType = AppConfig.CheckState.aliPayType()
        }
        lly_wx.setOnClickListener {
            cb_ali.isSelected = false
            cb_wexin.isSelected = true
            payType = AppConfig.CheckState.wechatPayType()
        }
        payDialog!!.show()
    }

    private fun requestBuyCardOrder() {
        // The request parameters are constants. The reply arrives asynchronously in
        // onCardOrderSuccess, or in showError on failure.
        val params = mapOf(
            "type" to 0,
            "membership_card_number" to 1
        )
        mOrderPresenter.buyCardOrder(params)
    }

    override fun onDestroy() {
        mPayPresenter.detachView()
        mOrderPresenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        // Closes an open dialog when the screen pauses and drops the reference. A pay response
        // that arrives afterwards then finds payDialog null and skips dismissing it.
        if (payDialog != null && payDialog!!.isShowing) {
            payDialog!!.dismiss()
            payDialog = null
        }
        super.onPause()
    }

    override fun onLoadingChanged(loading: Boolean) {

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        Logger.e(errorMsg)
        // Failures from either presenter end up here: they are logged and shown as a toast.
        ToastUtil.instance.show(errorMsg)
    }

    // The dialog is closed and cleared before the payment SDK takes over. The branch follows
    // payType as last set in the dialog.
    override fun handlePayOrder(data: PayOrderBean) {
        if (payDialog != null && payDialog!!.isShowing) {
            payDialog!!.dismiss()
        }
        payDialog = null
        if (payType == AppConfig.CheckState.wechatPayType()) {
            val type = object : TypeToken<HashMap<String, Any>>() {}.type
            // For WeChat the token is a JSON object parsed into a map; Gson turns its numbers into
            // Double values in a Map<String, Any>.
            val map: HashMap<String, Any> = Gson().fromJson<HashMap<String, Any>>(data.token, type)
            WeChatPay().init(applicationContext, AppConfig.CheckState.wechatAppId())
            WeChatPay().getInstance().pay(map, object : WeChatPay.Callback {
                override fun onSuccess() {
                    navigateToSuccess()
                }

                override fun onError(errorCode: Int) {
                    // Only these three codes show a message; any other code is ignored without a
                    // message.
                    when (errorCode) {
                        WeChatPay.errorCodes.errorNotInstalled() -> ToastUtil.instance.show("未安装微信或微信版本过低")
                        WeChatPay.errorCodes.errorParam() -> ToastUtil.instance.show("参数错误")
                        WeChatPay.errorCodes.errorPayFailed() -> ToastUtil.instance.show("支付失败")
                    }
                }

                // On cancel the user stays on this screen, and pressing buy again requests a fresh
                // order.
                override fun onCancel() {

                }
            })
        } else if (payType == AppConfig.CheckState.aliPayType()) {
            // Alipay receives the raw token string unchanged, and the wrapper's pay() starts the
            // flow.
            AliPay(
                this,
                data.token,
                object : AliPay.Callback {
                    override fun onSuccess() {
                        navigateToSuccess()
                    }

                    // An in-progress result causes no UI change and no navigation.
                    override fun onProcessing() {

                    }

                    override fun onError(errorCode: Int) {
                        when (errorCode) {
                            AliPay.errorCodes.errorParse() -> ToastUtil.instance.show("支付失败:支付结果解析错误")
                            AliPay.errorCodes.errorNetwork() -> ToastUtil.instance.show("支付失败:网络连接错误")
                            AliPay.errorCodes.errorPayCode() -> ToastUtil.instance.show("支付错误:支付码支付失败")
                            else -> ToastUtil.instance.show("支付错误")
                        }
                    }

                    override fun onCancel() {

                    }
                }
            ).pay()
        }
    }

    // Reached after requestBuyCardOrder succeeds. The trade number and price must be stored before
    // the dialog opens, because the dialog shows the price and its pay button sends both values.
    override fun onCardOrderSuccess(data: BuyCardOrderBean) {
        tradeNo = data.trade_no
        payPrice = data.pay_price
        showPayDialog()
    }

    // Sends the stored order values along with the chosen method; "sense" and "description" are
    // fixed for this screen.
    private fun requestPay() {
        val params = mapOf(
            "trade_no" to tradeNo,
            "pay_type" to payType,
            "money" to payPrice,
            "sense" to 0,
            "description" to "用户激活"
        )
        mPayPresenter.pay(params)
    }

    // This screen is not finished, so pressing back on the code screen returns here.
    private fun navigateToActivateCode() {
        val intent = Intent()
        intent.setClass(this, RegisterActivateCodeActivity::class.java)
        startActivity(intent)
    }

    // finish() removes the purchase screen so back does not return to it after payment. payType is
    // passed as a string, for example "1" for an Int value of 1.
    private fun navigateToSuccess() {
        val intent = Intent()
        intent.setClass(this, RegisterSuccessActivity::class.java)
        intent.putExtra(RegisterSuccessActivity.getPayTypeKey(), payType.toString())
        intent.putExtra(RegisterSuccessActivity.getTradeNoKey(), tradeNo)
        startActivity(intent)
        finish()
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // ViewPager positions start at zero, so the first page shows "1".
            tv_current_page.text = (position + 1).toString()
        }

    }
}
