/*
 * Shows the result of a VIP card purchase, reading the trade and the member snapshot from its
 * launching intent. When noCheck is false it shows a loading state and asks PaymentPresenter for
 * the trade's pay state, re-polling on a CountdownTimer while the answer is unpaid. A paid answer,
 * or noCheck being true, leads to MembersPresenter loading fresh member data. showMemberInfo
 * compares that data with the snapshot and shows either an upgrade panel, which stores the new
 * level in preferences, or a plain success panel. The payment fields survive recreation through
 * the saved instance state.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.contract.PaymentContract
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.util.CountdownTimer
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_buy_vip_success.*

class BuyVipSuccessActivity : BaseActivity(), MembersContract.MembersView, PaymentContract.PaymentView {
    // Each KEY_ getter returns the same string as its plain constant, so callers filling the
    // intent and this screen's own reads share one set of keys.
    companion object {
        val payTypeKey = "payType"
        val tradeNoKey = "tradeNo"
        val noCheckKey = "noCheck"
        val userDataKey = "userData"
        val earnKey = "earn"
        val KEY_PAY_TYPE get() = payTypeKey
        val KEY_TRADE_NO get() = tradeNoKey
        val KEY_IS_BALANCE_PAY get() = noCheckKey
        val KEY_MEMBERS get() = userDataKey
        val KEY_REWARD get() = earnKey
    }

    // Backed by PreferenceDelegate under vipLevelKey, defaulting to 0; only saveVipLevel writes
    // it.
    private var userVipLevel by PreferenceDelegate(AppConfig.CheckState.vipLevelKey, 0)

    private var payType: String? = null
    private var tradeNo: String? = null
    // When true, the pay-state polling is skipped entirely and member data is loaded straight
    // away.
    private var noCheck: Boolean = false
    // Member state from before the purchase, used as the baseline for deciding whether the level
    // went up.
    private var members: MembersBean? = null
    private var earn: String? = null

    private val payPresenter: PaymentPresenter by lazy {
        PaymentPresenter()
    }
    private val memberPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }

    override fun getLayoutId() = R.layout.activity_buy_vip_success

    override fun initData() {

        this.payType = intent.getStringExtra(payTypeKey)

        this.tradeNo = intent.getStringExtra(tradeNoKey)

        this.noCheck = intent.getBooleanExtra(noCheckKey, false)

        // The cast is to a non-null type, so this extra must be present or the cast throws.
        this.members = intent.getSerializableExtra(userDataKey) as MembersBean

        this.earn = intent.getStringExtra(earnKey)
    }


    override fun initView() {
        payPresenter.attachView(this)
        memberPresenter.attachView(this)

        // Loading is shown while the payment still has to be confirmed; success is shown at once
        // when no check is needed.
        if (!noCheck) {
            cv_vip_pay_states_view.showLoading()
        } else {
            cv_vip_pay_states_view.showSuccess()
        }

        tv_card_confirm.setOnClickListener {
            // RESULT_OK lets the launching screen know the user confirmed this result.
            setResult(Activity.RESULT_OK)
            finish()
        }

        tv_card_back_home.setOnClickListener {
            startHomePage()
        }

        tv_card_vip.setOnClickListener {
            startMyMemberCard()
        }
        // Without a payment check, the member reload would otherwise never be triggered, because
        // onPayStateChanged is never reached.
        if (noCheck) {
            memberPresenter.loadMembers()
        }


    }

    private fun startHomePage() {
        val intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        startActivity(intent)
        // Finishing keeps this result screen out of the back stack.
        finish()
    }

    private fun startMyMemberCard() {
        val intent = Intent()
        intent.setClass(this, MyMemberCardActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun start() {
        // The first pay-state request is sent here; later ones come from the timer ticks.
        if (!noCheck) {
            requestPayCheck()
        }
    }

    override fun onDestroy() {
        // Views are detached before super so that presenter callbacks stop reaching a destroyed
        // activity.
        payPresenter.detachView()
        memberPresenter.detachView()
        super.onDestroy()
    }

    override fun onPayOrderLoaded(data: PayOrderBean) {

    }

    override fun onMembersLoaded(data: MembersBean) {
        showMemberInfo(data)
    }

    override fun onPayStateChanged(paid: Boolean) {
        if (paid) {
            // A confirmed payment moves on to loading members, whose callback renders the final
            // panel.
            memberPresenter.loadMembers()
        } else {
            // The null check means repeated unpaid answers reuse the one running timer instead of
            // starting another.
            if (CountdownTimer.getTask() == null) {
                // Re-check the payment on every tick and give up at the ninth
                CountdownTimer.start(5L, object : CountdownTimer.TickListener {
                    override fun onTick(count: Long) {
                        requestPayCheck()
                        // Each tick sends a new check, and the tick whose count equals 9 shows the
                        // failure text and stops the timer.
                        if (count.toInt() == 9) {
                            tv_vip_pay_state.text = getString(R.string.pay_check_error_text)
                            cv_vip_pay_states_view.showFailure()
                            CountdownTimer.cancel()
                        }
                    }
                })
            }
        }
    }


    private fun showMemberInfo(bean: MembersBean) {
        tv_card_confirm.visibility = View.VISIBLE
        // For example, a snapshot at level 1 and loaded data at level 2 gives an upgrade; an equal
        // level or a null snapshot takes the plain success branch.
        val isUpgrade = members != null && bean.agent_level.level > members!!.agent_level.level
        if (isUpgrade) {
            //判定升级
            val previous = members!!
            cl_normal_holder.visibility = View.GONE
            lly_vip_upgrede_holder.visibility = View.VISIBLE
            earn?.let {
                tv_vip_tag_upgrade_back.text = it
            }
            tv_vip_tag_upgrade_desc.text = String.format(getString(R.string.vip_upgrade_desc_text), bean.agent_level.level.toString())
            // The percent fields are fractions, so 0.15 is shown as "15.0" followed by the suffix
            // string.
            tv_vip_tag_upgrade_from_z.text = String.format("%.1f", previous.agent_rule.platform_layer1_percent.toFloat() * 100) + getString(R.string.vip_upgrade_tq_second_text)
            tv_vip_tag_upgrade_from_j.text = String.format("%.1f", previous.agent_rule.platform_layer2_percent.toFloat() * 100) + getString(R.string.vip_upgrade_tq_second_text)
            tv_vip_tag_upgrade_from_price.text = String.format(getString(R.string.vip_upgrade_tq_price_value_text), previous.agent_rule.product_price)

            tv_vip_tag_upgrade_to_z.text = String.format("%.1f", bean.agent_rule.platform_layer1_percent.toFloat() * 100)
            tv_vip_tag_upgrade_to_j.text = String.format("%.1f", bean.agent_rule.platform_layer2_percent.toFloat() * 100)
            tv_vip_tag_upgrade_to_price.text = bean.agent_rule.product_price
            // Only the upgrade branch persists the level.
            saveVipLevel(bean.agent_level.level)
            vip_tag_vipView.showUpgrade(bean.agent_level.level.toString(), "已赚佣金\n+$earn", true)
        } else {
            lly_vip_control.visibility = View.VISIBLE
            cv_vip_pay_states_view.showSuccess()
            tv_vip_pay_state.text = getString(R.string.buy_vip_card_success_text)
            // Stops the polling once success is displayed.
            if (CountdownTimer.getTask() != null) {
                CountdownTimer.cancel()
            }
        }
    }

    private fun requestPayCheck() {
        // Both values are asserted non-null; this is only reached when noCheck is false, so the
        // intent must have carried them.
        val params = mapOf(
                "trade_no" to tradeNo!!,
                "pay_type" to payType!!,
                "sense" to 2
        )
        payPresenter.checkPayState(params)
    }

    override fun onError(errorMsg: String, code: Int) {
        // The error is only logged and toasted; the status view keeps whatever state it already
        // had.
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }

    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onLoadingShown() {
    }

    override fun onLoadingHidden() {
    }

    // Leaving super uncalled disables the back key, so the buttons are the only way out of this
    // screen.
    override fun onBackPressed() {

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            // Reads the same keys that onSaveInstanceState writes, overwriting the values taken
            // from the intent.
            payType = savedInstanceState.getString(payTypeKey)
            tradeNo = savedInstanceState.getString(tradeNoKey)
            noCheck = savedInstanceState.getBoolean(noCheckKey, false)
            members = savedInstanceState.getSerializable(userDataKey) as MembersBean
            earn = savedInstanceState.getString(earnKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.let {
            // Null or empty strings are not stored, so they come back as null on restore.
            if (!payType.isNullOrEmpty()) {
                outState.putString(payTypeKey, payType)
            }
            if (!tradeNo.isNullOrEmpty()) {
                outState.putString(tradeNoKey, tradeNo)
            }
            outState.putBoolean(noCheckKey, noCheck)
            members?.let {
                outState.putSerializable(userDataKey, members)
            }
            if (!earn.isNullOrEmpty()) {
                outState.putString(earnKey, earn)
            }
        }
    }

    private fun saveVipLevel(level: Int) {
        // Writes through the delegate to preferences.
        userVipLevel = level
    }
}
