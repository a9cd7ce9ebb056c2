/*
 * A frame layout that offers two ways to contact customer service. Online service goes to a
 * listener the host can set, and otherwise to ServiceUtil with the context used as an Activity.
 * The phone option goes through PhoneCallHelper.callWithPermission, whose callback opens a
 * confirmation dialog that dials customer service from its right button.
 */
package com.renvarex.wukong.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.util.PhoneCallHelper
import com.renvarex.wukong.util.ServiceUtil

class ContactCustomerServiceView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), View.OnClickListener {
    private var openServiceListener: OpenServiceListener? = null

    init {
        initView(attributeSet)
    }

    fun setOpenServiceListener(openServiceListener: OpenServiceListener) {
        this.openServiceListener = openServiceListener
    }

    fun initView(attributeSet: AttributeSet) {
        // The layout is inflated with attachToRoot false and then added by hand, so it becomes one
        // child of this frame.
        val view = LayoutInflater.from(context).inflate(R.layout.contact_customer_sever, this, false)
        addView(view)
        view.findViewById<TextView>(R.id.tv_open_qiyu).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_phone_call).setOnClickListener(this)
    }

    private fun showPhoneDialog() {
        WuKongAlterDialog.show(
            context,
            context.getString(R.string.warn_desc_text),
            message = context.getString(R.string.tip_phone_call_text),
            rightButtonAction = {
                PhoneCallHelper.dialConsumerService(context)
            }
        )
    }

    override fun onClick(v: View?) {
        // v is asserted non-null, and clicks with any other id do nothing.
        when (v!!.id) {
            R.id.tv_open_qiyu -> {
                // The fallback runs only when no listener is set, because onOpenService returns
                // Unit and never null; the context must then be an Activity, or the cast throws.
                openServiceListener?.onOpenService()
                    ?: ServiceUtil.openCustomerService(context as Activity, "wukong_service")
            }
            R.id.tv_phone_call -> {
                PhoneCallHelper.callWithPermission(context) {
                    showPhoneDialog()
                }
            }
        }
    }

    interface OpenServiceListener {
        fun onOpenService()
    }
}
