/*
 * Runs activation-code sign-up: the user types a code or scans one, and the code is sent through
 * RegisterActivateCodePresenter, which calls back into this activity as its View. On success the
 * presenter calls showLoading, which asks MembersPresenter for the current member.
 * onMembersSuccess then stores balances and level in preferences, saves a UserInfoBean through
 * MembersDao, and restarts the app at the home page. A scan goes through ScanCodeActivity and a
 * code-URL request, whose reply fills the field and runs the same activation path.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.dao.MembersDao
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.UnCodeMemberCodeBean
import com.renvarex.wukong.mvp.bean.UserInfoBean
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.contract.RegisterActivateCodeContract
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.RegisterActivateCodePresenter
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil

class RegisterActivateCodeActivity : BaseActivity(),
    MembersContract.MembersView,
    RegisterActivateCodeContract.View {

    /**
     * Each of these properties reads and writes a persisted preference, so values set after
     * activation outlive this screen; defaults are 0 or "0" until a member fetch succeeds.
     */
    private var userLevel: Int by PreferenceDelegate(AppConfig.userLevelKey(), 0)
    private var userLevelDiscount: String by PreferenceDelegate(AppConfig.userLevelDiscountKey(), "0")
    private var userBalance: String by PreferenceDelegate(AppConfig.userBalanceKey(), "0")
    private var userPurchcaseAmount: String by PreferenceDelegate(AppConfig.userPurchaseAmountKey(), "0")
    private var userPurchaseMoney: String by PreferenceDelegate(AppConfig.userPurchaseMoneyKey(), "0")
    private var userRewardAmount: String by PreferenceDelegate(AppConfig.userRewardAmountKey(), "0")
    private var userCommission: String by PreferenceDelegate(AppConfig.userCommissionKey(), "0")

    override fun getLayoutId(): Int {
        return R.layout.activity_register_activate_code
    }

    private val mMembersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }

    private val mPresenter: RegisterActivateCodePresenter by lazy {
        RegisterActivateCodePresenter()
    }

    override fun initView() {
        mPresenter.attachView(this)
        mMembersPresenter.attachView(this)
        // On API 21 and up, clearing the scroll flags keeps the collapsing toolbar from collapsing
        // when the content scrolls.
        if (Build.VERSION.SDK_INT >= 21) {
            val ctb = this.findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
            val params = ctb.layoutParams as AppBarLayout.LayoutParams
            params.setScrollFlags(0)
        }
        // Called once here so the button starts disabled for an empty field, before the text
        // watcher below first fires.
        updateCommitButton()
        this.findViewById<TextView>(R.id.tv_register_code_commit).setOnClickListener {
            val activateCode = this.findViewById<EditText>(R.id.et_register_activate_code).text.toString()
            // The button is already disabled for empty text, but this check still shows an error
            // toast if a click arrives with an empty field.
            if (activateCode.isEmpty()) {
                ToastUtil.toaster.show(this.getString(R.string.error_register_activate_code_empty_text))
            } else {
                this.activateCode(activateCode)
            }
        }
        this.findViewById<ImageView>(R.id.iv_register_scan).setOnClickListener {
            this.openScanner()
        }
        this.findViewById<EditText>(R.id.et_register_activate_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-evaluated on every keystroke, so the button enables as soon as one character
                // exists and disables when the field is cleared.
                this@RegisterActivateCodeActivity.updateCommitButton()
            }

        })
    }

    /**
     * Toggles both background and enabled state from whether the field's text is empty; whitespace
     * counts as non-empty.
     */
    private fun updateCommitButton() {
        val activateCode = this.findViewById<EditText>(R.id.et_register_activate_code).text.toString()
        if (activateCode.isEmpty()) {
            this.findViewById<TextView>(R.id.tv_register_code_commit).setBackgroundResource(R.drawable.icon_public_bottom_button_un_active)
            this.findViewById<TextView>(R.id.tv_register_code_commit).isEnabled = false
        } else {
            this.findViewById<TextView>(R.id.tv_register_code_commit).setBackgroundResource(R.drawable.icon_public_bottom_button)
            this.findViewById<TextView>(R.id.tv_register_code_commit).isEnabled = true
        }
    }

    override fun start() {
    }

    override fun onDestroy() {
        mPresenter.detachView()
        mMembersPresenter.detachView()
        super.onDestroy()
    }

    private fun getMembersDao(context: Context): MembersDao {
        return MembersDatabase.getInstance(context).membersDao()
    }

    override fun initData() {
    }

    /**
     * Request code 0 is passed, but onActivityResult checks only the result code, not the request
     * code.
     */
    private fun openScanner() {
        val intent = Intent()
        intent.setClass(this, ScanCodeActivity::class.java)
        this.startActivityForResult(intent, 0)
    }

    /**
     * 提交激活码
     */
    private fun activateCode(code: String) {
        // The server expects the typed or scanned code under the key "activation_code".
        val paramsBase = mapOf("activation_code" to code)
        this.mPresenter.activate(paramsBase)
    }

    /**
     * This presenter callback is used as the activation follow-up: each call, whatever its
     * argument, starts a member fetch whose result lands in onMembersSuccess or onError.
     */
    override fun showLoading(showLoading: Boolean) {
        // 获取当前会员信息
        mMembersPresenter.getMembers()
    }

    override fun onMembersSuccess(members: MembersBean) {
        userLevel = members.current_level.level
        userLevelDiscount = members.current_level.discount
        userBalance = members.balance
        // A null purchase amount is stored as "0", the same default the preference uses.
        userPurchcaseAmount = members.puRchCaseAmount ?: "0"
        userPurchaseMoney = members.purchase_money
        userRewardAmount = members.rewardAmount
        userCommission = members.commission
        // A null realname becomes "" and a non-numeric area_code becomes 0; for example "010"
        // gives 10 and "abc" gives 0.
        val userInfo = UserInfoBean(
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
        // The DAO insert runs on a new thread so it stays off the main thread; the toast and
        // navigation below do not wait for it to finish.
        Thread(Runnable {
            this.getMembersDao(this).insert(userInfo)
        }).start()
        ToastUtil.toaster.show(this.getString(R.string.active_success_text))
        this.goToHome()
    }

    private fun goToHome() {
        val intent = Intent()
        intent.setClass(this, HomePageActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home page cannot
        // return to this activation screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.startActivity(intent)
        this.finish()
    }

    /**
     * Errors from both presenters arrive here; the message is logged and shown, and the user stays
     * on this screen to retry.
     */
    override fun onError(errorMsg: String, code: Int) {
        Logger.e(errorMsg)
        ToastUtil.toaster.show(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan, a missing intent or an empty "Data" extra is ignored and the field is
        // left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                // 扫码结果
                val code = it.getStringExtra("Data")
                if (!code.isNullOrEmpty()) {
                    this.submitCodeUrl(code)
                }
            }
        }
    }

    private fun submitCodeUrl(url: String) {
        // The scanned string is sent as a URL under "code_url"; the server resolves it to an
        // activation code returned via onCodeSuccess.
        val paramsBase = mapOf("code_url" to url)
        this.mPresenter.submitCodeUrl(paramsBase)
    }

    override fun onCodeSuccess(data: UnCodeMemberCodeBean) {
        // The resolved code is shown in the field, which also triggers the text watcher and
        // enables the button, and is then submitted straight away.
        this.findViewById<EditText>(R.id.et_register_activate_code).setText(data.activation_code)
        this.activateCode(data.activation_code)
    }
}
