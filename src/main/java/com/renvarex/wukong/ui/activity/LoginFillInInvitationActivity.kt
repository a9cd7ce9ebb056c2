/*
 * Collects a recommender code during login and sends it as the "recommend_code" member field
 * through the personal-info presenter. Typing unlocks the submit button once the text is at least
 * 11 characters long, and a click then checks the text against the phone-number rule before
 * sending. At view setup a gift-pack lookup runs, and any non-null result shows a highlighted
 * hint. Completion comes through an EventBus UserInfoRefreshEvent: only the first one is handled,
 * and it can close this screen and open the success screen. Leaving through toolbar navigation or
 * back logs the user out first.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.GiftPackActivityPresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import app.view2.MembersView
import app.view2.ObjectResultView
import app.event.DualFlagEvent
import app.event.LoginFinishedEvent
import app.event.UserInfoRefreshEvent
import kotlinx.android.synthetic.main.activity_login_fill_in_invitation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.UserSession

/**
 * 登录-填写邀请码
 */
@Suppress("OVERRIDE_DEPRECATION")
class LoginFillInInvitationActivity : BaseActivity(), View.OnClickListener, MembersView,
    ObjectResultView, TextWatcher {

    override fun getLayoutId(): Int = R.layout.activity_login_fill_in_invitation

    /**
     * Both presenters are created lazily, attached in initData and detached in onDestroy.
     */
    private val personalInfoPresenter: PersonalInfoPresenter by lazy {
        PersonalInfoPresenter()
    }

    private val giftPackPresenter: GiftPackActivityPresenter by lazy {
        GiftPackActivityPresenter()
    }

    override fun initData() {
        System.currentTimeMillis()
        personalInfoPresenter.attachView(this)
        giftPackPresenter.attachView(this)
    }

    private fun initListener() {
        btSubmit.setOnClickListener(this)
        ed2.addTextChangedListener(this)
        wkToolbar.getToolbar()!!.setNavigationOnClickListener {
            WKSSOUtil.logout()
            finish()
        }
    }

    override fun initView() {
        initListener()
        giftPackPresenter.loadGiftPack()
    }

    override fun loadData() {

    }

    /**
     * Shows a toast and returns false for empty text or text that RegexValidator rejects. Only
     * when both checks pass does it return true.
     */
    private fun checkPhoneNumber(): Boolean {
        val phoneNum = ed2.text.toString()
        if (phoneNum.isEmpty()) {
            val errMsg = getString(R.string.please_enter_your_mobile_phone_number)
            ToastHelper.showShortToast(errMsg)
            return false
        }
        if (!RegexValidator.isPhoneNumber(phoneNum)) {
            val errMsg = getString(R.string.please_enter_correct_phone)
            ToastHelper.showShortToast(errMsg)
            return false
        }
        return true
    }


    /**
     * The recommender code and the validated phone number are the same text from ed2. It is read
     * before the check but only sent if the check passes.
     */
    private fun submitInviteCode() {
        val recommendCode = ed2.text.toString()
        if (!checkPhoneNumber()) return
        val requestEntity = mapOf(
            "recommend_code" to recommendCode
        )
        // Success arrives in showMemberInfo. Failures arrive in showError or showError3, which
        // both end in a toast.
        personalInfoPresenter.updateMemberField("recommend_code", requestEntity)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btSubmit -> {
                submitInviteCode()
            }
        }
    }

    /**
     * The returned member data is not read. The call only asks WKSSOUtil to refresh the member
     * record.
     */
    override fun showMemberInfo(data: MembersBean) {
        WKSSOUtil.refreshMembers()
    }

    // MembersView and ObjectResultView both declare showError3; both forms end in the toast below.
    override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

    /**
     * The origin code is ignored; every error becomes the same short toast.
     */
    override fun showError(errorMsg: String, from: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Back and the toolbar navigation both call WKSSOUtil.logout before closing.
     */
    override fun onBackPressed() {
        WKSSOUtil.logout()
        super.onBackPressed()
    }

    /**
     * One-shot guard: it is cleared on the first UserInfoRefreshEvent whatever that event holds.
     * For example, if the first event has type 1, the screen shows "请求异常", and a later type-0
     * event is ignored.
     */
    private var refreshPending = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(entity: UserInfoRefreshEvent) {
        if (refreshPending) {
            refreshPending = false
            if (entity.type == 0) {
                // Type 0 without a recommender in the session does nothing further and leaves the
                // screen open.
                if (UserSession.hasRecommender()) {
                    // The events go out before this screen finishes and the success screen starts.
                    EventBus.getDefault().post(DualFlagEvent())
                    EventBus.getDefault().post(LoginFinishedEvent())
                    finish()
                    BecomeShopkeeperSuccessActivity.startSimple(this)
                }
            } else {
                ToastHelper.showShortToast("请求异常")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        personalInfoPresenter.detachView()
        giftPackPresenter.detachView()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginFillInInvitationActivity::class.java)
            // From an Activity this launches with request code 0, so the caller gets
            // onActivityResult. From any other Context no result is returned.
            if (context is Activity)
                context.startActivityForResult(intent, 0)
            else
                context.startActivity(intent)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Only the length is checked here. For example, 10 characters keeps the button disabled and 11
     * enables it; the format check waits for checkPhoneNumber.
     */
    override fun afterTextChanged(s: Editable?) {
        val length = ed2.text.length
        btSubmit.isEnabled = length >= 11
    }

    /**
     * Any non-null result shows the hint, whatever the data is. The span colours characters 9 to
     * 11 (end index 12 is exclusive), so the string resource must be at least 12 characters long
     * or setSpan throws.
     */
    override fun showResult(data: Any?) {
        if (data != null) {
            tv_get_invite_gift.visibility = View.VISIBLE
            val builder = SpannableStringBuilder(getString(R.string.get_invite_gift))
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF360C")),
                9, 12,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_get_invite_gift.text = builder
        }
    }
}
