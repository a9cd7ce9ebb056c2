/*
 * Runs the login screen, which signs a user in either with a phone number and an SMS code or with
 * a phone number and a password. initView wires the views to three presenters. Get-code asks
 * IdentityCodePresenter for a code, and its startCountdown callback marks a code as sent. The next
 * button checks the input and sends a parameter map to LoginTagPresenter. onLoginSuccess stores
 * the token and asks MembersPresenter for the user's data. onMembersLoaded hands that data to the
 * host activity and opens the home page. loginMode is shared state: it decides which fields are
 * shown, when the next button is enabled and which keys the login map uses.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.contract.IdentityCodeContract
import com.renvarex.wukong.mvp.contract.LoginContract
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.LoginTagPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.activity.WelComeTagActivity
import com.renvarex.wukong.util.CountDownHelper
import com.renvarex.wukong.util.PressAnimator
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.RegexUtil
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.ToastUtil
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText

/**
 * Implements the login, members and identity-code view contracts, so each of the three presenters
 * calls back into this same fragment once initView has attached it.
 */
class LoginFragment : BaseFragment(), LoginContract.LoginView, MembersContract.MembersView, IdentityCodeContract.IdentityCodeView {

    /**
     * Becomes true only in startCountdown and is never reset. Switching modes keeps it, so a code
     * requested earlier still allows a code login later.
     */
    private var codeSent: Boolean = false
    /**
     * Built in initView around the get-code TextView. It is started in startCountdown and stopped
     * in onDestroy.
     */
    private var countDownHelper: CountDownHelper? = null
    private var buttonAlphaHelper: PressAnimator? = null
    /**
     * Holds the token from the last successful login. The persisted copy is authorizationToken.
     */
    private var token = ""
    /**
     * Delegated to preference storage under the AppConfig key with "" as default, so assigning it
     * persists the value instead of only keeping it in memory.
     */
    private var authorizationToken by PreferenceDelegate(AppConfig.getAuthorizationTokenKey(), "")
    /**
     * Starts as TYPE_CODE, so the first layout shows the SMS-code field and hides the password
     * field.
     */
    private var loginMode = TYPE_CODE
    /**
     * Built lazily. The first access is attachView in initView, which creates the presenter.
     */
    private val mLoginPresenter: LoginTagPresenter by lazy {
        LoginTagPresenter()
    }
    private val mMembersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }
    private val mIdenfityCodePresenter: IdentityCodePresenter by lazy {
        IdentityCodePresenter()
    }

    /**
     * Writes through the preference delegate, so the token outlives this fragment.
     */
    private fun saveToken(token: String) {
        this.authorizationToken = token
    }


    override fun getLayoutId(): Int = R.layout.activity_login_tag

    override fun loadData() {}

    /**
     * Uses view!! throughout, so it must run only after the fragment's view exists.
     * buttonAlphaHelper must be set before updateNextButton, which dereferences it with !!.
     */
    override fun initView() {

        countDownHelper = CountDownHelper(view!!.findViewById(R.id.tv_login_get_code))
        buttonAlphaHelper =
                PressAnimator(
                        view!!.findViewById(R.id.iv_login_next),
                        1.0F,
                        0.7F
                )
        mLoginPresenter.attachView(this)
        mMembersPresenter.attachView(this)
        mIdenfityCodePresenter.attachView(this)

        // Applies the initial loginMode to visibility and to the next button before any listener
        // can change them.
        updateModeViews()
        updateNextButton()


        // The fragment must be hosted by WelComeTagActivity; this cast throws for any other host.
        val activity = (activity as WelComeTagActivity)
        view!!.findViewById<ImageView>(R.id.iv_login_back).setOnClickListener {
            activity.back()
        }

        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        // Only on API 21 and above is the top spacer resized to the status bar height. On older
        // versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= 21) {
            val flexParam: ViewGroup.LayoutParams = view!!.findViewById<View>(R.id.v_login_top)
                    .layoutParams
            flexParam.height = statusBarHeight
            view!!.findViewById<View>(R.id.v_login_top)
                    .layoutParams = flexParam
        }

        view!!.findViewById<TextView>(R.id.tv_login_forgot).setOnClickListener {
            activity.showRetrievePwd()
        }

        view!!.findViewById<TextView>(R.id.tv_login_switch).setOnClickListener {
            // Toggles between the two modes. codeType and passwordType return the same values as
            // TYPE_CODE and TYPE_PASSWORD, so both names compare equally against loginMode.
            loginMode = if (loginMode == codeType) {
                passwordType
            } else {
                codeType
            }
            updateModeViews()
            updateNextButton()
        }

        // Checks for an empty number first, then the mobile regex, and shows one toast for the
        // first failure. Only a number that passes both is sent. codeSent is not set here but when
        // the presenter calls startCountdown.
        view!!.findViewById<TextView>(R.id.tv_login_get_code).setOnClickListener {
            val phoneNumber = view!!.findViewById<EditText>(R.id.et_login_phone)
                    .text
                    .toString()
            if (phoneNumber.isEmpty()) {
                ToastUtil.show(getString(R.string.error_phone_empty_text))
            } else if (!RegexUtil.isMobile(phoneNumber)) {
                ToastUtil.show(getString(R.string.error_matcher_mobile_text))
            } else {
                requestIdentityCode(phoneNumber)
            }
        }

        // Full validation happens here, while updateNextButton only checks that fields are
        // non-empty.
        view!!.findViewById<ImageView>(R.id.iv_login_next).setOnClickListener {
            val phoneNumber = view!!.findViewById<EditText>(R.id.et_login_phone)
                    .text
                    .toString()
            val smsCode = view!!.findViewById<EditText>(R.id.et_login_code)
                    .text
                    .toString()
            val pwd = view!!.findViewById<ShowHidePasswordEditText>(R.id.et_login_pwd)
                    .text
                    .toString()
            // A login is submitted only when both flags end true. Example: in code mode with a
            // valid phone but codeSent false, the "not got code" toast shows and
            // loginModeConditionOK stays false, so nothing is sent. The mode checks run only after
            // the phone passes.
            var phoneConditionOK = true
            var loginModeConditionOK = false
            if (phoneNumber.isEmpty()) {
                ToastUtil.show(getString(R.string.error_phone_empty_text))
                phoneConditionOK = false
            } else if (!RegexUtil.isMobile(phoneNumber)) {
                ToastUtil.show(getString(R.string.error_matcher_mobile_text))
                phoneConditionOK = false
            } else {
                if (loginMode == codeType) {

                    if (!codeSent) {
                        ToastUtil.show(getString(R.string.error_not_get_code_text))
                    } else if (smsCode.isEmpty()) {
                        ToastUtil.show(getString(R.string.error_code_empty_text))
                    } else {
                        loginModeConditionOK = true
                    }
                } else if (loginMode == passwordType) {

                    if (pwd.isEmpty()) {
                        ToastUtil.show(getString(R.string.error_login_pwd_empty_text))
                    } else if (!RegexUtil.isPassword(pwd)) {
                        ToastUtil.show(getString(R.string.error_pwd_text))
                    } else {
                        loginModeConditionOK = true
                    }
                }
            }
            if (phoneConditionOK && loginModeConditionOK) {
                submitLogin()
            }
        }

        // Only onTextChanged does anything in these watchers. Each keystroke in any of the three
        // fields recomputes whether next is enabled.
        view!!.findViewById<EditText>(R.id.et_login_phone)
                .addTextChangedListener(
                        object : TextWatcher {
                            override fun afterTextChanged(
                                    editable: Editable
                            ) {
                            }

                            override fun beforeTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                            }

                            override fun onTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                                updateNextButton()
                            }
                        })
        view!!.findViewById<EditText>(R.id.et_login_code)
                .addTextChangedListener(
                        object : TextWatcher {
                            override fun afterTextChanged(
                                    editable: Editable
                            ) {
                            }

                            override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                            }

                            override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                                updateNextButton()
                            }
                        })
        view!!.findViewById<ShowHidePasswordEditText>(R.id.et_login_pwd)
                .addTextChangedListener(
                        object : TextWatcher {
                            override fun afterTextChanged(
                                    editable: Editable
                            ) {
                            }

                            override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                            }

                            override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    i1: Int,
                                    i2: Int
                            ) {
                                updateNextButton()
                            }
                        })
    }

    /**
     * Detaches all three presenters before super.onDetach.
     */
    override fun onDetach() {
        mLoginPresenter.detachView()
        mMembersPresenter.detachView()
        mIdenfityCodePresenter.detachView()
        super.onDetach()
    }

    /**
     * Example token "a.b.c": the first dot is at index 1, giving start 2, and the last dot is at
     * index 3, so tokenBody is "b". The token is saved and members are requested only when that
     * middle part is non-empty.
     */
    override fun onLoginSuccess(member: LoginSuccess) {
        token = member.token
        if (token.isNotEmpty()) {
            // Middle part of the token, between its first and its last dot
            val tokenBody = token.substring(
                    token.indexOfFirst { it == '.' } + 1,
                    token.indexOfLast { it == '.' }
            )
            if (tokenBody.isNotEmpty()) {
                // The middle part with "==" appended is only logged. Nothing else reads bodyData.
                val bodyData = "$tokenBody=="
                saveToken(token)
                Logger.e(bodyData)
                mMembersPresenter.getMembers()
            }
        } else {
            Logger.e("token is empty")
        }
    }

    /**
     * Errors passed to showError take the same path as login errors: a log entry and a toast with
     * the message.
     */
    override fun showError(errorMsg: String, errorCode: Int) = onLoginError(errorMsg, errorCode)

    override fun onRequestStart() {}

    override fun onLoginError(
        errorMsg: String,
        code: Int
    ) {
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    /**
     * Passes the loaded member data to the activity before navigating, so the home page is opened
     * after the activity has been given it.
     */
    override fun onMembersLoaded(members: MembersBean) {
        val activity = (activity as WelComeTagActivity)
        activity.updateUserInfo(members)
        activity.goToHomePage()
    }

    /**
     * Sets codeSent before starting the countdown, so the code-mode check in the next-button
     * handler passes from this point on.
     */
    override fun startCountdown() {
        codeSent = true
        countDownHelper!!.start()
    }

    /**
     * Enables next only when the phone is non-empty and the field for the current mode is
     * non-empty. Example: password mode with phone "1" and an empty password gives disabled.
     * Format checks are left to the click handler.
     */
    private fun updateNextButton() {
        val phoneNumber = view!!.findViewById<EditText>(R.id.et_login_phone)
                .text
                .toString()
        var specialStr: String? = null
        if (loginMode == TYPE_PASSWORD) {
            specialStr = view!!.findViewById<ShowHidePasswordEditText>(R.id.et_login_pwd)
                    .text
                    .toString()
        } else if (loginMode == TYPE_CODE) {
            specialStr = view!!.findViewById<EditText>(R.id.et_login_code)
                    .text
                    .toString()
        }
        val modeConditionOK = if (phoneNumber.isNotEmpty()) {
            specialStr!!.isNotEmpty()
        } else {
            false
        }
        view!!.findViewById<ImageView>(R.id.iv_login_next).isEnabled = modeConditionOK
        buttonAlphaHelper!!.setChangeAlphaWhenDisable(true)
    }

    /**
     * Password mode sends {"username": phone, "password": pwd}. Code mode sends {"mobile": phone,
     * "code": code}. The same phone text goes under a different key in each mode.
     */
    private fun submitLogin() {
        var key: String? = null
        val phoneNumber = view!!.findViewById<EditText>(R.id.et_login_phone)
                .text
                .toString()
        var param: String? = null
        var value : String? = null
        if (loginMode == TYPE_PASSWORD) {
            param = "password"
            value = view!!.findViewById<ShowHidePasswordEditText>(R.id.et_login_pwd)
                    .text
                    .toString()
            key = "username"
        } else if (loginMode == TYPE_CODE) {
            param = "code"
            value = view!!.findViewById<EditText>(R.id.et_login_code)
                    .text
                    .toString()
            key = "mobile"
        }
        val p = mapOf(
                key!! to phoneNumber,
                param!! to value!!
        )
        mLoginPresenter.login(p)
    }

    private fun requestIdentityCode(phoneNumber: String) {
        // Mixes a String and boxed Integers, so the map's value type is Any.
        val param = mapOf(
                "phone" to phoneNumber,
                "type" to Integer.valueOf(1),
                "sense" to Integer.valueOf(0)
        )
        mIdenfityCodePresenter.requestCode(param)
    }

    /**
     * Shows exactly one of the code and password holders. The forgot link is visible only in
     * password mode, and the switch label offers the other mode.
     */
    private fun updateModeViews() {
        view!!.findViewById<RelativeLayout>(R.id.enter_code_holder)
                .visibility = if ((loginMode == TYPE_CODE)) View.VISIBLE else View.GONE
        view!!.findViewById<RelativeLayout>(R.id.enter_pwd_holder)
                .visibility = if ((loginMode == TYPE_PASSWORD)) View.VISIBLE else View.GONE
        view!!.findViewById<TextView>(R.id.tv_login_forgot)
                .visibility = if ((loginMode != TYPE_PASSWORD)) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_login_switch)
                .text = if ((loginMode == TYPE_PASSWORD)) {
            getString(R.string.login_with_code_text)
        } else {
            getString(R.string.login_with_pwd_text)
        }
    }

    /**
     * Stops the countdown after super.onDestroy. countDownHelper was created in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownHelper!!.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The TYPE_ values are private vars. codeType and passwordType expose them read-only outside
     * the companion.
     */
    companion object {
        private var TYPE_CODE = 0
        private var TYPE_PASSWORD = 1
        val codeType: Int
            get() = TYPE_CODE
        val passwordType: Int
            get() = TYPE_PASSWORD
    }
}
