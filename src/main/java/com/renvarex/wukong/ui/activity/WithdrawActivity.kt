/*
 * Lets a member withdraw part or all of their balance to a bound account, showing the service fee
 * live and asking for a 4-digit code before submitting. initView wires the amount field, the
 * withdraw-all shortcut and the submit button; submit checks the account, the name and the limits,
 * then opens a confirm dialog that leads to showCodeDialog. requestWithdraw sends the amount,
 * account id and code through PutForwardPresenter, and the results come back in onSubmitSuccess,
 * onSubmitFailed or showError. The member, the balance and the five limit fields are shared state
 * that every fee and limit calculation reads.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.event.UserInfoRefreshEvent
import app.session.UserSession
import app.view2.SubmitResultView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PutForwardPresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.DecimalDigitsKeyListener
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.tuo.customview.VerificationCodeView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_with_draw.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawActivity : BaseActivity(), SubmitResultView {

    /**
     * Reloaded in onResume and refreshUserInfo. Submit and the dialogs assume it is non-null.
     */
    private var member: MembersBean? = UserSession.member

    private var codeDialog: CommonDialog? = null
    private var countDownTimer: CountdownTimerHelper? = null
    /**
     * Read when the activity is constructed, so the !! throws if no member is in UserSession at
     * that point.
     */
    private var balance: Double = UserSession.member!!.balance.toDouble()

    /**
     * These five defaults are replaced by the global config values in initData.
     */
    private var minWithdraw: Double = 100.00 // 单笔最小提现金额
    private var maxWithdraw: Double = 50000.00 // 单笔最大提现金额
    private var handlingFeeRate: Double = 0.003 // 手续费比例
    private var withdrawLower: Double = 3.00 // 单笔最低手续费
    private var withdrawUpper: Double = 50.00 // 单笔最高手续费

    // 加载presenter对象
    private val presenter: PutForwardPresenter by lazy { PutForwardPresenter() }

    /**
     * Runs during construction, so the lazy presenter is created and attached before any lifecycle
     * callback. It is detached in onDestroy.
     */
    init {
        presenter.attachView(this)
    }

    // 获取验证码弹窗
    private fun showCodeDialog() {
        // 验证码弹窗布局
        codeDialog = CommonDialog(this, R.layout.dialog_phone_verification)
        // A new dialog and countdown helper are built on each call, replacing the previous
        // references.
        val dialog = codeDialog
        val tvGetCode = dialog!!.getView(R.id.tv_get_code) as TextView
        val etInputCode = dialog.getView(R.id.input_code) as VerificationCodeView
        val ivCancel = dialog.getView(R.id.iv_cancel) as ImageView
        val tvPhone = dialog.getView(R.id.tv_phone) as TextView
        tvPhone.text = UserSession.member!!.mobile
        val window = dialog.window
        val p = window.attributes
        p.width = ScreenInfo.dpToPx(278F)!!
        tvGetCode.setOnClickListener {
            requestVerificationCode()
        }
        // The countdown drives tvGetCode. It is cancelled whenever the dialog is dismissed and
        // restarted by onSubmitFailed.
        countDownTimer = CountdownTimerHelper(tvGetCode)
        // 弹窗打开时直接请求验证码
        requestVerificationCode()
        etInputCode.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                // The withdrawal is submitted only once exactly 4 characters have been entered,
                // and the keyboard is toggled away first.
                if (etInputCode.getInputContent().length == 4) {
                    toggleSoftInputMethod(this@WithdrawActivity)
                    requestWithdraw(etInputCode.getInputContent())
                }
            }

            override fun deleteContent() {
            }
        })
        ivCancel.setOnClickListener {
            hideSoftInput(etInputCode.getEditText(), this)
            codeDialog?.dismiss()
        }
        dialog.setOnDismissListener {
            countDownTimer!!.cancelCountdown()
        }
        dialog.show()
        etInputCode.requestFocus()
        showKeyboardForView(etInputCode.getEditText(), this)
    }

    // 是否设置提现帐号对话框
    private fun showSetAccountDialog(
        title: String,
        message: String,
        positiveButtonText: String
    ) {
        // The right button opens SetPutForwardAccountActivity. The member is read again in
        // onResume when the user returns.
        WuKongAlterDialog.show(
            context = this,
            title = title,
            message = message,
            builderFlagA = false,
            rightButtonText = positiveButtonText,
            rightButtonAction = { startActivity(Intent(this, SetPutForwardAccountActivity::class.java)) }
        )
    }

    override fun onSubmitSuccess() {
        // The code dialog is closed only if it is still showing; its input view is fetched again
        // by id to hide the keyboard.
        if (codeDialog != null && codeDialog!!.isShowing) {
            hideSoftInput(
                (codeDialog!!.getView(R.id.input_code) as VerificationCodeView).editText,
                this
            )
            codeDialog!!.dismiss()
        }
        ToastUtil.showShortToast("申请提现成功")
        setResult(RESULT_OK)
        dismissLoading()
        finish()
    }

    // 提现全部余额弹窗
    private fun showWithdrawAllDialog(withdraw: Double, fee: Double) {
        // withdraw is the value from getMaxWithdrawable. fee is calculated from the amount the
        // user typed, not from withdraw.
        WuKongAlterDialog.show(
            context = this,
            title = getString(R.string.warn_desc_text),
            message = "余额不足以支付提现服务费${PriceFormatter.formatBalance(fee)}元，当前最大可提" +
                    "现金额为${PriceFormatter.formatBalance(withdraw)}元，确定全部提取到支付宝账号" +
                    "${member!!.member_account!!.account}中吗？",
            rightButtonText = "全部提现",
            rightButtonAction = {
                if (withdraw < minWithdraw) {
                    // A balance too small for the minimum can still reach this dialog, so the
                    // limit is checked again here before a code is requested.
                    ToastUtil.showShortToast("单次提现金额最低不能少于${PriceFormatter.formatBalance(minWithdraw)}元")
                    return@show
                }
                showCodeDialog()
            }
        )
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Clearing the code input lets the user type 4 digits again, which fires inputComplete and
        // resubmits.
        if (codeDialog != null && codeDialog!!.isShowing) {
            (codeDialog!!.getView(R.id.input_code) as VerificationCodeView).clearInputContent()
        }
        dismissLoading()
        ToastUtil.showShortToast(errorMsg)
    }

    override fun loadData() {
    }

    /**
     * The limits come from the global config and assume it has been loaded. After that the member
     * is refreshed, and the loading indicator is dismissed in refreshUserInfo or showError.
     */
    override fun initData() {
        minWithdraw = WuKongApplication.instance.globalConfig!!.serviceFee.member.minWithdraw.cvalue
        maxWithdraw = WuKongApplication.instance.globalConfig!!.serviceFee.member.maxWithdraw.cvalue
        handlingFeeRate = WuKongApplication.instance.globalConfig!!.serviceFee.member.handing_fee.cvalue
        withdrawLower = WuKongApplication.instance.globalConfig!!.serviceFee.member.WithdrawLower.cvalue
        withdrawUpper = WuKongApplication.instance.globalConfig!!.serviceFee.member.WithdrawUpper.cvalue
        showLoading()
        WKSSOUtil.refreshMembers()
    }

    override fun initView() {
        // Input is filtered through DecimalDigitsKeyListener before each change recalculates the
        // balance line.
        et_money.filters = arrayOf(DecimalDigitsKeyListener())
        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isEmpty()) {
                    iv_delete.visibility = View.GONE
                } else {
                    iv_delete.visibility = View.VISIBLE
                }
                updateBalanceText(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        iv_delete.setOnClickListener { et_money.setText("") }
        // This fills in the balance minus its fee, capped at maxWithdraw. For example, a balance
        // of 1000 fills "997.0". That exact string lets calculateFee detect a full withdrawal.
        tv_withdraw_all.setOnClickListener {
            val maxWithdrawable = getMaxWithdrawable()
            if (maxWithdrawable > maxWithdraw) {
                ToastUtil.showShortToast("单次提现金额不能超过${PriceFormatter.formatBalance(maxWithdraw)}元，已自动填入${PriceFormatter.formatBalance(maxWithdraw)}元")
                et_money.setText(maxWithdraw.toString())
            } else {
                et_money.setText(maxWithdrawable.toString())
            }
        }
        tv_submit.setOnClickListener {
            val money = et_money.text.toString().trim()
            // The checks run in this order: account, account name, blank amount, minimum, maximum,
            // then what the balance can cover. Only the first failure is reported.
            if (member!!.member_account == null) { // 未设置支付宝账号时，显示去设置的提示弹窗
                showSetAccountDialog("提现提醒", "你还未设置支付宝账号，赶紧去设置提现账号~", "去设置")
                return@setOnClickListener
            }
            if (member!!.member_account!!.realname.isNullOrBlank()) {
                showSetAccountDialog("提示", "为了保障您的提现安全，请先填写提现账号姓名", "去填写")
            } else if (money.isBlank()) {
                ToastUtil.showShortToast("请输入提现金额")
            } else if (money.toDouble() < minWithdraw) {
                ToastUtil.showShortToast("单次提现金额最低不能少于${PriceFormatter.formatBalance(minWithdraw)}元")
            } else if (money.toDouble() > maxWithdraw) {
                ToastUtil.showShortToast("单次提现金额不能超过${PriceFormatter.formatBalance(maxWithdraw)}元，无法提现")
            } else {
                val fee = calculateFee(money)
                // This local shadows the maxWithdraw field and holds the balance-limited maximum.
                val maxWithdraw = getMaxWithdrawable()
                // An amount above what the balance can cover after fees leads to the withdraw-all
                // offer instead of the normal confirmation.
                if (money.toDouble() > maxWithdraw) {
                    showWithdrawAllDialog(maxWithdraw, fee)
                } else {
                    WuKongAlterDialog.show(
                        context = this,
                        title = getString(R.string.warn_desc_text),
                        message = "确定要提现${PriceFormatter.formatBalance(money.toDouble())}元到" +
                                "支付宝账号${member!!.member_account!!.account}吗?",
                        rightButtonAction = { showCodeDialog() }
                    )
                }
            }
        }
        tv_fee.text =
            "提现金额(收取${handlingFeeRate * 100}%服务费，最低服务费${withdrawLower}元起)"
        // An empty string shows the balance and disables submit until an amount is typed.
        updateBalanceText("")
    }

    override fun getLayoutId(): Int = R.layout.activity_with_draw

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        member = UserSession.member
        // With no member, the views are left as they were.
        member ?: return
        balance = member!!.balance.toDouble()
        if (member!!.member_account == null) {
            tv_alipay_account.text = "未设置"
            tv_alipay_account.setTextColor(resources.getColor(R.color.primary))
            // The reminder appears on every resume until an account is bound.
            showSetAccountDialog("提现提醒", "你还未设置支付宝账号，赶紧去设置提现账号~", "去设置")
        } else {
            val account = member!!.member_account
            tv_alipay_account.text =
                member?.member_account?.account + "(${member?.member_account?.realname})"
            tv_alipay_account.setTextColor(resources.getColor(R.color.text_important_main))
            if (account!!.realname.isNullOrBlank()) {
                showSetAccountDialog("提示", "为了保障您的提现安全，请先填写提现账号姓名", "去填写")
            }
        }
    }

    /**
     * Only acts while the code dialog is open. Restarting the countdown on tvGetCode needs the
     * helper created in showCodeDialog.
     */
    override fun onSubmitFailed() {
        if (codeDialog != null && codeDialog!!.isShowing) {
            if (countDownTimer != null) {
                countDownTimer!!.startCountdown()
            }
        }
    }

    // 最大可提现金额 = 余额 - 服务费，服务费按 余额 - 余额 / (1 + 手续费比例) 计算，并限制在最低与最高服务费之间
    private fun getMaxWithdrawable(): Double {
        // The fee is taken as balance minus balance/(1+rate), cut to 2 decimals. With a balance of
        // 1000 and a rate of 0.003: 1000/1.003 gives 997.00, the fee is 3.00, and 997.0 is
        // returned.
        val fee = BigDecimal(balance).divide((1 + handlingFeeRate).toString().toBigDecimal(), 2, RoundingMode.DOWN)
        var feeDouble = BigDecimal(balance).subtract(fee).toDouble()
        // The fee is clamped to [withdrawLower, withdrawUpper]. A balance of 200 gives a raw fee
        // of 0.60, which is raised to 3, so 197.0 is returned. A balance of 20000 gives 59.83,
        // which is capped at 50, so 19950.0 is returned.
        feeDouble = if (feeDouble < withdrawLower) {
            withdrawLower
        } else if (feeDouble > withdrawUpper) {
            withdrawUpper
        } else {
            feeDouble
        }
        return balance - feeDouble
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Any typed amount is ignored
     * and the balance line is reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(event: UserInfoRefreshEvent) {
        dismissLoading()
        member = UserSession.member
        balance = member!!.balance.toDouble()
        updateBalanceText("")
    }

    private fun requestVerificationCode() {
        val phone = UserSession.member!!.mobile
        // The phone number goes to submitPutForward with fixed type and sense values. The result
        // reaches the SubmitResultView callbacks.
        val params = mapOf("phone" to phone, "type" to 1, "sense" to 5)
        presenter.submitPutForward(params)
    }

    private fun requestWithdraw(code: String) {
        var money = et_money.text.toString()
        val maxWithdraw = getMaxWithdrawable()
        // An amount typed above the balance-limited maximum is lowered to that maximum before it
        // is sent.
        if (money.toDouble() > maxWithdraw) {
            money = maxWithdraw.toString()
        }
        // The amount is formatted to two decimals, for example 997.0 becomes "997.00", and sent to
        // queryMembers together with the account id and the code.
        val params = mapOf("money" to DecimalFormat(".00").format(money.toDouble()), "account_id" to member!!.member_account!!.id, "code" to code)
        presenter.queryMembers(params)
    }

    private fun calculateFee(s: String): Double {
        val length = s.length
        // Empty input is charged the minimum fee.
        if (length == 0) return withdrawLower
        // Matching only happens when the text equals the exact double returned by
        // getMaxWithdrawable, as the withdraw-all button writes it. In that case the fee is the
        // rest of the balance, for example 1000 - 997.0 = 3.0.
        if (s.toDouble() == getMaxWithdrawable()) { // 若全部提现，服务费为余额减去提现金额
            return balance - s.toDouble()
        }
        // The fee is the amount times the rate, cut down to 2 decimals. "500" gives 1.50, "10000"
        // gives 30.00 and "20000" gives 60.00 before clamping.
        val feeDouble = s.toBigDecimal()
            .multiply(BigDecimal.valueOf(handlingFeeRate))
            .setScale(2, RoundingMode.DOWN)
            .toDouble()
        // After clamping, "500" is charged 3, "10000" stays at 30 and "20000" is capped at 50.
        return if (feeDouble < withdrawLower) {
            withdrawLower
        } else if (feeDouble > withdrawUpper) {
            withdrawUpper
        } else {
            feeDouble
        }
    }

    private fun updateBalanceText(money: String) {
        // An empty or zero amount shows the plain balance and disables submit.
        if (money.isNullOrEmpty() || money.toDouble() == 0.toDouble()) {
            tv_balance.text = "余额¥${PriceFormatter.formatBalance(balance)}，"
            tv_balance.setTextColor(resources.getColor(R.color.primary))
            tv_withdraw_all.visibility = View.VISIBLE
            tv_submit.isEnabled = false
            return
        }
        // An amount above the raw balance disables submit and hides withdraw-all. Fees are not
        // counted here; the tv_submit handler checks them later.
        if (balance < money.toDouble()) {
            tv_balance.text = "余额可用额度不足"
            tv_balance.setTextColor(resources.getColor(R.color.warning))
            tv_withdraw_all.visibility = View.GONE
            tv_submit.isEnabled = false
        } else {
            tv_balance.text =
                "服务费${PriceFormatter.formatBalance(calculateFee(money))}元，余额¥${PriceFormatter.formatBalance(balance)}，"
            tv_balance.setTextColor(resources.getColor(R.color.primary))
            tv_withdraw_all.visibility = View.VISIBLE
            tv_submit.isEnabled = true
        }
    }
}
