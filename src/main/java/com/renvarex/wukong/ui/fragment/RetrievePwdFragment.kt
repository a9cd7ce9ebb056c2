/*
 * Runs a password reset inside WelComeTagActivity: the user enters a phone number, requests a
 * verification code, then submits that code with a new password. Both presenters attach in
 * initView and detach in onDetach. The code presenter answers through onCodeSent, which unlocks
 * submission and starts the countdown on the get-code label. The reset presenter answers through
 * onResetSuccess, which toasts and goes back. Text watchers on all three fields keep the next
 * button's enabled state and drawable in step with whether every field is filled, and errors from
 * either presenter end in a logged toast.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.contract.IdentityCodeContract
import com.renvarex.wukong.mvp.contract.RetrievePwdContract
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.RetrievePwdPresenter
import com.renvarex.wukong.ui.activity.WelComeTagActivity
import com.renvarex.wukong.util.CountDownHelper
import com.renvarex.wukong.util.PressAnimator
import com.renvarex.wukong.util.RegexUtil
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.ToastUtil
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText

class RetrievePwdFragment : BaseFragment(), RetrievePwdContract.RetrievePwdView, IdentityCodeContract.IdentityCodeView {

    /**
     * Created in initView and dereferenced with !! in onCodeSent and onDestroy, so those calls
     * need initView to have run first.
     */
    private var countdownTimer: CountDownHelper? = null
    /**
     * Set true only in onCodeSent and never reset, so one successful code request unlocks
     * submission for the rest of this fragment's life.
     */
    private var codeSent = false
    /**
     * Must exist before refreshNextButton runs, because that method dereferences it with !!.
     */
    private var touchAlphaHelper: PressAnimator? = null

    /**
     * Lazily built on first access, which is the attachView call in initView.
     */
    private val mPresenter by lazy {
        RetrievePwdPresenter()
    }

    private val mIdentifyCodePresenter: IdentityCodePresenter by lazy {
        IdentityCodePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_retrieve_pwd
    }

    override fun initView() {
        countdownTimer = CountDownHelper(requireView().findViewById(R.id.tv_retrieve_get_code))
        // Built before the refreshNextButton call below, which would otherwise throw on
        // touchAlphaHelper!!.
        touchAlphaHelper = PressAnimator(requireView().findViewById(R.id.iv_retrieve_next), 1.0f, 0.7f)
        mPresenter.attachView(this)
        mIdentifyCodePresenter.attachView(this)
        refreshNextButton()
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        val activity = this.activity as WelComeTagActivity
        requireView().findViewById<View>(R.id.iv_retrieve_back)
                .setOnClickListener { activity.back() }

        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        // On API 21 and later, the top spacer is resized to the status bar height. Older versions
        // keep the height from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val layoutParams = requireView().findViewById<View>(R.id.v_retrieve_top).layoutParams
            layoutParams.height = statusBarHeight
            requireView().findViewById<View>(R.id.v_retrieve_top).layoutParams = layoutParams
        }
        requireView().findViewById<TextView>(R.id.tv_retrieve_get_code)
                .setOnClickListener {
                    val phone = requireView().findViewById<EditText>(R.id.et_retrieve_phone)
                            .text.toString()
                    // Only emptiness is checked here; the phone format is left to the request.
                    if (phone.isEmpty()) {
                        ToastUtil.toaster.show(getString(R.string.error_phone_empty_text))
                    } else {
                        sendVerifyCode(phone)
                    }
                }
        requireView().findViewById<ImageView>(R.id.iv_retrieve_next).setOnClickListener {
            if (codeSent) {
                val phone = requireView().findViewById<EditText>(R.id.et_retrieve_phone)
                        .text.toString()
                val code = requireView().findViewById<EditText>(R.id.et_retrieve_code)
                        .text.toString()
                val pwd = requireView().findViewById<ShowHidePasswordEditText>(R.id.et_retrieve_pwd)
                        .text.toString()
                // The else-if chain toasts only the first failing check. For example, an empty
                // phone and an empty password show just the phone message.
                if (phone.isEmpty()) {
                    ToastUtil.toaster.show(getString(R.string.error_phone_empty_text))
                } else if (code.isEmpty()) {
                    ToastUtil.toaster.show(getString(R.string.error_code_empty_text))
                } else if (pwd.isEmpty()) {
                    ToastUtil.toaster.show(getString(R.string.error_login_pwd_empty_text))
                } else if (!RegexUtil.isValidPassword(pwd)) {
                    ToastUtil.toaster.show(getString(R.string.error_pwd_text))
                }
                // The same checks are evaluated again so that a request is sent only when every
                // field passes, including the password rule.
                if (phone.isNotEmpty() && code.isNotEmpty() && pwd.isNotEmpty() && RegexUtil.isValidPassword(pwd)) {
                    submitResetPassword(phone, code, pwd)
                }
            } else {
                ToastUtil.toaster.show(getString(R.string.error_not_get_code_text))
            }
        }
        requireView().findViewById<EditText>(R.id.et_retrieve_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each watcher rechecks all three fields, not only the one that changed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshNextButton()
            }
        })

        requireView().findViewById<EditText>(R.id.et_retrieve_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshNextButton()
            }
        })

        requireView().findViewById<ShowHidePasswordEditText>(R.id.et_retrieve_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshNextButton()
            }
        })
    }

    override fun onDetach() {
        // Detaching both presenters here stops late responses from calling back into a fragment
        // that is no longer attached.
        mPresenter.detachView()
        mIdentifyCodePresenter.detachView()
        super.onDetach()
    }

    private fun sendVerifyCode(phone: String) {
        // This request uses the key "phone", while submitResetPassword sends the same number under
        // "mobile".
        val params = mapOf(
                "phone" to phone,
                "type" to 1,
                "sense" to 2
        )
        mIdentifyCodePresenter.sendIdentifyCode(params)
    }

    private fun submitResetPassword(phone: String, code: String, pwd: String) {
        val params = mapOf(
                "mobile" to phone,
                "code" to code,
                "password" to pwd
        )
        mPresenter.resetPassword(params)
    }

    private fun refreshNextButton() {
        val phone = requireView().findViewById<EditText>(R.id.et_retrieve_phone)
                .text.toString()
        val code = requireView().findViewById<EditText>(R.id.et_retrieve_code)
                .text.toString()
        val pwd = requireView().findViewById<ShowHidePasswordEditText>(R.id.et_retrieve_pwd)
                .text.toString()

        // Only non-emptiness enables the button. The password rule is checked on click, so an
        // enabled button can still produce an error toast.
        val enable = phone.isNotEmpty() && code.isNotEmpty() && pwd.isNotEmpty()
        requireView().findViewById<ImageView>(R.id.iv_retrieve_next).isEnabled = enable
        // The drawable is swapped along with the enabled flag, so the button's look follows
        // whether all fields are filled.
        if (enable) {
            requireView().findViewById<ImageView>(R.id.iv_retrieve_next).background = resources.getDrawable(R.drawable.icon_login_complete)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_retrieve_next).background = resources.getDrawable(R.drawable.icon_login_next)
        }
        // This is called again on every refresh, which happens after each keystroke in any field.
        touchAlphaHelper!!.setChangeAlphaWhenDisable(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and throws if initView never created the timer.
        countdownTimer!!.stop()
    }

    override fun onSubmitStart() {

    }

    override fun onResetSuccess() {
        ToastUtil.toaster.show(getString(R.string.retrieve_pwd_success_text))

        val activity = this.activity as WelComeTagActivity
        activity.back()
    }

    /**
     * Presenter errors take the same log-and-toast path as request errors.
     */
    override fun showError(errorMsg: String, errorCode: Int) = onRequestError(errorMsg, errorCode)

    override fun onRequestError(errorMsg: String, errorCode: Int) {
        Logger.e(errorMsg)
        ToastUtil.toaster.show(errorMsg)
    }

    override fun onCodeSent() {
        // The flag is set before the countdown starts, so the next button accepts a submission as
        // soon as the code is reported sent.
        codeSent = true
        countdownTimer!!.start()
    }

    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
