/*
 * Runs the withdrawal screen. It reads the balance and phone from the launching intent, falling
 * back to the first locally stored member for the phone, then loads the payout account through the
 * presenter and checks the typed amount against the balance and the configured limits. A valid
 * submit shows a confirmation dialog whose confirm opens a verification-code dialog; four entered
 * digits send the withdrawal, and success returns RESULT_OK and closes. The presenter calls back
 * into onAccountLoaded, startCountDown, onWithdrawSuccess and onError, and the verifying flag
 * limits the countdown and code clearing to while the code dialog is open.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.dao.MembersDao
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.mvp.contract.PutForwardContract
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PutForwardAccountPresenter
import com.renvarex.wukong.util.CountDownHelper
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.RegexUtil
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ScreenMetrics
import com.renvarex.wukong.util.StringUtils
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.NumSelectDialog
import com.renvarex.wukong.widget.dialog.FeeDescDialog
import com.tuo.customview.VerificationCodeView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_put_forward.*
import java.math.BigDecimal

class PutForwardActivity : BaseActivity(),
    PutForwardContract.PutForwardView {
    /**
     * Holds only the local-database member query from initData; clearing it in onDestroy disposes
     * that subscription so its callback no longer runs.
     */
    private val disposables = CompositeDisposable()

    //账户余额
    private var balance = "0"

    //账户id
    private var accountId = ""

    //用户手机号
    private var phone: String? = null

    //最小提现金额
    private var minWithdraw: Float = 0F

    //提现手续费
    private var handFeeRate: Float = 0F

    //是否正在输入验证码
    private var verifying = false
    /**
     * Created anew with each verification dialog around its timer text; startCountDown and the
     * dismiss listener both dereference it, so they depend on showVerifyDialog having run first.
     */
    private var countDownHelper: CountDownHelper? = null

    //支付宝账号
    private var accountText: String? = null
    /**
     * Replaced on every confirm, so onError and onWithdrawSuccess only see the latest code dialog.
     */
    private var verifyDialog: NumSelectDialog? = null

    private val mPresenter by lazy {
        PutForwardAccountPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_put_forward

    /**
     * Both config values are kept as Float; minWithdraw feeds the lower-bound check and
     * handFeeRate feeds calcHandFee and the fee tip text.
     */
    override fun initData() {
        minWithdraw = WuKongApplication.instance.getGlobalConfig()!!.minWithdraw.toFloat()
        handFeeRate = WuKongApplication.instance.getGlobalConfig()!!.handingFee.toFloat()
        balance = intent.getStringExtra(balanceKey) ?: "0"
        phone = intent.getStringExtra(phoneKey)
        // With no phone in the intent, the first member row in the local database supplies it; an
        // empty table or an empty mobile on that row closes the screen.
        if (phone.isNullOrEmpty()) {
            disposables.add(
                getMembersDao(this)
                    .getAllUserInfo()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it == null || it.isEmpty()) {
                            finish()
                            return@subscribe
                        }
                        phone = it[0].mobile
                        if (phone.isNullOrEmpty()) {
                            finish()
                        }
                    }, {
                        Logger.e(it.message!!)
                    })
            )
        }
    }

    /**
     * The refresh calls set the clear icon, submit button and hint for the current text, because
     * the watcher below only fires on later edits.
     */
    override fun initView() {
        mPresenter.attachView(this)
        // A rate of 0.5 shows as "50.0%".
        tv_hand_cost_tip.text = String.format(
            getString(R.string.put_forward_price_hand_cost_text),
            "${handFeeRate * 100}%"
        )
        refreshClearIcon()
        refreshPlaceholder()
        refreshSubmitButton()
        refreshHint()
        tv_balance_info.text = String.format(getString(R.string.put_forward_balance_text_2), balance) + ", "
        tv_hand_cost_about.setOnClickListener {
            //用户点击了关于我们手续费说明，弹出对应的费用说明
            WuKongApplication.instance.getGlobalConfig()!!.serviceFee?.let { serviceFee ->
                FeeDescDialog(this, serviceFee).show()
            }
        }
        // Checks run in a fixed order and stop at the first failure: bound account, parseable
        // amount, not above the balance, not above the configured maximum, not below minWithdraw.
        tv_put_forward_submit.setOnClickListener {
            val putPrice = et_put_forward_price.text.toString()
            val maxWithdraw = WuKongApplication.instance.getGlobalConfig()?.maxWithdraw
            if (accountText.isNullOrEmpty()) {
                ToastUtil.instance.show(getString(R.string.put_forward_begin_bind_zfb))
            } else if (putPrice.toFloatOrNull() == null) {
                ToastUtil.instance.show(getString(R.string.error_output_empty_text))
            } else if (putPrice.toFloat() > balance.toFloat()) {
                //大于可用余额
                ToastUtil.instance.show(getString(R.string.error_putfore_balance_text))
            } else if (putPrice.toFloat() > maxWithdraw!!) {
                //大于最大提现金额
                ToastUtil.instance.show(String.format(getString(R.string.error_putfore_max_text), maxWithdraw))
            } else if (putPrice.toFloat() < minWithdraw) {
                ToastUtil.instance.show(String.format(getString(R.string.error_putfore_min_text), minWithdraw))
            } else {
                //计算手续费
                val putPriceD = putPrice.toDouble()
                val handFee = calcHandFee(putPriceD)
                // Positive when amount plus fee exceeds the balance: with balance 100, input 100
                // and fee 2, more is 2, so the dialog shows a fee of 2.00 and an arrival of 98.00.
                val more = handFee + putPriceD - balance.toFloat()
                if (more > 0) {
                    val realPrice = putPriceD - more
                    val handFeeDesc = String.format("%.2f", handFee)
                    val realPriceDesc = String.format("%.2f", realPrice)
                    showHandFeeDialog(handFee = handFeeDesc, realPrice = realPriceDesc, account = accountText!!)
                } else {
                    // Without overshoot the amount is shown through Double.toString, so 50 appears
                    // as "50.0" rather than with two decimals.
                    val tip = String.format(getString(R.string.put_forward_dialog_text), putPriceD.toString(), accountText!!)
                    showInfoDialog(tip)
                }
            }
        }
        // Fills in the whole balance string, which also fires the text watcher refreshes.
        tv_put_forward_all_price.setOnClickListener {
            et_put_forward_price.setText(balance)
        }
        et_put_forward_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshClearIcon()
                refreshErrorTip()
                refreshPlaceholder()
                refreshSubmitButton()
                refreshHint()
            }
        })
        iv_put_forward_empty.setOnClickListener {
            et_put_forward_price.text.clear()
        }
        // Assigned here so start, onAccountLoaded and onError can switch this view between
        // loading, content and error states.
        statusView = mv_put_forward_info
    }

    private fun refreshHint() {
        val putPrice = et_put_forward_price.text.toString()
        if (putPrice.isEmpty()) {
            t_put_for_hint.visibility = View.VISIBLE
        } else {
            t_put_for_hint.visibility = View.GONE
        }
    }

    /**
     * A null account shows a prompt that opens account settings; otherwise the id is kept for the
     * withdrawal request and the shown account is masked, and that masked form is stored in
     * accountText, which the submit check requires to be non-empty.
     */
    override fun onAccountLoaded(account: MembersBean.MemberAccount?) {
        statusView!!.showContent()
        hideProgress()
        if (account == null) {
            tv_ali_account.text = getString(R.string.put_for_ward_no_set_account_text)
            tv_ali_account.setTextColor(
                resources.getColor(R.color.put_for_ward_account_text_color)
            )
            tv_ali_account.setOnClickListener {
                openAccountSettings()
            }
        } else {
            accountId = account.id.toString()
            var accountText = account.account
            tv_ali_account.setTextColor(
                resources.getColor(R.color.text_color)
            )
            // Replaces the settings-opening listener set while no account was bound.
            tv_ali_account.setOnClickListener { }
            //根据不同情况，对ID进行脱敏处理
            if (RegexUtil.instance.isPhone(account.account)) {
                //手机号脱敏
                accountText = StringUtils.instance.mask(account.account, 3, 4)
            } else if (RegexUtil.instance.isEmail(account.account)) {
                //email脱敏
                //计算脱敏的位置
                val atIndex = account.account.indexOf("@")
                val maskCounts = account.account.length - atIndex
                // @前 前三位不脱敏，后面的才脱敏
                var end = 3
                end = if (end < atIndex) end else maxOf(atIndex - 1, 0)
                accountText = StringUtils.instance.mask(account.account, end, maskCounts)
            }
            // Accounts that are neither phone nor email are shown as returned.
            tv_ali_account.text = accountText
            this.accountText = accountText
        }
    }

    private fun openAccountSettings() {
        val intent = Intent()
        intent.setClass(this, SetPutForwardAccountActivity::class.java)
        // Request code 0; onActivityResult reloads the account on any return, including a
        // cancelled one.
        startActivityForResult(intent, 0)
    }

    /**
     * Shows loading and requests the account; the presenter answers through onAccountLoaded or
     * onError.
     */
    override fun start() {
        statusView!!.showLoading()
        mPresenter.loadAccount()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Ignored unless the code dialog is open, since its dismiss listener has already stopped the
     * timer and reset verifying.
     */
    override fun startCountDown() {
        if (!verifying) {
            return
        }
        countDownHelper!!.start()
    }

    override fun onWithdrawSuccess() {
        verifyDialog?.let {
            if (it.isShowing) {
                hideSoftInput(this)
                it.dismiss()
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The error state covers the page only while no account id is known, so a failed code or
     * withdrawal request keeps the form and just toasts; inside an open code dialog the entered
     * digits are cleared so the user can retype.
     */
    override fun onError(errorMsg: String, errorCode: Int) {
        if (accountId.isEmpty()) {
            statusView!!.showError()
        }
        if (verifying && verifyDialog != null && verifyDialog!!.isShowing) {
            val iv_input_code = verifyDialog!!.getView(R.id.icv) as VerificationCodeView
            iv_input_code.clearInputContent()
        }
        hideProgress()
        Logger.e(errorMsg)
        ToastUtil.instance.show(errorMsg)
    }

    /**
     * 验证码获取
     */
    private fun requestVerifyCode() {
        // Triggered by tapping the timer text in the code dialog.
        val requestMap = mapOf("phone" to phone!!, "type" to 1, "sense" to 5)
        mPresenter.getVerifyCode(requestMap)
    }

    /**
     * Sends the raw text of the amount field, not the fee-adjusted arrival figure shown in the
     * confirmation dialog.
     */
    private fun submitWithdraw(verifyCode: String) {
        val submitAmount = et_put_forward_price.text.toString()
        val requestMap = mapOf(
            "money" to submitAmount,
            "account_id" to accountId,
            "code" to verifyCode
        )
        mPresenter.submitWithdraw(requestMap)
    }

    /**
     * Swaps the tip holder for the over-balance error; text that does not parse counts as 0.0, so
     * "abc" keeps the tip visible and the error hidden.
     */
    private fun refreshErrorTip() {
        val amount = et_put_forward_price.text.toString()
        if (amount.isEmpty()) {
            tv_output_error.visibility = View.GONE
            lly_output_tip_holder.visibility = View.VISIBLE
        } else {
            tv_output_error.visibility = if ((amount.toDoubleOrNull() ?: 0.0) > balance.toDouble()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            lly_output_tip_holder.visibility = if ((amount.toDoubleOrNull() ?: 0.0) > balance.toDouble()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * The amount times the rate is clamped to between 2 and 50: with a rate of 0.01, 100 gives 1
     * raised to 2, 500 gives 5, and 10000 gives 100 capped at 50.
     */
    private fun calcHandFee(price: Double): Float {
        //计算手续费，首先手续费大于2，小于50
        var handFee = BigDecimal(price).multiply(BigDecimal(handFeeRate.toDouble())).toFloat()
        handFee = if (handFee < 2) {
            2F
        } else {
            handFee
        }
        handFee = if (handFee > 50) 50F else handFee
        return handFee
    }

    /**
     * Any non-empty text enables the button; the numeric checks happen only on tap.
     */
    private fun refreshSubmitButton() {
        val putPrice = et_put_forward_price.text.toString()
        if (putPrice.isEmpty()) {
            tv_put_forward_submit.setBackgroundResource(R.drawable.icon_public_bottom_button_un_active)
            tv_put_forward_submit.isEnabled = false
        } else {
            tv_put_forward_submit.setBackgroundResource(R.drawable.icon_public_bottom_button)
            tv_put_forward_submit.isEnabled = true
        }
    }

    private fun refreshPlaceholder() {
    }

    private fun refreshClearIcon() {
        val putPrice = et_put_forward_price.text.toString()
        if (putPrice.isNotEmpty()) {
            iv_put_forward_empty.visibility = View.VISIBLE
        } else {
            iv_put_forward_empty.visibility = View.GONE
        }
    }

    /**
     * Touches outside do not close the dialog; its confirm callback opens the verification dialog.
     */
    private fun showInfoDialog(tip: String) {
        val dialog = DialogUtil.instance.createDialog(
            this,
            getString(R.string.warn_desc_text),
            tip
        ) {
            //用户确认提现，弹出验证码输入
            showVerifyDialog()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Puts the fee, arrival amount and masked account into the format string, then takes the same
     * confirm path as showInfoDialog.
     */
    private fun showHandFeeDialog(handFee: String, realPrice: String, account: String) {
        val tip = String.format(
            getString(R.string.put_forward_hand_coast_dialog_text),
            handFee, realPrice, account
        )
        showInfoDialog(tip)
    }

    /**
     * Builds a new code dialog on each confirm: its width is screen width minus 110dp, tapping the
     * timer requests a code, four entered digits submit the withdrawal, and dismissing resets
     * verifying and stops the timer.
     */
    private fun showVerifyDialog() {
        //弹出验证码输入
        verifyDialog = NumSelectDialog(this, R.layout.dialog_phone_verification)
        val view = verifyDialog!!.findViewById<VerificationCodeView>(R.id.icv)
        verifyDialog!!.setCanceledOnTouchOutside(false)
        verifyDialog?.run {
            val tv_time = getView(R.id.tv_time) as TextView
            val iv_input_code = getView(R.id.icv) as VerificationCodeView
            val iv_close = getView(R.id.iv_dialog_phone_close) as ImageView
            (getView(R.id.tv_phone) as TextView).text = phone
            // 获取当前的窗体
            val window = verifyDialog?.window
            val layoutParams = window?.attributes

            // 获取屏幕宽度
            val screenWidth = ScreenInfo.instance.screenWidth!!
            // 宽度为屏幕宽度减去110dp
            layoutParams?.width = screenWidth - ScreenInfo.instance.dpToPx(110F)!!
            tv_time.setOnClickListener {
                requestVerifyCode()
            }
            // Must exist before show and before any startCountDown call reaches countDownHelper.
            countDownHelper = CountDownHelper(tv_time)
            iv_input_code.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    // The length check keeps partial input from sending a request.
                    if (iv_input_code.inputContent.length == 4) {
                        hideSoftInput(this@PutForwardActivity)
                        //用户输入验证码逻辑
                        submitWithdraw(iv_input_code.inputContent)
                    }
                }

                override fun deleteContent() {

                }
            })
            iv_close.setOnClickListener {
                //用户点击了关闭验证码对话框
                hideKeyboard(iv_input_code.editText, this@PutForwardActivity)
                verifyDialog?.dismiss()
            }
            // Runs for the close button and for any other dismissal, including the one in
            // onWithdrawSuccess.
            setOnDismissListener {
                verifying = false
                countDownHelper!!.stop()
            }
            // The cell resizing below runs after show so the code view's measured width is read
            // after the dialog is up.
            show()
            // 控制验证码输入框大小
            // 通过拿到证码输入的容器，重新计算、排版。
            val field = view.javaClass.getDeclaredField("containerEt")
            // Reads the code view's private containerEt field by reflection; a code view without
            // that field makes getDeclaredField throw NoSuchFieldException.
            field.isAccessible = true
            val linearLayout = field.get(view) as LinearLayout
            val layoutParams1 = linearLayout.layoutParams
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT
            linearLayout.layoutParams = layoutParams1
            linearLayout.requestLayout()
            val count = linearLayout.childCount
            // The range includes count; getChildAt returns null for that index and the null check
            // skips it.
            for (i in 0..count) {
                val child = linearLayout.getChildAt(i)
                if (null != child) {
                    var childparams: LinearLayout.LayoutParams
                    // Children without layout params get new ones before width, weight and height
                    // are overwritten.
                    childparams = if (null == child.layoutParams) {
                        LinearLayout.LayoutParams(
                            0, 0,
                            resources.getDimension(R.dimen.dp_50)
                        )
                    } else {
                        child.layoutParams as LinearLayout.LayoutParams
                    }
                    childparams.width = 0
                    childparams.weight = 1f
                    // Each cell is a quarter of the code view width after taking off 80dp, minus
                    // 4dp for the border: at 1000px wide and 3px per dp, (1000 − 240) / 4 − 12 =
                    // 178px.
                    childparams.height = (view.measuredWidth - ScreenMetrics.instance.dp2px(this@PutForwardActivity, 80)) / 4
                    //剪去边框
                    childparams.height = childparams.height - ScreenMetrics.instance.dp2px(this@PutForwardActivity, 4)
                    child.layoutParams = childparams
                }
            }
            // Set only after the dialog is shown and laid out, which enables startCountDown and
            // the code clearing in onError.
            verifying = true
            showKeyboard(iv_input_code.editText, this@PutForwardActivity)
        }
    }

    /**
     * Phone and balance survive recreation under the same keys as the intent extras; a missing
     * balance falls back to "0".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            phone = it.getString(phoneKey)
            balance = it.getString(balanceKey) ?: "0"
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.let {
            // Phone is saved only when non-empty, so otherwise it comes back as null on restore.
            if (!phone.isNullOrEmpty()) {
                it.putString(phoneKey, phone)
            }
            it.putString(balanceKey, balance)
        }
    }

    /**
     * Reloads regardless of request or result code, so every return from account settings
     * refreshes the shown account.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        showLoading()
        mPresenter.loadAccount()
    }

    private fun getMembersDao(context: Context): MembersDao {
        return MembersDatabase.getInstance(context).membersDao()
    }

    /**
     * Public keys that callers use for the balance and phone extras; getMobileKey returns the same
     * phone key.
     */
    companion object {
        var phoneKey = "Phone"
            private set
        var balanceKey = "Balance"
            private set
        fun getMobileKey() = phoneKey
    }
}
