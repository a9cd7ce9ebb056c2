/*
 * Shows the customer service number from the global config and closes itself when the re-identify
 * link is tapped. Tapping the number opens a confirm dialog and then a permission check through
 * PhoneCallHelper, which leads to dialing that number.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.PhoneCallHelper
import com.renvarex.wukong.widget.WuKongAlterDialog

class IdentityErrorActivity : BaseActivity() {

    override fun initView() {
        findViewById<TextView>(R.id.tv_error_phone).text = WuKongApplication.getInstance().globalConfig!!.consumerServicePhone
        findViewById<TextView>(R.id.tv_re_identity).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_error_phone).setOnClickListener { showCallConfirmDialog() }
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_identity_error
    }

    override fun initData() {
    }

    @SuppressLint("MissingPermission")
    private fun dialCustomerService() {
        // Reads the number from the global config again at call time, rather than from the text
        // view.
        val phone = WuKongApplication.getInstance().globalConfig!!.consumerServicePhone
        // ACTION_CALL places the call without the system dialer asking first, so the dialog above
        // is the only confirmation. It runs once the CALL_PHONE permission is granted.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        startActivity(intent)
    }

    /**
     * Only onConfirm reaches PhoneCallHelper.callWithPermission, which is given
     * dialCustomerService as the action to run. Cancelling places no call.
     */
    private fun showCallConfirmDialog() {
        val message = getString(R.string.tip_phone_call_text)
        WuKongAlterDialog.show(
            this,
            getString(R.string.warn_desc_text),
            content = message,
            onConfirm = { PhoneCallHelper.callWithPermission(this) { dialCustomerService() } }
        )
    }
}
