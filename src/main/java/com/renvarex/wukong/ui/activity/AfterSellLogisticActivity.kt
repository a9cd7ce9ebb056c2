/*
 * Shows the shipment tracking for an after-sale record. The launching screen passes express id,
 * record id, cover, name, item count, tracking code and exchange type as extras, and initData
 * copies them into fields. initView attaches the presenter, fills the header views, loads the
 * cover and wires the list and the copy button. loadData sends the request, and the presenter
 * answers through showLogisticsInfo or showError. The fields are read by initView and
 * requestLogistics, so they must be set before those run, and the presenter is detached in
 * onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.view2.LogisticsView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LogisticsInfoBean
import com.renvarex.wukong.mvp.presenter.AfterSellLogisticPresenter
import com.renvarex.wukong.ui.adapter.AfterSellLogisticAdapter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ToastHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_after_sell_logistic.*

class AfterSellLogisticActivity : BaseActivity(), LogisticsView {
    // Item count shown in the header; it stays 0 when the extra is absent.
    private var num = 0
    private val adapter = AfterSellLogisticAdapter(R.layout.item_after_sell_logistic, arrayListOf())
    private var expressId = ""
    private var id = ""
    private var cover = ""
    private var name = ""
    private var code = ""
    // The value -1 means no exchange type was given, and requestLogistics then leaves it out of
    // the request.
    private var exchangeType = -1
    private val mPresenter by lazy { AfterSellLogisticPresenter() }

    companion object {
        /**
         * Puts each argument under the key that initData reads back, so renaming a key here needs
         * the same change there.
         */
        fun start(
            host: Context,
            expressId: String,
            id: String,
            cover: String,
            name: String,
            num: Int,
            code: String,
            exchangeType: Int
        ) {
            Intent(host, AfterSellLogisticActivity::class.java).apply {
                putExtra("express_id", expressId)
                putExtra("id", id)
                putExtra("cover", cover)
                putExtra("name", name)
                putExtra("num", num)
                putExtra("code", code)
                putExtra("exchange_type", exchangeType)
                host.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_after_sell_logistic

    override fun initData() {
        intent.apply {
            expressId = getStringExtra("express_id")
            id = getStringExtra("id")
            cover = getStringExtra("cover")
            name = getStringExtra("name")
            num = getIntExtra("num", 0)
            code = getStringExtra("code")
            exchangeType = getIntExtra("exchange_type", -1)
        }
    }

    override fun initView() {
        // Attached before the first request, which loadData issues.
        mPresenter.attachView(this)
        tv_logistics_name.text = name
        tv_logistics_code.text = code
        // For example, num 3 shows "3件商品".
        tv_image_size.text = "${num}件商品"
        // The cover is center-cropped and then rounded by 8 dp on every corner. The default avatar
        // bitmap shows until it loads, and a half-size thumbnail is requested alongside the full
        // image.
        Glide.with(WuKongApplication.context)
            .load(cover)
            .placeholder(BitmapDrawable(resources, WuKongApplication.instance.defaultAvatarBitmap))
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.MultiTransformation(CenterCrop(), RoundedCornersTransformation(DensityUtil.dp2px(8), 0, RoundedCornersTransformation.CornerType.ALL))))
            .thumbnail(0.5f)
            .into(iv_goods_image)
        initRecyclerView()
        tv_copy_code.setOnClickListener { onCopyClick(it) }
    }

    override fun loadData() {
        requestLogistics()
    }

    override fun showLogisticsInfo(data: LogisticsInfoBean) {
        // Replaces the whole list with the delivery entries of the latest response.
        adapter.setNewData(data.delivery_data)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.show(errorMsg)
    }

    private fun onCopyClick(view: View) {
        // With an empty tracking code nothing is copied and no toast appears.
        if (!TextUtils.isEmpty(code)) {
            copyToClipboard(code)
            ToastHelper.show("已复制物流单号")
        }
    }

    private fun copyToClipboard(copyText: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val cData = ClipData.newPlainText("物流单号", copyText)
        cmb.primaryClip = cData
    }

    private fun requestLogistics() {
        // For example, exchangeType 2 sends express_id, id and exchange_type 2, while -1 sends
        // only the first two.
        val params = mutableMapOf<String, Any>("express_id" to expressId, "id" to id)
        if (exchangeType != -1) {
            params += "exchange_type" to exchangeType
        }
        mPresenter.fetchLogistics(params)
    }

    private fun initRecyclerView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }
}
