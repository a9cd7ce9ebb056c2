/*
 * Changes the user's phone number in two steps: first it requests a verification code, then it
 * submits the new number together with that code. The get-code view sends a code request through
 * IdentityCodePresenter. onLoadDone marks the code as sent and starts the countdown on that view.
 * The confirm menu action checks its inputs and calls ChangePhonePresenter.changePhone, first
 * showing a dialog that cannot be dismissed if the member is a business account. setLoading(true)
 * ends the flow with RESULT_OK. Both presenters report through the same view callbacks on this
 * activity.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.ChangePhonePresenter
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.LoginCountdownView
import com.renvarex.wukong.widget.WuKongAlterDialog
import app.view2.LoadDoneView
import app.view2.LoadingView
import app.session.UserSession

class ResetPhoneActivity : BaseActivity(),LoadingView,LoadDoneView {
    private val changePhonePresenter : ChangePhonePresenter by lazy { ChangePhonePresenter() }
    private val identifyPresenter : IdentityCodePresenter by lazy { IdentityCodePresenter() }
    /**
     * Created in initData. onDestroy uses it unconditionally, so initData must run before the
     * activity is destroyed.
     */
    private lateinit var codeCountdown : CountdownTimerHelper
    /**
     * Only ever set to true, in onLoadDone. Confirming is refused until a code request has
     * succeeded.
     */
    private var codeSent = false

    override fun loadData() {}

    override fun showError3(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Both error callbacks end in the same toast, whichever view interface reports the error.
     */
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)

    override fun initView() {
        changePhonePresenter.attachView(this)
        identifyPresenter.attachView(this)
        findViewById<LoginCountdownView>(R.id.tv_get_new_verification_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_change_phone_new_phone).text.toString()
            // The only check before requesting a code is that the field is not empty; the number
            // format is not validated here.
            if (phone.isEmpty()) {
                ToastHelper.showShortToast(getString(R.string.error_phone_empty_text))
            } else {
                requestVerificationCode(phone)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_reset_phone

    override fun initData() {
        codeCountdown = CountdownTimerHelper(findViewById<LoginCountdownView>(R.id.tv_get_new_verification_code))
    }

    private fun requestVerificationCode(phone : String) {
        val params = mutableMapOf<String,Any>()
        params["phone"] = phone
        // The same new-phone field feeds both this request and the later submitPhoneChange.
        params["type"] = 1
        params["sense"] = 4
        identifyPresenter.sendIdentifyCode(params)
    }

    /**
     * A true value is treated as completion, so the result is set before finish; false is ignored.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reset_phone,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The confirm item's title is replaced with a fixed string each time the menu is prepared.
        menu?.findItem(R.id.action_confirm)?.title = "确认"
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item!!.itemId) {
            R.id.action_confirm -> {
                onConfirmClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        codeCountdown.cancelCountdown()
        changePhonePresenter.detachView()
        identifyPresenter.detachView()
        super.onDestroy()
    }

    override fun onLoadDone() {
        // The countdown starts only after the request succeeds, so a failed send leaves the view
        // ready to tap again.
        codeSent = true
        codeCountdown.startCountdown()
    }

    private fun onConfirmClicked() {
        val newPhone = findViewById<EditText>(R.id.et_change_phone_new_phone).text.toString()
        val code = findViewById<EditText>(R.id.et_new_verification_code).text.toString()
        // The checks run in order, so only the first failing one shows a toast.
        if (!codeSent) {
            ToastHelper.showShortToast(getString(R.string.error_not_get_code_text))
        } else if (newPhone.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_phone_empty_text))
        }
        else if (code.isEmpty()) {
            ToastHelper.showShortToast(getString(R.string.error_code_empty_text))
        }
        else {
            // Assumes a member is in the session; a null member throws here.
            val member = UserSession.getMember()!!
            // For business members, the change goes ahead only after the dialog is confirmed.
            // Since the dialog cannot be cancelled, dismissing it any other way sends nothing.
            if (member.is_business==1) {
                WuKongAlterDialog.show(this,
                    cancelable = false,
                    message = "当前掌柜手机号与商家账号已绑定，如修改手机号商家账号将同步修改",
                    confirmText = "确定修改",
                    confirmClickListener = { submitPhoneChange(newPhone,code) })
            }
            else {
                submitPhoneChange(newPhone,code)
            }
        }
    }

    /**
     * The new number goes under "mobile", while the code request used "phone".
     */
    private fun submitPhoneChange(newPhone : String,code : String) {
        val params = mutableMapOf<String,Any>()
        params["mobile"] = newPhone
        params["code"] = code
        changePhonePresenter.changePhone(params)
    }
}
