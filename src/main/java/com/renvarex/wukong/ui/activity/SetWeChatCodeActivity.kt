/*
 * Lets the member enter or edit a WeChat id and saves it through PersonalInfoPresenter. The
 * "WE_CHAT_CODE" extra prefills the field. The submit button enables at six characters, and a tap
 * checks the whole text against inputPattern before calling updateMemberField. When the presenter
 * reports the updated member through showMemberInfo, the member is returned under "Data" with
 * RESULT_OK and the screen closes.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.view2.MembersView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.ToastHelper

class SetWeChatCodeActivity : BaseActivity(), MembersView {

    // a WeChat id (a letter, then 5 to 19 letters, digits, "-" or "_") or a phone number, as the refusal says
    private val inputPattern = Regex("[a-zA-Z][-_a-zA-Z0-9]{5,19}|1\\d{10}")
    /**
     * Prefill from the launching intent, applied only when non-empty.
     */
    private var weChatCode = ""
    private val personalInfoPresenter by lazy { PersonalInfoPresenter() }

    override fun showMemberInfo(data: MembersBean) {
        returnResult(data)
        finish()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_wechat
    }

    override fun loadData() {
    }

    override fun initData() {
        weChatCode = intent.getStringExtra("WE_CHAT_CODE")
    }

    override fun initView() {
        personalInfoPresenter.attachView(this)
        findViewById<EditText>(R.id.et_we_chat_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Six is the shortest length the id alternative accepts, so shorter text keeps
                // submit disabled.
                findViewById<TextView>(R.id.tv_submit).isEnabled = (p0 != null) && p0.length >= 6
            }
        })
        // Runs after the watcher is attached, so a prefilled value also updates the submit button.
        if (weChatCode.isNotEmpty()) {
            findViewById<EditText>(R.id.et_we_chat_code).setText(weChatCode)
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val newWeChatCode = findViewById<EditText>(R.id.et_we_chat_code).text.toString()
            // The whole text must fit: "abc123" passes as an id, "13800000000" passes as a phone
            // number, and "1abcde" fails both.
            if (inputPattern.matches(newWeChatCode)) {
                submitWeChatCode(newWeChatCode)
            } else {
                ToastHelper.showShortToast("请输入正确的微信号或手机号")
            }
        }
    }

    private fun submitWeChatCode(weChatCode: String) {
        val params = mapOf("wechat_id" to weChatCode)
        // The field name and the map key are both "wechat_id".
        personalInfoPresenter.updateMemberField("wechat_id", params)
    }

    private fun returnResult(member: MembersBean) {
        val i = Intent()
        i.putExtra("Data", member)
        setResult(RESULT_OK, i)
    }

    /**
     * Detaches the presenter before the base teardown runs.
     */
    override fun onDestroy() {
        personalInfoPresenter.detachView()
        super.onDestroy()
    }
}
