/*
 * Edits the member's nickname and returns the updated member to the caller. The field starts with
 * the "pre_name" extra, and the confirm button is enabled only while the text differs from that
 * value. Confirming sends a one-field update through PersonalInfoPresenter; on success,
 * showMemberInfo puts the returned MembersBean in the "Data" extra with RESULT_OK and finishes,
 * and on failure showError shows the message.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.ToastUtil
import app.view2.MembersView

class NickNameActivity : BaseActivity(), MembersView {
    private var preName: String? = null
    override fun getLayoutId() = R.layout.activity_nick_name
    /**
     * Created lazily on first use in initView and attached there, so presenter results come back
     * through showMemberInfo and showError.
     */
    private val mPresenter by lazy {
        PersonalInfoPresenter()
    }

    private fun onConfirmClick(view: View) {
        val nickName = findViewById<EditText>(R.id.et_nick_name).text.toString()
        // Only the empty string is rejected; the text is sent as typed, without trimming.
        if (nickName.isEmpty()) {
            val str = getString(R.string.error_nick_name_empty_text)
            ToastUtil.showShortToast(str)
            return
        }
        submitNickName(nickName)
    }

    private fun submitNickName(nickName: String) {
        val data = mapOf("nickname" to nickName)
        mPresenter.updateMemberField("nickname",data)
    }

    private fun returnResult(data: MembersBean?) {
        val intent  = Intent()
        intent.putExtra("Data",data)
        setResult(Activity.RESULT_OK,intent)
    }

    override fun loadData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        // Any passed previous name, even an empty one, starts the confirm button disabled until
        // the text changes.
        if (preName != null){
            findViewById<TextView>(R.id.tv_confirm).isEnabled = false
        }
        // preName is set only in initData, so these checks see the extra only if initData has run
        // before initView.
        if (!preName.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_nick_name).setText(preName)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(::onConfirmClick)
        findViewById<EditText>(R.id.et_nick_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With no previous name, any change (even clearing the field) enables confirm, and
                // onConfirmClick then blocks the empty case.
                findViewById<TextView>(R.id.tv_confirm).isEnabled = s!=null && s.toString() != preName
            }

        })
    }

    override fun initData() {
        preName = intent.getStringExtra("pre_name")
    }

    override fun showMemberInfo(data: MembersBean) {
        // The result is set before finish so the caller receives RESULT_OK with the updated
        // member.
        returnResult(data)
        finish()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showShortToast(errorMsg)
    }

    companion object
}
