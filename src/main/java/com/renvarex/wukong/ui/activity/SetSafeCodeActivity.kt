/*
 * Runs a two-step flow for setting or changing a security password: the user types a six-character
 * password into vet_code, which opens a dialog that requests an SMS code for the phone number
 * passed in the "Phone" extra. Typing four characters into that dialog submits the code, the phone
 * and the password through SetSafeCodePresenter. IdentityCodePresenter reports a sent code through
 * onLoadDone, which starts the dialog's countdown. SetSafeCodePresenter reports success through
 * showFlag, which closes the dialog and finishes with RESULT_OK. Errors from both presenters end
 * up in showError3.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.SetSafeCodePresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog
import com.tuo.customview.VerificationCodeView
import app.view2.FlagView
import app.view2.LoadDoneView
import kotlinx.android.synthetic.main.ui_activity_set_safe_code.*
import app.session.UserSession

class SetSafeCodeActivity : BaseActivity(), LoadDoneView, FlagView {
    // The view interfaces disagree on which of showError/showError3 is the default; errors go to showError3.
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)

    override fun getLayoutId() = R.layout.ui_activity_set_safe_code

    /**
     * Both requests unwrap this with !!, so initData finishes the activity when the extra is null
     * or empty; it is also saved and restored under the same "Phone" key.
     */
    var phone: String? = null

    /**
     * This is only assigned inside showVerifyDialog, bound to that dialog's refresh text.
     * onLoadDone and the dismiss listener use it, so they rely on a dialog having been built
     * first.
     */
    private lateinit var countdown: CountdownTimerHelper
    private var verifyDialog: CommonDialog? = null
    /**
     * This is true from the first refresh click until the dialog is dismissed. It picks the
     * onLoadDone branch and decides whether showError3 clears the dialog's input.
     */
    private var dialogShowing = false

    private val identityPresenter by lazy { IdentityCodePresenter() }
    private val safeCodePresenter by lazy { SetSafeCodePresenter() }

    override fun initData() {
        phone = intent.getStringExtra("Phone")
        if (phone.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initView() {
        identityPresenter.attachView(this)
        safeCodePresenter.attachView(this)

        val member = UserSession.getMember()
        // A member with has_security == 1 already has a password, so the screen switches to
        // wording for changing it instead of setting one.
        if (member != null && member.has_security == 1) {
            wkToolbar.setTitle("修改安全密码")
            tv_code_hint.text = "请输入新的安全密码"
        }

        // This only sends a request when vet_code already holds six or more characters; otherwise
        // nothing happens until the input listener fires.
        submitIfFilled()
        vet_code.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
            // Exactly six characters opens the dialog, and opening it sends the first code
            // request.
            if (vet_code.inputContent.length == 6) {
                showVerifyDialog()
            }
            }

            override fun deleteContent() {}
        })
        vet_code.requestFocus()

        showKeyboardForView(vet_code, this)
    }

    override fun loadData() {

    }

    private fun submitIfFilled() {
        if (vet_code.inputContent.length >= 6) {
            requestIdentityCode()
        }
    }

    override fun onDestroy() {
        safeCodePresenter.detachView()
        identityPresenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        ServiceUtil.scheduleBackgroundCheck(applicationContext)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("Phone")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!phone.isNullOrEmpty()) {
            outState.putString("Phone", phone)
        }
    }

    fun requestIdentityCode() {
        // The phone comes from the extra, and type 1 and sense 6 are passed as fixed values.
        identityPresenter.sendIdentifyCode(mapOf("phone" to phone!!, "type" to 1, "sense" to 6))
    }

    override fun onLoadDone() {
        //发送验证码完成
        if (dialogShowing.not()) {
            showVerifyDialog()
            countdown.startCountdown()
        } else {
            countdown.startCountdown()
        }
    }

    override fun showError3(errorMsg: String, errorCode: Int) {

        // The dialog's code field is cleared so the user can retype it after a failed attempt; the
        // toast is shown whether or not the dialog is open.
        if (dialogShowing) {
            verifyDialog!!.getView<VerificationCodeView>(R.id.verificationcodeview).clearInputContent()
        }

        ToastHelper.show(errorMsg)
    }

    override fun showFlag(flag: Boolean) {
        if (flag) {
            // The keyboard is toggled and the dialog dismissed only when it is actually showing.
            verifyDialog?.takeIf { it.isShowing }?.let {
                toggleSoftInputMethod(this)
                it.dismiss()
            }
            finishWithResult()
            finish()
        }
    }

    fun submitCode(code: String) {
        //提交验证码请求
        val password = vet_code.inputContent
        safeCodePresenter.setSafeCode(mapOf("mobile" to phone!!, "code" to code, "password" to password))
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun showVerifyDialog() {
        // Each call builds a fresh dialog and replaces the previous reference.
        verifyDialog = CommonDialog(this, R.layout.dialog_verifycode)
        verifyDialog?.apply {
            setCanceledOnTouchOutside(false)
            val tvRefresh = getView<TextView>(R.id.tv_refresh)
            val etCode = getView<VerificationCodeView>(R.id.verificationcodeview)
            val ivClose = getView<ImageView>(R.id.iv_close)
            getView<TextView>(R.id.tv_phone).text = phone

            val attributes = window?.attributes
            if (attributes != null) {
                // The dialog width is fixed at 278 dp, converted to pixels.
                attributes.width = DisplayHelper.dpToPx(278f)!!
            }

            tvRefresh.setOnClickListener {
                requestIdentityCode()
            }
            countdown = CountdownTimerHelper(tvRefresh)
            etCode.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    //输入完成4位，提交验证码
                    if (etCode.inputContent.length == 4) {
                        submitCode(etCode.inputContent)
                    }
                }

                override fun deleteContent() {

                }

            })
            ivClose.setOnClickListener {
                hideSoftInput(etCode.editText, this@SetSafeCodeActivity)
                dismiss()
            }
            // Dismissing the dialog resets the flag, clears the main password field and stops the
            // countdown, so the user starts over with a new password.
            this.setOnDismissListener {
                dialogShowing = false
                this@SetSafeCodeActivity.vet_code.clearInputContent()
                countdown.cancelCountdown()
            }
            show()

            // Clicking refresh programmatically sends the code request at once through
            // requestIdentityCode.
            tvRefresh.performClick()
            dialogShowing = true

            etCode.requestFocus()
            showKeyboardForView(etCode.editText, this@SetSafeCodeActivity)
        }
    }

    companion object {
    }

}
