/*
 * Manages a member's safe-code settings: setting up a safe code through SetSafeCodeActivity, and
 * switching a security mode on or off. The member comes from the intent extra or the session. Its
 * starting security_mode and has_security are kept so that notifyResultIfChanged returns the
 * updated member only when either has changed. Turning the mode on goes straight to
 * personalInfoPresenter. Turning it off first sends an SMS code; on success, onLoadDone opens a
 * dialog where a 4-character code is entered and sent to safeSettingPresenter, and showToggle then
 * clears the mode. Errors from all three presenters end in showError3.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.mvp.presenter.SafeSettingPresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.tuo.customview.VerificationCodeView
import app.view2.LoadDoneView
import app.view2.MembersView
import app.view2.SafeSettingView
import kotlinx.android.synthetic.main.activity_safe_setting.*
import app.session.UserSession

class SafeSettingActivity : BaseActivity(), LoadDoneView, MembersView, SafeSettingView {
    // The view interfaces disagree on which of showError/showError3 is the default; errors go to showError3.
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)


    /**
     * Value of security_mode when the screen loaded, compared with the current value in
     * notifyResultIfChanged.
     */
    var securityMode = 0

    /**
     * Value of has_security when the screen loaded; a change from 0 to 1 also counts as a result.
     */
    var hasSecurity = 0

    /**
     * True while the verify dialog is open. onLoadDone uses it to choose between opening the
     * dialog and restarting the countdown, and showError3 uses it to decide whether to clear the
     * code input.
     */
    var isVerifyDialogShown = false

    /**
     * Created in showVerifyDialog on the dialog's resend text, so it stays null until the dialog
     * first opens.
     */
    var countdownHelper: CountdownTimerHelper? = null

    var verifyDialog: CommonDialog? = null

    /**
     * Working copy of the member. It is replaced by showMemberInfo, changed by showToggle and
     * onActivityResult, and kept across instance state.
     */
    var members: MembersBean? = null

    private val identityPresenter by lazy {
        IdentityCodePresenter()
    }
    private val personalInfoPresenter by lazy {
        PersonalInfoPresenter()
    }
    private val safeSettingPresenter by lazy {
        SafeSettingPresenter()
    }

    override fun getLayoutId() = R.layout.activity_safe_setting

    override fun initData() {
        // A missing extra casts to null and falls back to the session member. With neither, the
        // screen closes before any field is read.
        members = intent.getSerializableExtra(dataKey) as MembersBean? ?: UserSession.getMember()
        if (null == members) {
            finish()
            return
        }
        securityMode = members!!.security_mode
        hasSecurity = members!!.has_security
    }

    override fun initView() {
        identityPresenter.attachView(this)
        personalInfoPresenter.attachView(this)
        safeSettingPresenter.attachView(this)

        refreshSafeState()

        // The holder view takes the taps. The action depends on the switch's current state; the
        // tap does not flip the switch itself.
        v_safe_holder.setOnClickListener(this::onSafeHolderClick)
        lly_safe_code_setup.setOnClickListener(this::onSafeCodeSetupClick)
    }

    override fun loadData() {

    }

    override fun showError3(errorMsg: String, code: Int) {
        if (isVerifyDialogShown) {
            (verifyDialog!!.findView(R.id.verificationCodeView) as VerificationCodeView).clearInputContent()
        }
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showMemberInfo(data: MembersBean) {
        members = data
        WKSSOUtil.saveMembers(data)
        refreshSafeState()
        notifyResultIfChanged()
    }

    override fun showToggle(data: Boolean) {
        // Only the local copy's mode is cleared here. If the verify dialog is showing,
        // toggleSoftInputMethod is called and the dialog is dismissed, which also triggers
        // onVerifyDialogDismiss.
        members!!.security_mode = 0
        verifyDialog?.let {
            if (it.isShowing) {
                toggleSoftInputMethod(this)
                it.dismiss()
            }
        }
        refreshSafeState()
        notifyResultIfChanged()
    }

    override fun onLoadDone() {
        // The first successful code request opens the dialog, which starts its own countdown. A
        // later success, from the resend link inside the open dialog, restarts that countdown.
        if (!isVerifyDialogShown) {
            showVerifyDialog()
        } else {
            countdownHelper!!.startCountdown()
        }
    }

    override fun onDestroy() {
        safeSettingPresenter.detachView()
        identityPresenter.detachView()
        personalInfoPresenter.detachView()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (null != savedInstanceState) {
            members = savedInstanceState.getSerializable(SafeSettingActivity.dataKey) as MembersBean?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        members?.let { outState.putSerializable(SafeSettingActivity.dataKey, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from SetSafeCodeActivity is handled: the safe code is marked as set and
        // saved. If the mode is off, it is switched on through enableSecurityMode; otherwise the
        // result is reported now.
        if (Activity.RESULT_OK == resultCode) {
            tv_safe_code_state.text = getString(R.string.set_safe_code)
            members?.has_security = 1
            WKSSOUtil.saveMembers(members)
            if (members?.security_mode == 0) {
                enableSecurityMode()
            } else {
                notifyResultIfChanged()
            }
        }
    }

    private fun onSafeHolderClick(view: View) {
        // Checked means the mode is on, so turning it off needs SMS verification first. Unchecked
        // means turning it on, which needs a safe code. Without one, the user is sent to set it,
        // and onActivityResult then enables the mode.
        if (sb_safe_pwd.isChecked) {
            sendIdentityCode()
        } else {
            if (members!!.has_security == 1) {
                enableSecurityMode()
            } else {
                ToastHelper.showShortToast(getString(R.string.set_safe_code_first))
                openSetSafeCode(0)
            }
        }
    }

    private fun onSafeCodeSetupClick(view: View) {
        openSetSafeCode(0)
    }

    private fun onVerifyTextClick(view: View) {
        sendIdentityCode()
    }

    private fun onVerifyConfirmClick(vcv: VerificationCodeView, view: View) {
        hideSoftInput(vcv.editText, this)
        verifyDialog!!.dismiss()
    }

    private fun onVerifyDialogDismiss(di: DialogInterface) {
        isVerifyDialogShown = false
        countdownHelper!!.cancelCountdown()
    }

    private fun notifyResultIfChanged() {
        // && binds tighter than ||, so a result is set when the mode changed, or when has_security
        // went from 0 to 1. Example: loaded with securityMode 1; after showToggle security_mode is
        // 0, and the member is returned under "Data".
        if (members!!.security_mode != securityMode || 0 == hasSecurity && members!!.has_security == 1) {
            val data = Intent()
            data.putExtra("Data", members)
            setResult(Activity.RESULT_OK, data)
        }
    }

    private fun refreshSafeState() {
        // The switch shows on only when a safe code exists and the mode is 1; a mode of 1 without
        // a code shows off.
        sb_safe_pwd.isChecked = members!!.has_security == 1 && members!!.security_mode == 1
        tv_safe_code_state.text = if (members!!.has_security == 1) getString(R.string.set_safe_code) else getString(R.string.set_safe_code_hint)
    }

    private fun showVerifyDialog() {
        verifyDialog = CommonDialog(this, R.layout.dialog_phone_verification)
        val tv_verify_text = verifyDialog!!.findView(R.id.tv_verify_text) as TextView?
        val vcv = verifyDialog!!.findView(R.id.verificationCodeView) as VerificationCodeView
        val iv_verify_confirm = verifyDialog!!.findView(R.id.iv_verify_confirm) as ImageView
        val tv_user_mobile = verifyDialog!!.findView(R.id.tv_user_mobile) as TextView

        tv_user_mobile.text = members!!.mobile

        verifyDialog?.window?.attributes?.let {
            // The dialog width is 278 dp, converted to pixels.
            it.width = DisplayHelper.dpToPx(278F)!!
        }

        tv_verify_text!!.setOnClickListener(this::onVerifyTextClick)

        countdownHelper = CountdownTimerHelper(tv_verify_text)
        countdownHelper!!.startCountdown()

        // The listener holds the activity so that it can call the private verifySafeCode.
        vcv.setInputCompleteListener(SafeSettingActivity.CodeInputListener(vcv, this))

        iv_verify_confirm.setOnClickListener { onVerifyConfirmClick(vcv, it) }
        // Any dismissal, by the confirm button or otherwise, clears the shown flag and cancels the
        // countdown.
        verifyDialog!!.setOnDismissListener(this::onVerifyDialogDismiss)

        verifyDialog!!.show()
        isVerifyDialogShown = true

        vcv.requestFocus()
        showKeyboardForView(vcv.editText, this)
    }

    private fun sendIdentityCode() {
        val params = mapOf(
                "phone" to members!!.mobile,
                "type" to 1,
                "sense" to 11)
        identityPresenter.sendIdentifyCode(params)
    }

    private fun openSetSafeCode(requestCode: Int) {
        val i = Intent()
        i.putExtra("Phone", members!!.mobile)
        i.setClass(this, SetSafeCodeActivity::class.java)
        startActivityForResult(i, requestCode)
    }

    private fun verifySafeCode(code: String) {
        val params = mapOf(
                "mobile" to members!!.mobile,
                "code" to code)
        safeSettingPresenter.saveSafeSetting(params)
    }

    private fun enableSecurityMode() {
        val params = mapOf("security_mode" to "1")
        personalInfoPresenter.updateMemberField("security_mode", params)
    }

    class CodeInputListener(private val view: VerificationCodeView, private val activity: SafeSettingActivity)
        : VerificationCodeView.InputCompleteListener {
        override fun deleteContent() {

        }

        override fun inputComplete() {
            // Submits only when exactly 4 characters are present; other lengths are ignored.
            if (view.inputContent.length == 4) {
                val safeCode = view.inputContent
                activity.verifySafeCode(safeCode)
            }
        }
    }

    companion object {
        /**
         * Key for both the incoming intent extra and the saved instance state;
         * notifyResultIfChanged writes the same literal "Data" into the result.
         */
        val dataKey = "Data"
    }
}
