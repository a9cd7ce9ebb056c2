/*
 * Shows one order's progress: a header filled from a serialized summary bean passed in the intent,
 * above a list whose rows come from a presenter request keyed by the order id. initData fills the
 * header, and initView wires the list to a page provider, then calls retry on it.
 */
package com.renvarex.wukong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.presenter.OrderProgressPresenter
import com.renvarex.wukong.ui.adapter.OrderProgressAdapter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.widget.MultipleStatusRecyclerView

import com.bumptech.glide.Glide

import io.reactivex.Observable

import com.bumptech.glide.load.MultiTransformation

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.io.Serializable

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_order_progress.*

class OrderProgressActivity : BaseActivity(), BaseView {
    // Intent extra keys: a caller must put the order id under ORDER_ID and an
    // OrderProgressHeadBean under BEAN.
    companion object {
        private const val ORDER_ID = "order_id"
        private const val BEAN = "bean"
    }

    data class OrderProgressHeadBean(
        var action: String,
        var no: String,
        var time: String,
        var imgUrl: String,
        var count: Int
    ) : Serializable

    // Lazy, so recyclerView must already be inflated when the adapter is first used.
    val adapter by lazy {
        OrderProgressAdapter(
            ArrayList(),
            recyclerView
        )
    }
    val presenter by lazy { OrderProgressPresenter() }
    // Read on first access; a missing extra makes that access throw, and the same holds for bean
    // below.
    val orderId: String by lazy {
        intent.getStringExtra(ORDER_ID)
    }
    val bean: OrderProgressHeadBean by lazy {
        intent.getSerializableExtra(BEAN) as OrderProgressHeadBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_progress
    }

    // Header fields are mapped crosswise: action goes to tvName and time goes to tvAction.
    override fun initData() {
        tvName.text = bean.action
        tvId.text = bean.no
        tvAction.text = bean.time
        tvCount.text = bean.count.toString() + "件商品"
        // The image is center-cropped, then rounded on all corners by 4 dp converted to pixels,
        // with a white placeholder, a cross-fade and a half-size thumbnail.
        Glide.with(this).load(bean.imgUrl).placeholder(com.luck.picture.lib.R.color.white)
            .transition(DrawableTransitionOptions().crossFade()).apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(), RoundedCornersTransformation(
                            DensityUtil.dp2px(4), 0, RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                )
            )
            .thumbnail(0.5f).into(imgPhoto)
    }

    override fun initView() {
        // Pages are read from the "data" field of the response
        recyclerView.setup(
            LinearLayoutManager(this),
            adapter,
            object : MultipleStatusRecyclerView.PageDataProvider {
                @Suppress("UNCHECKED_CAST")
                override fun fetchPage(page: Int, pageSize: Int): Observable<Any> {
                    val map = mutableMapOf<String, String>()
                    map["short_no"] = orderId
                    return presenter.loadOrderProgress(map) as Observable<Any>
                }
            },
            "data",
            limit = 1000
        )
        recyclerView.retry()
    }

    // Left empty, since the list set up in initView drives loading.
    override fun loadData() {
    }
}
