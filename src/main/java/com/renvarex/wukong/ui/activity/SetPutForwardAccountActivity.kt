/*
 * Edits the member's withdrawal account number and real name and submits them through
 * SetPutForwardAccountPresenter. initData loads any existing account from UserSession, and
 * initView prefills only what was loaded, so initData has to run first. Saving goes from the menu
 * to input checks, then a confirmation dialog, then requestWithdraw and the presenter. On success,
 * members are refreshed, and the UserInfoRefreshEvent that follows closes the screen with
 * RESULT_OK. Errors show a toast and end loading.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.SetPutForwardAccountPresenter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.WuKongAlterDialog
import app.view2.StatusView
import app.event.UserInfoRefreshEvent
import kotlinx.android.synthetic.main.activity_set_put_forward_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.UserSession

class SetPutForwardAccountActivity : BaseActivity(), StatusView {
    private val mPresenter by lazy { SetPutForwardAccountPresenter() }
    /**
     * Null means the session had no account, so the screen creates one instead of updating it.
     */
    private var accountId: Int? = null
    /**
     * Becomes false only when initData finds an account id. That keeps the accountId!! in
     * requestWithdraw non-null.
     */
    private var isNewAccount: Boolean = true
    private var accountNumber = ""
    /**
     * Nullable because the session's realname may be null. initView skips prefilling in that case.
     */
    private var realName: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_set_put_forward_account

    override fun initView() {
        mPresenter.attachView(this)
        if (accountNumber.isNotEmpty()) {
            et_out_account.setText(accountNumber)
        }
        if (!realName.isNullOrEmpty()) {
            et_out_account_name.setText(realName)
        }
        // Each edit calls invalidateOptionsMenu so onPrepareOptionsMenu rechecks whether save can
        // be enabled.
        et_out_account_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                invalidateOptionsMenu()
            }
        })
        et_out_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                invalidateOptionsMenu()
            }
        })
    }

    override fun initData() {
        val account = UserSession.member?.member_account
        if (account != null) {
            accountId = account.id
            accountNumber = account.account
            realName = account.realname
        }
        if (accountId != null) {
            isNewAccount = false
        }
    }

    /**
     * A new account sends {account, realname, type=1} with update=false. An existing account with
     * id 5 sends {account, realname, id=5} with update=true.
     */
    private fun requestWithdraw(account: String, realName: String) {
        val map = mutableMapOf<String, Any>("account" to account, "realname" to realName)
        if (isNewAccount) {
            map["type"] = 1
        } else {
            map["id"] = accountId!!
        }
        mPresenter.submitAccount(map, !isNewAccount)
    }

    private fun finishWithResult() {
        this.setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
        dismissLoading()
    }

    /**
     * Does not finish yet. Closing waits for the refresh to post UserInfoRefreshEvent, which
     * refreshUserInfo handles.
     */
    override fun showCompleted() {
        WKSSOUtil.refreshMembers()
    }

    private fun showDialogAndSetAccount(account: String, name: String) {
        WuKongAlterDialog.show(
                context = this,
                title = "温馨提示",
                content = "您的支付宝账号: $account\n账号对应真实姓名: $name",
                onConfirm = { requestWithdraw(account, name) }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.set_put_forward_account_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Detaching before super keeps late presenter callbacks away from a destroyed view.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.save_account) {
            // The account is checked before the name, so only one message shows. Nothing is sent
            // until the dialog is confirmed.
            val account = et_out_account.text.toString()
            val realName = et_out_account_name.text.toString()
            if (account.isEmpty()) {
                ToastHelper.showShortToast(getString(R.string.error_put_forward_account_empty))
            } else if (realName.isEmpty()) {
                ToastHelper.showShortToast(getString(R.string.error_put_forward_account_name_empty))
            } else {
                showDialogAndSetAccount(account, realName)
            }
            // Returning true consumes the tap even when a check fails.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.save_account)?.let { item ->
            val account = et_out_account.text.toString()
            val realName = et_out_account_name.text.toString()
            // Save is enabled only when both fields have text. The text watchers re-run this
            // check.
            item.isEnabled = account.isNotEmpty() && realName.isNotEmpty()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Any UserInfoRefreshEvent delivered on the main thread while this screen is subscribed closes
     * it with RESULT_OK, not just one caused by this submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(entity: UserInfoRefreshEvent) {
        dismissLoading()
        finishWithResult()
    }

    override fun loadData() {

    }
}
