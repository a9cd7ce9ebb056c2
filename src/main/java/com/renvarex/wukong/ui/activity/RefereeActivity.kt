/*
 * Collects a recommend code from the user and submits it as a member field update. The submit menu
 * action checks that the field is not empty, and PersonalInfoPresenter then updates the
 * "recommend_code" field. When the presenter calls showMemberInfo, the returned MembersBean is
 * passed back to the caller under the "Data" extra with RESULT_OK, and the screen closes. On
 * errors, a toast is shown and the screen stays open.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.util.ToastHelper
import app.view2.MembersView
import kotlinx.android.synthetic.main.activity_referee.*

class RefereeActivity : BaseActivity(),MembersView {
    // Attached in initView and detached in onDestroy, so its callbacks reach this activity only
    // while it is alive.
    private val presenter : PersonalInfoPresenter by lazy { PersonalInfoPresenter() }

    override fun showMemberInfo(data: MembersBean) {
        returnResult(data)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun loadData() {}

    override fun initData() {}

    override fun initView() {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_referee

    private fun submitRecommendCode(code : String) {
        val params = mutableMapOf<String,Any>()
        // The code is sent exactly as typed. It is not trimmed, so input made only of spaces
        // passes the empty check.
        params["recommend_code"] = code
        presenter.updateMemberField("recommend_code",params)
    }

    // Callers started for a result read the updated member from the "Data" extra.
    private fun returnResult(fields: MembersBean) {
        val data = Intent()
        data.putExtra("Data",fields)
        setResult(Activity.RESULT_OK,data)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_referee,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The non-null assertion throws if the framework passes a null item.
        return when(item!!.itemId) {
            R.id.action_submit -> {
                val code = et_referee_name.text.toString()
                if (code.isEmpty()){
                    ToastHelper.showShortToast(getString(R.string.error_referee_code_empty))
                } else {
                    submitRecommendCode(code)
                }
                // The tap is reported as handled even when the code is empty and nothing is sent.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
