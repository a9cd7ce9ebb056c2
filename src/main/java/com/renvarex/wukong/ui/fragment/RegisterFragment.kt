/*
 * Runs the phone sign-up screen: the user types a phone number, asks for a verification code,
 * types the code, ticks the agreement box and submits. initView wires every view, attaches both
 * presenters as their views, and creates the countdown and press-animation helpers that later
 * methods dereference with !!. A get-code click validates the phone number and calls
 * IdentityCodePresenter, whose onCodeSent sets codeSent and starts the countdown. A next click
 * checks codeSent and the fields, then calls RegisterPresenter. onRegisterSuccess may store the
 * token and always opens the activation screen, whose RESULT_OK sends the host WelComeTagActivity
 * to its home page.
 */
package com.renvarex.wukong.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.contract.IdentityCodeContract
import com.renvarex.wukong.mvp.contract.RegisterContract
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.RegisterPresenter
import com.renvarex.wukong.ui.activity.RegisterActivateActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WelComeTagActivity
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.CountDownHelper
import com.renvarex.wukong.util.RegexUtil
import com.renvarex.wukong.util.PressAnimator
import com.renvarex.wukong.util.PreferenceDelegate

class RegisterFragment : BaseFragment(), RegisterContract.View, IdentityCodeContract.View {

    /**
     * Set only by onCodeSent and never reset, so after one successful code request every later
     * submit skips the "no code requested" check.
     */
    private var codeSent : Boolean = false

    /*注册成功后保存的 token*/
    private var authorizationToken : String by PreferenceDelegate(AppConfig.getAuthorizationTokenKey(), "")

    /**
     * Last token received from onRegisterSuccess, kept whether or not it was saved.
     */
    private var token = ""

    /**
     * Created in initView; updateNextButton uses it with !!, so it must exist before the first
     * update.
     */
    private var nextButtonAnimator : PressAnimator? = null

    /**
     * Created in initView and used with !! by onCodeSent and onDestroy, so both rely on initView
     * having run.
     */
    private var codeCountdown : CountDownHelper? = null

