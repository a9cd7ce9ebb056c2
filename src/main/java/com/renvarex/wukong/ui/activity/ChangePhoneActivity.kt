/*
 * Checks a code sent to the current phone number before that number can be changed. The number
 * arrives as the "phone" extra and is shown masked. Tapping the code view asks
 * IdentityCodePresenter to send a code, and onLoadDone marks the code as sent and starts the
 * countdown. The Next menu item submits the typed code through CheckPhonePresenter, and its
 * setRefreshing callback opens ResetPhoneActivity. A RESULT_OK from there is passed on to this
 * activity's caller, and both presenters live from initView to onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.view2.LoadDoneView
import app.view2.RefreshView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.CheckPhonePresenter
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.TextMasker
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_chang_phone.*

class ChangePhoneActivity : BaseActivity(), RefreshView, LoadDoneView {

    companion object {
        /**
         * This is both the intent extra key and the saved-state key for the number being changed.
         */
        val PHONE_KEY = "phone"
    }

    private var phone: String? = null

    private var countdownHelper: CountdownTimerHelper? = null

    // Only onLoadDone sets this flag. Until then, Next shows an error toast instead of submitting.
    private var codeSent = false

    private val mIdentifyCodePresenter by lazy {
        IdentityCodePresenter()
    }

    private val mPresenter by lazy {
        CheckPhonePresenter()
    }

    // Any setRefreshing callback, whatever its flag, is taken as a passed check and moves on to
    // the reset screen.
    override fun setRefreshing(refreshing: Boolean) {
        navigateToReset()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    // showError3 reports through the same short toast as showError.
    override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

    override fun initData() {
        // Built here because both onLoadDone and onDestroy dereference it with !!.
        countdownHelper = CountdownTimerHelper(tv_get_change_Phone_code)
        phone = intent.getStringExtra(PHONE_KEY)
        if (phone.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initView() {
        mIdentifyCodePresenter.attachView(this)
        mPresenter.attachView(this)
        if (phone != null) {
            tv_change_phone_target.text = maskedPhone()
        }
        tv_get_change_Phone_code.setOnClickListener(this::onGetCodeClicked)
        et_change_phone_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Re-runs onPrepareOptionsMenu so that Next is enabled only while the code field
                // has text.
                invalidateOptionsMenu()
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_chang_phone

    override fun loadData() {

    }

    private fun submitChange(code: String) {
        // These values are sent to the check as they are, and "sense" carries the same 4 that
        // requestCode uses.
        val extras = mapOf<String, Any>(
                "phone" to phone!!,
                "content" to code,
                "sense" to 4
        )
        mPresenter.checkPhone(extras)
    }

    private fun requestCode() {
        val extras = mapOf<String, Any>(
                "phone" to phone!!,
                "type" to 1,
                "sense" to 4
        )
        mIdentifyCodePresenter.sendIdentifyCode(extras)
    }

    private fun onGetCodeClicked(v: View) {
        requestCode()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When ResetPhoneActivity returns RESULT_OK, success is reported upward as RESULT_OK. Any
        // other result closes the screen without setting a result.
        if(RESULT_OK == resultCode) {
            ToastHelper.showShortToast("修改成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
        finish()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_next, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Stops the running countdown before the presenters are detached.
        countdownHelper!!.cancelCountdown()
        mPresenter.detachView()
        mIdentifyCodePresenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(R.id.action_next == item!!.itemId) {
            val str = et_change_phone_code.text.toString()
            // The checks run in order: a code must have been requested, then the field must be
            // non-empty, and only then is the code submitted. The item is consumed in all three
            // cases.
            if (!codeSent) {
                ToastHelper.showShortToast(getString(R.string.error_not_get_code_text))
            } else if (str.isEmpty()) {
                ToastHelper.showShortToast(getString(R.string.error_code_empty_text))
            } else {
                submitChange(str)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_next)?.isEnabled = et_change_phone_code.text.toString().isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if(savedInstanceState != null) {
            // Takes back the number saved by onSaveInstanceState. If nothing was saved, getString
            // yields null.
            phone = savedInstanceState.getString(PHONE_KEY)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if(!phone.isNullOrEmpty()) {
            outState.putString(PHONE_KEY, phone)
        }
    }

    private fun maskedPhone(): String {
        // Only called after initView has checked that phone is non-null.
        return TextMasker.maskText(phone!!, 3, 4)
    }

    private fun navigateToReset() {
        // Reuses this activity's own intent, so the "phone" extra travels on to
        // ResetPhoneActivity. Its result comes back through onActivityResult with request code 0.
        val intent = intent
        intent.setClass(this, ResetPhoneActivity::class.java)
        startActivityForResult(intent, 0)
    }

    override fun onLoadDone() {
        codeSent = true
        countdownHelper!!.startCountdown()
    }
}
