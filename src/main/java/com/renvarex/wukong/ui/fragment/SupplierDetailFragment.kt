/*
 * Shows one supplier's products in a two-column grid, loaded page by page, and opens a share
 * poster for a tapped product. initView registers three helpers with statusRecyclerView.
 * PageDataSource fetches a page, ListConverter turns the response into grid items, and
 * NoMoreLoader appends a full-width footer. targetType sets the sort order and supplierId filters
 * the request, and newInstance places both in the arguments. Tapping the poster view asks for a
 * mini program code and then starts ProductShareActivity with it.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.BaseMultiItemEntity
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.ui.adapter.SupplierDetailAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import api.MiniProgramCodeApi
import api.WukongApi
import app.rx.RxLifecycleHelper
import kotlinx.android.synthetic.main.fragment_supplier_detail.*

class SupplierDetailFragment : BaseFragment() {

    companion object {
        /**
         * The keys written here must match the ones initView reads back; otherwise targetType
         * falls back to 0 and supplierId to its default.
         */
        fun newInstance(targetType: Int, businessId: String): SupplierDetailFragment {
            return SupplierDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("TARGET_TYPE", targetType)
                    putString("supplier_id", businessId)
                }
            }
        }
    }


    private var targetType: Int = 0
    private var supplierId: String = ""
    private var adapter: SupplierDetailAdapter? = null

    override fun initView() {
        targetType = arguments!!.getInt("TARGET_TYPE", 0)
        supplierId = arguments!!.getString("supplier_id", "")
        adapter = SupplierDetailAdapter(mutableListOf<BaseMultiItemEntity>())
        val gridLayoutManager = GridLayoutManager(context, 2)
        // Each data item takes one column, so two sit side by side, while the footer returns 2 and
        // fills a whole row on its own.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The no-more footer (item type 18) spans both columns
            override fun getSpanSize(i: Int): Int = adapter!!.data[i].let {
                if (it.itemType == BaseMultiItemEntity.TYPE_NO_MORE_ITEM) 2
                else 1
            }
        }
        statusRecyclerView.setBeanToListHelper(ListConverter())
        statusRecyclerView.setOnNoMoreListener(NoMoreLoader())
        statusRecyclerView.smartRefreshLayout!!.setEnableRefresh(false)
        statusRecyclerView.setup(
                gridLayoutManager,
                adapter!!,
                PageDataSource(),
                limit = 20
        )
        // This is 10 dp, used as the outer margin on each side and, halved, as the gap between the
        // two items in a row.
        val topMargin = DisplayHelper.dpToPx(10f)!!
        val listView = statusRecyclerView.getListView()!!
        // Decorations add up, so adding another each time initView runs on the same list would
        // multiply the spacing; the count check keeps it to one.
        if (listView.itemDecorationCount == 0) {
            listView.addItemDecoration(ItemSpacingDecoration(topMargin))
        }
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            this.onItemChildClick(adapter, view, i)
        }
        // This comes after the converter, listener and data source are registered, so any load it
        // starts uses them; loadData is empty and requests nothing.
        statusRecyclerView.retry()
    }

    // Both branches read the Product held by the clicked entity, and a null payload does nothing.
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.id) {
            R.id.mllMaijian -> { // 买件
                val data = adapter.data[i] as BaseMultiItemEntity
                (data.data as WukongTeamBean.Product?)?.let {
                    LinkRouter.startGroupDetail(it.now_status)
                }
            }
            R.id.imgPreferentialInformation -> { //海报
                val data = adapter.data[i] as BaseMultiItemEntity
                (data.data as WukongTeamBean.Product?)?.let {
                    requestShareCode(it)
                    // 去分享
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun requestShareCode(product: WukongTeamBean.Product) {// 去分享
        // Maps now_status.status to a target id, an order type code, a mini program page path and
        // the short scene keys for that page. For example, status 4 gives targetId 2, typeCode "5"
        // and scene keys p, s and d, which carry the product, market and daily sale ids.
        val sceneMap = mutableMapOf<String, Any?>()
        val packagingMap = mutableMapOf<String, Any?>()
        var typeCode = ""
        var targetId = 0
        when (product.now_status.status) {
            2 -> {
                targetId = 5
                typeCode = "1" //推荐产品
                sceneMap["page"] = "pages/product/recommendProduct"
                packagingMap["p"] = product.product_id
            }
            5 -> {
                targetId = 3
                typeCode = "6" //超市特卖
                sceneMap["page"] = "pages/supermarket/superProduct"
                packagingMap["p"] = product.product_id
            }
            6 -> {
                targetId = 6
                sceneMap["page"] = "pages/product/selfProduct"
                packagingMap["p"] = product.product_id
            }
            4 -> {
                targetId = 2
                typeCode = "5"
                sceneMap["page"] = "pages/product/specialDetail"
                packagingMap["p"] = product.product_id
                packagingMap["s"] = product.now_status.market_id
                packagingMap["d"] = product.now_status.daily_sale_id
            }
            7 -> {
                targetId = 7
                typeCode = "9" //助农扶贫
                sceneMap["page"] = "pages/product/hometown"
                packagingMap["p"] = product.product_id
            }
            else -> {
                product.now_status.dsp_id
                // When dsp_id is 0 the product id goes under t instead; for example, dsp_id 0 with
                // product_id 88 gives t = 88, while dsp_id 12 gives t = 12.
                val id = if (product.now_status.dsp_id == 0) product.product_id else product.now_status.dsp_id
                typeCode = "2"
                sceneMap["page"] = "pages/product/product"
                packagingMap["t"] = id
                packagingMap["f"] = product.now_status.is_platform
                targetId = 1
            }
        }
        // The page-specific keys are nested under scene rather than merged into sceneMap.
        sceneMap["scene"] = packagingMap
        // The dialog opened here is dismissed on both success and error, so every path closes it.
        showDialog()
        MiniProgramCodeApi().getMiniProgramCodeWithMapConfig(sceneMap)
                .apply {
                    RxLifecycleHelper.bindToLifecycle(this, requireActivity())
                            .subscribe({
                                dismissDialog()
                                // typeCode and targetId from the status mapping are passed on as
                                // orderType and fromType.
                                ProductShareActivity.startForTeam(
                                        context = requireActivity(),
                                        product = product,
                                        info = null,
                                        codeBitmap = it.codeBitmap,
                                        baseMapConfigBean = it.baseMapConfigBean,
                                        orderType = typeCode,
                                        fromType = targetId,
                                        traceInfo = product.trace_info,
                                        hasCoupon = product.has_coupon
                                )
                            }, {
                                dismissDialog()
                                ToastHelper.showToast("海报生成中，请稍后再试")
                            })
                }
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_supplier_detail
    }

    // Collects at most the first 6 product items (item type 17)
    fun getTopProducts(): List<WukongTeamBean.Product> {
        val products = mutableListOf<WukongTeamBean.Product>()
        // return@run leaves the run block, which stops the forEach early and skips footer entries.
        // For example, with 10 data items only the first 6 come back.
        run {
            adapter?.data?.forEach {
                if (it.itemType == BaseMultiItemEntity.TYPE_DATA_ITEM) {
                    products.add(it.data as WukongTeamBean.Product)
                    if (products.size == 6) {
                        return@run
                    }
                }
            }
        }
        return products
    }

    inner class NoMoreLoader : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Appends the full-width footer entity after the loaded items, with an empty string as
            // its payload.
            adapter?.addData(BaseMultiItemEntity(BaseMultiItemEntity.TYPE_NO_MORE_ITEM, ""))
        }
    }

    inner class PageDataSource : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * page and size come from statusRecyclerView, with size set by limit = 20.
         */
        override fun fetchPage(page: Int, size: Int): Observable<Any> {
            // Requests shop-type products for supplierId and forwards page and size as given. For
            // example, newInstance(1, id) sends order "hot".
            return WukongApi().getTeamProductList(
                    mapOf(
                            "limit" to size,
                            "page" to page,
                            "type" to "shop",
                            "order" to if (targetType == 0) "new" else "hot",
                            "business_id" to supplierId
                    )
            ) as Observable<Any>
        }
    }

    inner class ListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * Unwraps the CommonResponse to its CommonPageResponse and wraps each product in a data
         * item; page and size are not used. A null data field at either level throws.
         */
        override fun convert(bean: Any, page: Int, size: Int): MutableList<Any> {
            val mList = mutableListOf<BaseMultiItemEntity>()
            (bean as CommonResponse<*>).data!!.let {
                it as CommonPageResponse<*>
                it.data!!.forEach { product ->
                    product as WukongTeamBean.Product
                    // The id is copied into now_status because the buy click passes only
                    // now_status to LinkRouter.startGroupDetail.
                    product.now_status.product_id = product.product_id
                    mList.add(BaseMultiItemEntity(BaseMultiItemEntity.TYPE_DATA_ITEM, product))
                }
            }
            return mList as MutableList<Any>
        }

    }
}