    /**
     * Both presenters are created lazily on first use, which is the attachView call in initView;
     * onDetach detaches them again.
     */
    private val mPresenter by lazy {
        RegisterPresenter()
    }
    private val mIdentifyPresenter by lazy {
        IdentityCodePresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun loadData() {}

    override fun initView() {
        val content = getString(R.string.register_desc_start_text)
        val spannable = SpannableString(content)
        // The clickable ranges 11–15 and 16–20 are character offsets into
        // register_desc_start_text, so they must track that string's text; an end past its length
        // makes setSpan throw. Each link opens a web page only when the global config has been
        // loaded, otherwise the tap does nothing.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                if (WuKongApplication.instance.globalConfig != null){
                    val globalConfig = WuKongApplication.instance.globalConfig!!
                    openWebPage(globalConfig.serviceTerm)
                }
            }
       },11,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                if (WuKongApplication.instance.globalConfig != null) {
                    val globalConfig = WuKongApplication.instance.globalConfig!!
                    openWebPage(globalConfig.agreement)
                }
            }
        },16,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The colour spans reuse the same two ranges as the click spans, so the linked words are
        // the tinted ones.
        spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.opaque20_white_color)),11,15,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.opaque20_white_color)),16,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val desc = requireView().findViewById<TextView>(R.id.tv_register_desc)
        desc.text = spannable
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the translucent
        // highlight hides the tap highlight.
        desc.movementMethod = LinkMovementMethod.getInstance()
        desc.highlightColor = resources.getColor(R.color.color_translucent)


        val getCode = requireView().findViewById<TextView>(R.id.tv_register_get_code)
        codeCountdown = CountDownHelper(getCode)

        val nextButton = requireView().findViewById<ImageView>(R.id.iv_register_next)
        nextButtonAnimator = PressAnimator(nextButton,1f,0.7f)

        mPresenter.attachView(this)
        mIdentifyPresenter.attachView(this)

        // Sets the initial enabled state; it must run after nextButtonAnimator is assigned above
        // or the !! inside throws.
        updateNextButton()

        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        val activity  = requireActivity() as WelComeTagActivity

        requireView().findViewById<ImageView>(R.id.iv_register_back).setOnClickListener(BackClickListener(activity))

        // 计算状态栏高度
        val status = ScreenUtil.getStatusBarHeight(context)
        // 只在 android 21 及以上调整顶部高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val topView = requireView().findViewById<View>(R.id.v_register_top)
            topView.layoutParams = topView.layoutParams.apply {
                height = status
            }
        }

       getCode.setOnClickListener(object : View.OnClickListener {
           override fun onClick(v: View?) {
               val phoneNumber = requireView().findViewById<EditText>(R.id.et_register_phone).text.toString()
               // The empty check runs first so an empty field shows its own message rather than
               // the format error.
               if (phoneNumber.isEmpty()){
                   ToastUtil.show(getString(R.string.error_phone_empty_text))
                   return
               }
               if (!RegexUtil.isMobile(phoneNumber)) {
                   ToastUtil.show(getString(R.string.error_matcher_mobile_text))
                   return
               }
               requestVerifyCode()
           }
       })

        requireView().findViewById<ImageView>(R.id.iv_register_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 提交部分需要验证
                // 检查多个文本框的合法性
                if (!codeSent){
                    ToastUtil.show(getString(R.string.error_not_get_code_text))
                    return
                }

                // 获取数据
                val phoneNumber = requireView().findViewById<EditText>(R.id.et_register_phone).text.toString()
                val code = requireView().findViewById<EditText>(R.id.et_register_code).text.toString()

                if (phoneNumber.isEmpty()){
                    ToastUtil.show(getString(R.string.error_phone_empty_text))
                    return
                }
                if (code.isEmpty()) {
                    ToastUtil.show(getString(R.string.error_code_empty_text))
                    return
                }

                if (!RegexUtil.isMobile(phoneNumber)) {
                    ToastUtil.show(getString(R.string.error_matcher_mobile_text))
                    return
                }

                submitRegisterRequest(phoneNumber,code)

                // Clearing the code fires the code watcher, which disables the next button until a
                // new code is typed, so the same code cannot be resubmitted with one more tap.
                requireView().findViewById<EditText>(R.id.et_register_code).text.clear()

            }
        })

        requireView().findViewById<EditText>(R.id.et_register_code).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            // Each keystroke in either field re-runs the enable check.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton()
            }
        })

        requireView().findViewById<EditText>(R.id.et_register_phone).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton()
            }
        })


        requireView().findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                updateNextButton()
            }
        })

    }

    /**
     * Detaching here stops presenter callbacks from reaching a fragment that no longer has an
     * activity.
     */
    override fun onDetach() {
        mPresenter.detachView()
        mIdentifyPresenter.detachView()
        super.onDetach()
    }

    /**
     * WebActivity receives the link under its own extra key.
     */
    private fun openWebPage(uri : String){
        val intent = Intent()
        intent.setClass(requireActivity(), WebActivity::class.java)
        intent.putExtra(WebActivity.urlExtraKey(),uri)
        startActivity(intent)
    }

    private fun updateNextButton(){
        val phoneNumber = requireView().findViewById<EditText>(R.id.et_register_phone).text.toString()
        val code = requireView().findViewById<EditText>(R.id.et_register_code).text.toString()
        // Enabled only when both fields are non-empty and the box is ticked; the number's format
        // is not checked here, so a button enabled with "12" still fails on click.
        val nextButtonState = (phoneNumber.count() > 0) && (code.count() > 0) && requireView().findViewById<CheckBox>(R.id.cb_agree).isChecked
        requireView().findViewById<ImageView>(R.id.iv_register_next).isEnabled = nextButtonState
        nextButtonAnimator!!.setChangeAlphaWhenDisable(true)
    }

    private fun requestVerifyCode(){
        val phoneNumber = requireView().findViewById<EditText>(R.id.et_register_phone).text.toString()
        // Keys and values are passed to the presenter as they stand.
        val requestModel:MutableMap<String,Any> = mutableMapOf("phone" to phoneNumber,"type" to 1,"sense" to 1)

        mIdentifyPresenter.requestCode(requestModel)
    }

    private fun submitRegisterRequest(phoneNumber: String, code: String) {
        val requestModel:MutableMap<String,Any> = mutableMapOf("mobile" to phoneNumber,"code" to code)
        mPresenter.register(requestModel)
    }

    override fun onCodeVerified() {
        // do nothing

    }

    override fun onDestroy() {
        super.onDestroy()
        codeCountdown!!.stop()
    }

    /**
     * The token is saved only when it contains at least two dots. Example: "aa.bbb.cc" gives first
     * dot 2 and last dot 6, so the middle segment is substring(3, 6) = "bbb"; with one dot both
     * indices match and the segment is empty, and with no dot both are -1. The "==" is appended
     * only to the logged segment; the full token is what gets saved. The activation screen opens
     * in every case, including an empty or unsaved token.
     */
    override fun onRegisterSuccess(member: LoginSuccess) {
        token = member.token
        if (token.isNotEmpty()){
            var headerLength   = token.length
            var headerEndIndex = -1
            for (i in 0 until headerLength) {
                if (token[i] == '.') {
                    headerEndIndex = i
                    break
                }
            }
            var tokenEndIndex = -1
            for (i in token.length-1 downTo  0){
                if (token[i] == '.') {
                    tokenEndIndex = i
                    break
                }
            }
            var encodedTokenHeader = if (tokenEndIndex > headerEndIndex) token.substring(headerEndIndex + 1, tokenEndIndex) else ""
            if (encodedTokenHeader.isNotEmpty()){
                encodedTokenHeader += "=="
                saveAuthorizationToken(token)
                Logger.e(encodedTokenHeader)
            }
        }else{
            Logger.e("token is empty")
        }

        // 跳转到激活页
        openActivateActivity()
    }
    private fun openActivateActivity(){
        val intent = Intent()
        intent.setClass(requireActivity(),RegisterActivateActivity::class.java)
        // The request code is not checked in onActivityResult, so only the result code matters.
        startActivityForResult(intent,0)
    }

    private fun returnToWelcomeTag(){
        (requireActivity() as WelComeTagActivity).goToHomePage()
    }

    /**
     * Errors from both presenters end up here, so any failure is logged and shown as a toast.
     */
    override fun showError(errorMsg: String, errorCode: Int) = onRegisterFailed(errorMsg, errorCode)

    override fun onRegisterFailed(errorMsg: String, errorCode: Int) {
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    override fun onCodeSent() {
        // The countdown starts only after the server reports success, so a failed request leaves
        // the button free to retry.
        codeSent = true
        // 成功发送
        codeCountdown!!.start()
    }

    /**
     * Any RESULT_OK, from whichever launched activity, moves the host to its home page; other
     * results leave this screen showing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            returnToWelcomeTag()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Writing the delegated property hands the value to PreferenceDelegate instead of keeping it
     * only in this fragment.
     */
    private fun saveAuthorizationToken(token:String) {
        authorizationToken = token
    }
}
