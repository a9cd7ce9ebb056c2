/*
 * Wallet screen that shows the account balance and links to the money detail list, recharge and
 * withdrawal screens. The balance is fetched from MyWalletPresenter on every resume.
 * showWalletInfo keeps the returned balance and mobile, copies the balance into the
 * preference-backed userBalance, and shows it through PriceFormatter. Recharge and withdrawal open
 * only when the preference-backed userIsLicense flag is true; otherwise a dialog offers to open
 * IdentityActivity.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.WalletBean
import com.renvarex.wukong.mvp.contract.MyWalletContract
import com.renvarex.wukong.mvp.presenter.MyWalletPresenter
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseActivity(), MyWalletContract.View {

    private val presenter by lazy { MyWalletPresenter() }
    // Balance string stored through PreferenceDelegate under the AppConfig key, with a default of
    // "0"; only setBalance writes it.
    private var userBalance by PreferenceDelegate(AppConfig.getUserBalanceKey(), "0")
    // License flag stored through PreferenceDelegate; it defaults to false and is read by
    // isLicensed.
    private var userIsLicense by PreferenceDelegate(AppConfig.getUserIsLicenseKey(), false)
    // Both stay empty until the first showWalletInfo call.
    private var balance = ""
    private var mobile = ""

    override fun getLayoutId(): Int = R.layout.activity_my_wallet

    override fun initData() {
    }

    override fun setStatusBarColor() {
    }

    override fun initView() {
        ScreenUtil.initToolbar(tb_wallet, applicationContext)
        presenter.attachView(this)
        tv_wallet_detail.setOnClickListener { openMoneyDetail() }
        // 充值
        rl_recharge_area.setOnClickListener { if (isLicensed()) openRecharge() else showLicenseWarning() }
        // 提现
        rl_put_forward_area.setOnClickListener { if (isLicensed()) openPutForward() else showLicenseWarning() }
    }

    override fun start() {
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showWalletInfo(wallet: WalletBean) {
        this.balance = wallet.balance
        setBalance(this.balance)
        this.mobile = wallet.mobile
        tv_account_balance.text = PriceFormatter.formatPrice(this.balance)
    }

    override fun showError(errorMsg: String, tokenType: Int) {
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    /**
     * 跳转充值界面
     */
    private fun openRecharge() {
        val intent = Intent()
        intent.setClass(this, RechargeActivity::class.java)
        startActivity(intent)
    }

    /**
     * 跳转提现界面
     */
    private fun openPutForward() {
        val intent = Intent()
        // Each extra is added only when non-empty, so before the first response PutForwardActivity
        // receives neither.
        if (balance.isNotEmpty()) intent.putExtra(PutForwardActivity.balanceKey, this.balance)
        if (mobile.isNotEmpty()) intent.putExtra(PutForwardActivity.phoneKey, this.mobile)
        intent.setClass(this, PutForwardActivity::class.java)
        startActivity(intent)
    }

    /**
     * 跳转账户详情列表界面
     */
    private fun openMoneyDetail() {
        val intent = Intent()
        intent.setClass(this, MyMoneyDetailListActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开是否修改身份证确认框
     */
    private fun showLicenseWarning() {
        // The confirm action of the dialog opens IdentityActivity.
        val dialog = DialogUtil.createInfoDialog(this, getString(R.string.warn_desc_text), getString(R.string.error_setup_license), getString(R.string.license_to_set)) { openIdentity() }
        // The dialog cannot be dismissed by touching outside it, so the user has to answer it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 打开个人信息界面
     */
    private fun openIdentity() {
        val intent = Intent()
        intent.setClass(this, IdentityActivity::class.java)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume means that returning from recharge or withdrawal shows the
        // current balance.
        presenter.getWalletInfo()
    }

    private fun isLicensed(): Boolean = this.userIsLicense

    private fun setBalance(balance: String) {
        this.userBalance = balance
    }
}
