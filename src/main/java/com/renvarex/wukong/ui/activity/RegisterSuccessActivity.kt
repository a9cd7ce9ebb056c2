/*
 * Confirms a registration payment and then finishes account setup. initData reads the trade number
 * and pay type from the launching intent, start asks PaymentPresenter for the payment status, and
 * onPayCheckResult either loads the member profile or keeps polling through the shared
 * CountdownTimer. When the profile arrives, onMembersInfo writes its figures to the delegated
 * fields, stores a UserInfoBean through MembersDao on a worker thread and reveals the success
 * layout. The paid flag decides whether the finish button goes home or only closes the screen, and
 * the three presenters stay attached from initView until onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.dao.MembersDao
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.contract.PaymentContract
import com.renvarex.wukong.mvp.contract.PersonalInfoContract
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.UserInfoBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.CountdownTimer
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_register_activate_success.*

class RegisterSuccessActivity : BaseActivity(), MembersContract.MembersView, PaymentContract.PaymentView, PersonalInfoContract.PersonalInfoView {


    override fun getLayoutId(): Int = R.layout.activity_register_activate_success

    companion object {
        /**
         * The same key strings name both the intent extras read in initData and the entries
         * written to and read from saved instance state.
         */
        private var payTypeKey: String = "payType"
        private var tradeNoKey: String = "tradeNo"

        fun getPayTypeKey(): String = payTypeKey
        fun getTradeNoKey(): String = tradeNoKey
    }


    // Set only when a payment check succeeds; it switches the finish button from closing this
    // screen to opening the home page.
    private var paid = false

    // Both this and tradeNo must be non-null whenever requestPayStatus runs, because it unwraps
    // them with !!, which throws a NullPointerException on null.
    private var payType: String? = null

    private var tradeNo: String? = null

    // Each of these properties is delegated to PreferenceDelegate under an AppConfig.CheckState
    // key with the default shown; onMembersInfo overwrites all of them once the member profile
    // loads.
    private var userLevel by PreferenceDelegate(AppConfig.CheckState.userLevelKey(), 0)

    private var userLevelDiscount by PreferenceDelegate(AppConfig.CheckState.userLevelDiscountKey(), "0")

    private var userBalance by PreferenceDelegate(AppConfig.CheckState.userBalanceKey(), "0")

    private var userPurchcaseAmount by PreferenceDelegate(AppConfig.CheckState.userPurchaseAmountKey(), "0")

    private var userPurchaseMoney by PreferenceDelegate(AppConfig.CheckState.userPurchaseMoneyKey(), "0")

    private var userRewardAmount by PreferenceDelegate(AppConfig.CheckState.userRewardAmountKey(), "0")

    private var userCommission by PreferenceDelegate(AppConfig.CheckState.userCommissionKey(), "0")

    private var userIsLicense by PreferenceDelegate(AppConfig.CheckState.userIsLicenseKey(), false)

    override fun initData() {
        payType = intent.getStringExtra(payTypeKey)
        tradeNo = intent.getStringExtra(tradeNoKey)
    }

    // Created on first access, which is the attachView call in initView.
    private val mPersonalPresenter: PersonalInfoPresenter by lazy {
        PersonalInfoPresenter()
    }

    private val mPayPresenter: PaymentPresenter by lazy {
        PaymentPresenter()
    }

    private val mMembersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }


    override fun initView() {
        // Loading stays on screen until a payment result leads to showContent or showError.
        cv_register_pay_states_view.showLoading()

        //关联Presenter和View
        mPersonalPresenter.attachView(this)

        mPayPresenter.attachView(this)

        mMembersPresenter.attachView(this)


        //完成
        tv_register_finish.setOnClickListener {

            // Before payment is confirmed, finishing only closes this screen; afterwards it opens
            // home with a cleared task, since back is disabled here.
            when (paid) {
                true -> navigateToHome()
                false -> finish()
            }
        }

        tv_register_sky.setOnClickListener {
            navigateToHome()
        }

        tv_register_referee_commit.setOnClickListener {
            val targetName = et_register_referee.text.toString()

            // An empty entry only shows a toast; any other text, including whitespace, is sent
            // unchanged as the recommend_code value.
            when (targetName.isEmpty()) {
                true -> {
                    ToastUtil.toaster.showToast(getString(R.string.error_set_referee_name_empty_text))
                }
                false -> {
                    bindRecommendCode(targetName)
                }
            }
        }

    }


    private fun bindRecommendCode(targetName: String) {
        val queryParams = mapOf("recommend_code" to targetName)
        mPersonalPresenter.bindRecommendCode(queryParams)
    }

    override fun start() {
        requestPayStatus()
    }


    override fun onDestroy() {
        // Detaches the three presenters attached in initView before the activity is torn down.
        mMembersPresenter.detachView()
        mPayPresenter.detachView()
        mPersonalPresenter.detachView()
        super.onDestroy()
    }


    // Both error paths log the message and show it as a toast.
    override fun showError(errorMsg: String, errorCode: Int) = onError(errorMsg, errorCode)

    override fun onError(errorMsg: String, code: Int) {
        Logger.e(errorMsg)
        ToastUtil.toaster.showToast(errorMsg)
    }

    // A successful member update leaves this screen for home with a cleared task.
    override fun onMembersUpdated(data: MembersBean) {
        navigateToHome()
    }

    override fun onPayOrderLoaded(data: PayOrderBean) {

    }

    // A failed check starts one countdown on the shared CountdownTimer, and each tick requests the
    // status again. Further false results therefore arrive while the listener is still set, and
    // the null-listener check stops them from starting a second countdown. A success sets paid and
    // loads the member profile, and that handler cancels any running countdown.
    override fun onPayCheckResult(success: Boolean) {
        when (success) {
            true -> {
                paid = true
                loadMembersInfo()
            }
            false -> {
                if (CountdownTimer.timer.getListener() == null) {
                    CountdownTimer.timer.start(5, object : CountdownTimer.CountdownListener {
                        override fun onTick(time: Long) {
                            requestPayStatus()

                            // When the tick value reaches 9, polling gives up: the error text,
                            // finish button and error state are shown, and the countdown is
                            // cancelled.
                            if (time.toInt() == 9) {
                                tv_register_check_state.setText(getString(R.string.pay_check_error_text))
                                tv_register_finish.visibility = View.VISIBLE
                                cv_register_pay_states_view.showError()
                                CountdownTimer.timer.cancel()
                            }
                        }
                    })
                }
            }
        }
    }

    private fun requestPayStatus() {
        // trade_no and pay_type come from the intent or saved state, and sense is sent as 0 on
        // every check.
        val queryParams = mapOf(
                "trade_no" to tradeNo!!,
                "pay_type" to payType!!,
                "sense" to 0
        )
        mPayPresenter.checkPayStatus(queryParams)
    }

    private fun navigateToHome() {
        val startIntent = Intent()
        startIntent.setClass(this, HomePageActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so home
        // becomes the root and back cannot return here; finish then closes this instance too.
        startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(startIntent)
        finish()
    }

    private fun loadMembersInfo() {
        mMembersPresenter.getMembersInfo()
    }

    override fun onMembersInfo(members: MembersBean) {

        userLevel = members.current_level.level

        userLevelDiscount = members.current_level.discount

        userBalance = members.balance

        // A null purchase amount is stored as "0", matching the delegate default.
        userPurchcaseAmount = members.puRchCaseAmount ?: "0"

        userPurchaseMoney = members.purchase_money

        userRewardAmount = members.rewardAmount

        userCommission = members.commission

        // Only an is_license value of 1 counts as licensed; 0 or any other value stores false.
        userIsLicense = (members.is_license == 1)

        // area_code is parsed as an Int: "0755" gives 755, while a non-numeric code such as "abc"
        // gives 0.
        val userBean = UserInfoBean(
                members.id,
                members.accid,
                members.username,
                members.nickname,
                members.realname ?: "",
                members.email,
                members.mobile,
                members.gender,
                members.score,
                members.avatar,
                members.area_code.toIntOrNull() ?: 0,
                members.area,
                members.province,
                members.city,
                members.address,
                members.balance,
                members.puRchCaseAmount ?: "0",
                members.rewardAmount,
                members.purchase_money,
                members.commission,
                members.recommend_code_invite_url,
                members.recommend_code_invite_title,
                members.recommend_code_invite_description
        )

        // The insert runs on a new thread so the UI thread does not block on it; the success
        // layout is shown without waiting for the insert to finish.
        Thread(Runnable { getMembersDao(this).insert(userBean) }).start()

        showRegisterSuccess()
    }

    private fun showRegisterSuccess() {
        lly_register_success_holder.visibility = View.VISIBLE
        tv_register_check_state.setText(getString(R.string.register_success_text))
        cv_register_pay_states_view.showContent()

        // Cancels any countdown still running, which ends the polling started in onPayCheckResult.
        if (CountdownTimer.timer.getListener() != null) {
            CountdownTimer.timer.cancel()
        }
    }

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    // Restores the values written by onSaveInstanceState, replacing those read from the intent; a
    // key that was never saved yields null.
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            payType = savedInstanceState.getString(payTypeKey)
            tradeNo = savedInstanceState.getString(tradeNoKey)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Both values are saved only when neither is null or empty; otherwise nothing is written
        // for them.
        if (outState != null && !payType.isNullOrEmpty() && !tradeNo.isNullOrEmpty()) {
            outState.putString(payTypeKey, payType)
            outState.putString(tradeNoKey, tradeNo)
        }
    }

    // Looks up the DAO through MembersDatabase.getInstance on each call.
    private fun getMembersDao(context: Context): MembersDao {
        return MembersDatabase.getInstance(context).membersDao()
    }
}
