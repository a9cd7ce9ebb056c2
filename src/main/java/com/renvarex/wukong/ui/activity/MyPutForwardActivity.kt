/*
 * Shows the account number and real name stored on the session member and lets the user change
 * them. initData reads both values from UserSession and closes the screen when no account number
 * is found. initView displays the values and wires the change link to
 * SetPutForwardAccountActivity. When that screen returns RESULT_OK, the values are read again,
 * redrawn, and RESULT_OK is passed on to this screen's caller.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_put_forward.*
import app.session.UserSession

class MyPutForwardActivity : BaseActivity() {

    /**
     * An empty value means no account was found, and initData then finishes.
     */
    private var accountNumber = ""
    private var accountRealName: String? = ""


    override fun getLayoutId(): Int = R.layout.activity_my_put_forward

    override fun initData() {
        loadAccount()
        if (accountNumber.isEmpty())
            finish()
    }

    override fun initView() {
        showAccount()
        tv_ali_change_account.setOnClickListener { onChangeAccountClick(it) }
    }

    private fun onChangeAccountClick(view: View) {
        openAccountSetting()
    }

    override fun loadData() {

    }

    private fun loadAccount() {
        val member = UserSession.instance.getMember()
        // When the member or its account is null, the fields keep their earlier values.
        member?.member_account?.let {
            accountNumber = it.account
            accountRealName = it.realname
        }
    }

    private fun showAccount() {
        tv_my_out_account.text = this@MyPutForwardActivity.accountNumber
        // A null or empty name leaves the name view as the layout set it.
        if (!accountRealName.isNullOrEmpty())
            tv_my_out_account_name.text = this@MyPutForwardActivity.accountRealName
    }

    private fun openAccountSetting() {
        val intent = Intent()
        intent.setClass(this@MyPutForwardActivity, SetPutForwardAccountActivity::class.java)
        // Request code 0 is used here; onActivityResult checks only the result code.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadAccount()
            showAccount()
            // This tells this screen's caller that the account was changed.
            setResult(Activity.RESULT_OK)
        }
    }
}
