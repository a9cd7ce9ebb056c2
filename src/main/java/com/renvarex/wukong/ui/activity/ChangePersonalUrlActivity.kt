/*
 * Lets the user edit a personal URL passed in as the "pre_url" extra and hand it back. initData
 * reads the original value, and initView fills the filtered field and adds a text watcher that
 * keeps the confirm button in step. Confirming returns the current text under "Data" with
 * RESULT_OK.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.AlphaNumericInputFilter
import kotlinx.android.synthetic.main.activity_change_personal_url.*

class ChangePersonalUrlActivity : BaseActivity() {

    companion object

    // Holds the original URL read in initData; updateConfirmButton compares the field against it,
    // and initView dereferences it with !!.
    private var preUrl: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_change_personal_url

    override fun loadData() {
    }

    override fun initData() {
        preUrl = intent.getStringExtra("pre_url")
        if (preUrl.isNullOrEmpty()) {
            finish()
        }
    }

    override fun initView() {
        et_url.filters = arrayOf(AlphaNumericInputFilter.INSTANCE)
        et_url.setText(preUrl)
        // Puts the cursor after the prefilled text, for example at index 5 for a five-character
        // URL.
        et_url.setSelection(preUrl!!.length)
        // Run once before the watcher exists, so the button starts disabled while the field still
        // equals preUrl.
        updateConfirmButton()
        et_url.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateConfirmButton()
            }

        })
        tv_confirm.setOnClickListener(this@ChangePersonalUrlActivity::onConfirmClicked)
    }

    // The confirm button is only enabled once the URL differs from the original one
    private fun updateConfirmButton() {
        val str = et_url.text.toString()
        tv_confirm.isEnabled = str != preUrl
    }
    private fun onConfirmClicked(v: View) {
        returnResult()
        finish()
    }

    private fun returnResult() {
        val str = et_url.text.toString()
        val intent = Intent()
        // The caller reads the edited URL from the "Data" extra. The result is set before finish
        // so that it is delivered.
        intent.putExtra("Data", str)
        setResult(Activity.RESULT_OK, intent)
    }
}
