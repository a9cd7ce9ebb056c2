/*
 * Lets a user reset a forgotten password by phone. First a verification code is requested for the
 * entered number; then the phone, code and new password are validated and sent as a reset request.
 * initData attaches both presenters and onDestroy detaches them. The code presenter calls
 * onLoadDone to start the resend countdown. The reset presenter calls onCardListEmpty on success,
 * which toasts and closes the screen. Text watchers on the three fields gate the confirm button,
 * and a checkbox toggles whether the password is shown.
 */
package com.renvarex.wukong.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.RetrievePwdPresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import app.view2.CardListView
import app.view2.LoadDoneView
import kotlinx.android.synthetic.main.activity_retrieve_password.*

class RetrievePasswordActivity : BaseActivity(), CardListView, LoadDoneView, TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private val identityCodePresenter by lazy {
        IdentityCodePresenter()
    }

    private val retrievePwdPresenter by lazy {
        RetrievePwdPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_retrieve_password

    override fun loadData() {

    }

    override fun afterTextChanged(s: Editable?) {
        // Only lengths are checked here, for example an 11-digit phone, a 4-character code and a
        // 6-character password. The format checks run only on click, in submitNewPassword. All
        // three fields share this watcher, so an edit to any of them re-evaluates the button.
        btConfirm.isEnabled = (edPhone.text.length >= 11 && edCode.text.length >= 4 && edPwd.text.length >= 6)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btConfirm -> submitNewPassword()
            R.id.tvGet -> sendIdentityCode()

        }
    }

    override fun onCardListEmpty() {
        ToastHelper.showShortToast(getString(R.string.update_pwd_success))
        finish()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
        // Code -110 re-enables the get-code link, which sendIdentityCode disabled before sending.
        // For any other code the link stays disabled.
        if (code == -110) {
            tvGet.isEnabled = true
        }
    }

    override fun onLoadDone() {
        // Called after the code request succeeds. The countdown runs on tvGet, the same view
        // sendIdentityCode disabled.
        CountdownTimerHelper(tvGet).startCountdown()
    }

    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        if (isChecked){
            edPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }else{
            edPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text.
        edPwd.setSelection(edPwd.text.length)
    }

    override fun initData() {
        // Both presenters must be attached before a click can reach them; onDestroy detaches both.
        retrievePwdPresenter.attachView(this)
        identityCodePresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        retrievePwdPresenter.detachView()
        identityCodePresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        ServiceUtil.scheduleBackgroundCheck(applicationContext)
    }

    override fun initView() {
        initListener()
    }

    private fun initListener(){
        edCode.addTextChangedListener(this)
        edPwd.addTextChangedListener(this)
        edPhone.addTextChangedListener(this)
        btConfirm.setOnClickListener(this)
        tvGet.setOnClickListener(this)
        checkWhether.setOnCheckedChangeListener(this)
    }

    // Shows a toast only for the first failing check and returns false. It returns true only when
    // the phone is non-empty and passes RegexValidator.isValidPhone.
    private fun validatePhone():Boolean{
        val phone = edPhone.text.toString()
        if (phone.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.please_enter_your_mobile_phone_number))
        } else if (!RegexValidator.isValidPhone(phone)) {
            ToastHelper.showShortToast(getString(R.string.please_enter_correct_phone))
        } else {
            return true
        }
        return false
    }
    // Only length is checked: any code of 4 or more characters passes, whatever its content.
    private fun validateCode():Boolean{
        var code = edCode.text.toString()
        if (code.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_code_empty_text))
        } else if (code.length < 4) {
            ToastHelper.showShortToast(getString(R.string.please_enter_phone_verification_code))
        } else {
           return true
        }
        return false
    }
    private fun validatePassword():Boolean{
        var pwd = edPwd.text.toString()
        if (pwd.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_login_pwd_empty_text))
        } else if (!RegexValidator.isValidPassword(pwd)) {
            ToastHelper.showShortToast(getString(R.string.retrieve_pwd_text))
        } else {
            return true
        }
        return false
    }
    private fun sendIdentityCode(){
        if (!validatePhone())
            return
        // The number goes under the key "phone" here, whereas the reset request in
        // submitNewPassword uses "mobile".
        val params = mapOf(
                "phone" to edPhone.text.toString(),
                "type" to 1,
                "sense" to 2)
        identityCodePresenter.sendIdentifyCode(params)
        // Disabled as soon as the request is sent so it cannot be tapped again. showError with
        // -110 re-enables it, and onLoadDone starts the countdown on it.
        tvGet.isEnabled = false
    }
    private fun submitNewPassword(){
        // The checks run in order (phone, code, password) and stop at the first failure, so at
        // most one toast shows per tap.
        if (!validatePhone())
            return
        if (!validateCode())
            return
        if (!validatePassword())
            return
        val params = mapOf(
                "mobile" to edPhone.text.toString(),
                "code" to edCode.text.toString(),
                "password" to edPwd.text.toString())
        retrievePwdPresenter.requestResetPassword(params)
    }
}
