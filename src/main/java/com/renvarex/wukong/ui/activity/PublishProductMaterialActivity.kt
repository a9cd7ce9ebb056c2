/*
 * Lets the user type a material text for the product id passed to start, and sends it through
 * ProductMaterialPresenter. publish trims and checks the text, shows the loading state, then sends
 * product_id and content. The presenter answers through showMaterial or showError, and the upload
 * token and progress callbacks are left empty.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import app.view2.PublishMaterialView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.PublishMaterialBean
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.presenter.ProductMaterialPresenter
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_publish_product_material.*

/**
 * Publishes a text material for one product. On success the screen closes with RESULT_OK, which
 * makes ProductMaterialActivity reload its list.
 */
class PublishProductMaterialActivity : BaseActivity(), PublishMaterialView {

    companion object {
        private const val KEY_PRODUCT_ID = "product_id"
        /**
         * Request code that start passes to startActivityForResult, so the caller can tell this
         * result apart in onActivityResult.
         */
        private const val REQUEST_PUBLISH = 100

        fun start(activity: Activity, productId: String) {
            val intent = Intent(activity, PublishProductMaterialActivity::class.java)
            intent.putExtra(KEY_PRODUCT_ID, productId)
            activity.startActivityForResult(intent, REQUEST_PUBLISH)
        }
    }

    private val presenter by lazy { ProductMaterialPresenter() }
    private var productId = ""

    override fun getLayoutId(): Int = R.layout.activity_publish_product_material

    override fun initData() {
        // A missing extra leaves productId empty, and that empty id is still sent on publish.
        productId = intent.getStringExtra(KEY_PRODUCT_ID) ?: ""
    }

    override fun initView() {
        presenter.attachView(this)
        tv_publish.setOnClickListener { publish() }
    }

    private fun publish() {
        // Because of the trim, text made only of spaces counts as empty.
        val content = et_material_content.text.toString().trim()
        // An empty text is not sent.
        if (content.isEmpty()) {
            ToastHelper.showToast(getString(R.string.material_content_hint))
            return
        }
        showLoading()
        presenter.publishMaterial(mapOf("product_id" to productId, "content" to content))
    }

    override fun showMaterial(data: PublishMaterialBean) {
        // "1" means the material waits for review before it is listed.
        if (data.material_verify_switch == "1") {
            ToastHelper.showToast(getString(R.string.material_publish_verify))
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showUploadToken(token: QiNiuBean) {
    }

    override fun showUploadProgress(progress: Int) {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
