/*
 * Shows one ordered product, received as the serializable "product" extra, with its image, name
 * and spec text. It offers two actions: starting an after-sale refund request, or contacting
 * customer service with the product's short_no. If a result arrives for request 12304, it notifies
 * listeners and closes itself.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.util.ServiceUtil
import app.event.AfterSaleSubmittedEvent
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_after_sale_option.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AfterSaleOptionActivity : BaseActivity() {
    /**
     * Assigned in initData and read throughout initView, so initData has to run first.
     */
    private lateinit var mProduct: OrderProduct

    override fun getLayoutId(): Int {

        return com.renvarex.wukong.R.layout.activity_after_sale_option
    }

    override fun initData() {
        // The cast expects the "product" extra that start puts in.
        mProduct = intent.getSerializableExtra("product") as OrderProduct
    }

    override fun initView() {
        // Loads a half-size thumbnail first, showing the picture library's white colour until the
        // cover arrives.
        Glide.with(this)
            .load(mProduct.cover)
            .placeholder(R.color.white)
            .thumbnail(0.5f)
            .into(riv_product)
        tv_product_name.text = mProduct.name
        // An empty attrs string falls back to a fixed spec label instead of showing a blank value.
        if (mProduct.attrs.isNotEmpty()) {
            tv_attr.text = "规格: ${mProduct.attrs}"
        } else {
            tv_attr.text = "规格: 均码"
        }
        cl_after_sale.setOnClickListener {
            AfterSaleApplyActivity.startRefund(this, mProduct, null)
        }
        cl_service.setOnClickListener {
            ServiceUtil.connectCustomerService(this, mProduct.short_no, "申请售后")
        }
    }

    override fun loadData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 12304 posts AfterSaleSubmittedEvent on the default EventBus
        // and closes this screen.
        if (requestCode == 12304) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(AfterSaleSubmittedEvent())
                finish()
            }
        }
    }

    companion object {
        fun start(
            activity: Activity,
            orderProduct: OrderProduct
        ) {
            // Anko's startActivity turns the "product" pair into the intent extra that initData
            // reads.
            activity.startActivity<AfterSaleOptionActivity>(
                "product" to orderProduct
            )
        }
    }
}
