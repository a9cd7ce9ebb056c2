/*
 * Shows a centred popup that sends an identity code to the signed-in member's phone and reports
 * the 4-character code the user types. onCreate attaches an IdentityCodePresenter, requests a code
 * at once and starts the resend countdown; tapping the send button repeats both steps. As the
 * presenter's LoadDoneView, the dialog forwards loading and Disposable handling to the host
 * activity when it is a BaseActivity. onDestroy cancels the countdown and detaches the presenter.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.CountdownTimerHelper
import com.tuo.customview.VerificationCodeView
import app.view2.LoadDoneView
import io.reactivex.disposables.Disposable
import app.session.UserSession

/**
 * sense is sent unchanged with every code request. inputComplete receives the typed code, but the
 * dialog does not dismiss itself, so callers use the BasePopupView returned by show().
 */
class WKVerificationCodeDialog(
    context: Context, val sense: Int,
    val inputComplete: (String) -> Unit
) :
    CenterPopupView(context), LoadDoneView {

    /**
     * Captured when the dialog is built; construction throws if ApiRequests has no current
     * activity.
     */
    private val hostActivity: Activity = ApiRequests.getCurrentActivity()!!

    private var countdown: CountdownTimerHelper? = null

    /**
     * Created on first use, which is the attachView call in onCreate.
     */
    private val mIdentityPresenter: IdentityCodePresenter by lazy { IdentityCodePresenter() }

    companion object Launcher {

        fun show(context: Context, sense: Int, inputComplete: (String) -> Unit): BasePopupView =
            com.lxj.xpopup.XPopup.Builder(context)
                .asCustom(WKVerificationCodeDialog(context, sense, inputComplete))
                .show()
    }

    override fun onCreate() {
        super.onCreate()
        mIdentityPresenter.attachView(this)

        val tvPhone = findViewById<TextView>(R.id.tv_phone)
        val tvSendCode = findViewById<TextView>(R.id.tv_send_code)
        val codeView = findViewById<VerificationCodeView>(R.id.vcv_code)
        val close = findViewById<ImageView>(R.id.iv_close)

        tvPhone.text = UserSession.member!!.mobile
        // A code is requested as soon as the dialog is created, before any tap.
        getCodeHandle()

        tvSendCode.setOnClickListener { onSendCodeClick(it) }

        // The countdown is tied to the send-code text view and starts together with the first
        // request.
        countdown = CountdownTimerHelper(tvSendCode).apply { startCountdown() }

        codeView.setInputCompleteListener(InputListener(codeView, this))

        close.setOnClickListener { onCloseClick(codeView, it) }

        // Focus and the soft keyboard are requested one second later, posted through the code view
        // so they run on the UI thread.
        codeView.postDelayed({
            focusInput(codeView)
        }, 1000)
    }

    private fun onSendCodeClick(it: View) {
        getCodeHandle()
        countdown?.startCountdown()
    }

    private fun getCodeHandle() {
        // The request map carries the member's phone, a fixed type of 1 and the caller's sense;
        // the presenter performs the request.
        val type = 1
        val map =
            mapOf(
                "phone" to UserSession.member!!.mobile,
                "type" to type, "sense" to sense
            )
        mIdentityPresenter.sendIdentifyCode(map)
    }

    private fun focusInput(codeView: VerificationCodeView) {
        codeView.editText.requestFocus()
        KeyboardUtils.showSoftInput(codeView.editText)
    }

    private fun onCloseClick(codeView: VerificationCodeView, it: View) {
        KeyboardUtils.hideSoftInput(codeView.editText)
        dismiss()
    }

    override fun onDestroy() {
        // countdown is assigned only in onCreate, so this throws if the popup is destroyed before onCreate
        // ran.
        countdown!!.cancelCountdown()
        mIdentityPresenter.detachView()
        super.onDestroy()
    }

    /**
     * 监听输入
     */
    class InputListener(private val codeView: VerificationCodeView, private val dialog: WKVerificationCodeDialog) :
        VerificationCodeView.InputCompleteListener {
        override fun inputComplete() {
            // Only a complete 4-character entry is passed on; other lengths are ignored.
            if (codeView.inputContent.length == 4) {
                dialog.inputComplete(codeView.inputContent)
            }
        }

        override fun deleteContent() {}
    }

    override fun dismissLoading() {
        // Each LoadDoneView call reaches the host only when it is a BaseActivity; otherwise the
        // call, including any Disposable, is dropped.
        if (hostActivity is BaseActivity) {
            hostActivity.dismissLoading()
        }
    }

    override fun showDialogWithDisposable(disposable: Disposable) {
        if (hostActivity is BaseActivity) {
            hostActivity.showDialogWithDisposable(disposable)
        }
    }

    override fun addDisposable(disposable: Disposable) {
        if (hostActivity is BaseActivity) {
            hostActivity.addDisposable(disposable)
        }
    }

    override fun onLoadDone() {
    }

    override fun getImplLayoutId(): Int = R.layout.popup_center_impl_wkverification_code

    override fun showError(errorMsg: String, errorCode: Int) {
    }
}
