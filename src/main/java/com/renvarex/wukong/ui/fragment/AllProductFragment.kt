/*
 * Lists keyword search results for products in a two-column grid, paging through
 * statusRecyclerView with ProductRequestHelper as the source and ResponseToListHelper as the
 * converter. The searchKey read from the fragment arguments is sent as the keyword on every page
 * request, and the first converted page adds a header with the total result count. When
 * NoMoreListener fires on an empty list and the user is logged in, it shows rl_empty and asks the
 * presenter for recommended products, which come back through showTeamProducts into a separate
 * grid. In both grids, the buy text starts generateShareCode, which requests a mini program code
 * and opens ProductShareActivity. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import api.MiniProgramCodeApi
import api.WukongApi
import app.view2.TeamProductView
import app.media.GuildProductHelper
import app.session.UserSession
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.presenter.AllProductSearchPresenter
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.ui.adapter.AllProductSearchAdapter
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_allproductfragment.*
import io.reactivex.Observable
import app.rx.bindLifecycle

//全部商品-搜索结果页
class AllProductFragment : BaseFragment(), TeamProductView {

    /**
     * Adapter for the paged search results, created in initView; the inner helpers read its header
     * count and data size, so it must exist before paging starts.
     */
    private var adapter: AllProductSearchAdapter? = null

    /**
     * Set once in initView and sent as "keyword" on every page request.
     */
    private var searchKey = ""

    private val mAllProductPresenter by lazy {
        AllProductSearchPresenter()
    }

    /**
     * Attaching at construction means presenter callbacks such as showTeamProducts can arrive at
     * any point until onDestroy detaches the view.
     */
    init {
        mAllProductPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_allproductfragment
    }

    /**
     * Nothing is loaded here; initView ends by calling recyclerView.retry().
     */
    override fun loadData() {
    }

    /**
     * Builds the recommendation list: an empty-type item always comes first, then a title item and
     * one product item per entry, but only when data is non-empty. Example: 3 products give 5
     * items, and an empty list gives 1 item. Each call creates a new adapter, separate from the
     * search adapter field.
     */
    override fun showTeamProducts(data: List<WukongTeamBean.Product?>) {
        val mData = ArrayList<GuideProductMultipleItem>()
        mData.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_EMPTY, null))
        if (data.isNotEmpty()) {
            mData.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_TITLE, null))
            data.forEach {
                mData.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, it))
            }
        }
        val adapter = AllProductSearchAdapter(mData)
        GuildProductHelper.setupGrid(context, rl_empty
            , mData, GuideProductMultipleItem.GUILD_TYPE_PRODUCT)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_recommend_product_layout -> {
                    val item = adapter.getData()[position] as GuideProductMultipleItem
                    val data = item.data as WukongTeamBean.Product?

                    data?.let {
                        // The detail intent is built from now_status, so product_id is copied into
                        // it first, and is_from_search is set to 1; is_recommend equal to 1
                        // becomes the boolean flag.
                        data.now_status.product_id = data.product_id
                        data.now_status.is_from_search = 1
                        startActivity(
                                LinkRouter
                                        .buildGroupDetailIntent(it.now_status, data.is_recommend == 1, it.trace_info)
                        )
                    }
                }

                // The buy text opens the share flow for that product instead of the detail page.
                R.id.tv_buy_txt -> {
                    val item = adapter.getData()[position] as GuideProductMultipleItem
                    val product = item.data as WukongTeamBean.Product?
                    product?.let {
                        generateShareCode(product)
                    }
                }
            }
        }
        rl_empty.adapter = adapter
    }

    /**
     * @param product    商品数据模型
     */
    @SuppressLint("CheckResult")
    private fun generateShareCode(product: WukongTeamBean.Product) {
        product.toString()

        // page is the request body; scene is nested under page["scene"] once the branch below has
        // filled it.
        val page: MutableMap<String, Any> = mutableMapOf()
        val scene: MutableMap<String, Any> = mutableMapOf()
        // orderType and product_type are chosen by now_status.status and default to "" and 7.
        // Example: status 4 gives orderType "5", product_type 2 and a scene with p, s and d;
        // status 6 leaves orderType as ""; status 7 keeps product_type 7.
        var orderType = ""
        var product_type = 7
        when (product.now_status.status) {
            7 -> {
                orderType = "9"
                page["page"] = "pages/product/hometown"
                scene["p"] = product.product_id
            }
            2 -> {
                orderType = "1"
                product_type = 5
                page["page"] = "pages/product/recommendProduct"
                scene["p"] = product.product_id
            }
            5 -> {
                orderType = "6"
                product_type = 3
                page["page"] = "pages/supermarket/superProduct"
                scene["p"] = product.product_id
            }
            4 -> {
                orderType = "5"
                product_type = 2

                page["page"] = "pages/product/specialDetail"
                scene["p"] = product.product_id
                scene["s"] = product.now_status.market_id
                scene["d"] = product.now_status.daily_sale_id
            }
            6 -> {
                product_type = 6
                page["page"] = "pages/product/selfProduct"
                scene["p"] = product.product_id
            }
            else -> {
                orderType = "2"
                product_type = 1
                page["page"] = "pages/product/product"
                // Falls back to product_id only when dsp_id is 0. Example: dsp_id 0 and product_id
                // 88 give t = 88, while dsp_id 12 gives t = 12.
                val dpId = if (product.now_status.dsp_id == 0) product.product_id else product.now_status.dsp_id
                scene["t"] = dpId
                scene["f"] = product.now_status.is_platform
            }
        }

        page["scene"] = scene

        // The dialog is dismissed in both the success callback and the error callback, so it never
        // stays open after the request ends.
        showDialog()
        MiniProgramCodeApi()
                .getMiniProgramCodeWithMapConfig(page)
                .bindLifecycle(requireActivity())
                .subscribe(
                        { data: MiniProgramCodeBean ->
                            dismissDialog()
                            // The third argument is null, and the code bitmap and base map config
                            // come from the response together with the orderType and product_type
                            // chosen above.
                            ProductShareActivity.startForTeam(
                                    requireActivity(),
                                    product,
                                    null,
                                    data.codeBitmap,
                                    data.baseMapConfigBean,
                                    orderType,
                                    product_type,
                                    product.trace_info,
                                    product.has_coupon
                            )
                        },
                        {
                            dismissDialog()
                            // Every failure shows the same toast, whatever the error.
                            ToastUtil.show("海报生成中，请稍后再试")
                        }
                )
    }

    /**
     * Presenter errors are shown only as a toast; the list state is left unchanged.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAllProductPresenter.detachView()
    }

    companion object {
        /**
         * The key "SEARCH_KEY" must match the one read in initView.
         */
        fun newArguments(key: String): Bundle {
            val bundle = Bundle()
            with(bundle) {
                putString("SEARCH_KEY", key)
            }
            return bundle
        }
    }

    override fun initView() {
        // A missing or null argument gives an empty keyword.
        searchKey = arguments?.getString("SEARCH_KEY","") ?: ""
        adapter = AllProductSearchAdapter(ArrayList(), true)

        val recyclerView = statusRecyclerView
        recyclerView.setBeanToListHelper(ResponseToListHelper())
        recyclerView.setOnNoMoreListener(NoMoreListener())
        // Passed as limit, so each page request asks for 20 items.
        val pageOffset = 20
        val productRequestHelper = ProductRequestHelper()
        recyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage
                ?.info = "没有找到相关商品"
        recyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage
                ?.photoDrawable = resources.getDrawable(R.drawable.ic_team_not_data_image)
        // Pull-to-refresh is turned off; the !! throws if the view has no refresh layout.
        recyclerView.smartRefreshLayout!!.setEnableRefresh(false)
        //设置网格布局、适配器和分页请求
        recyclerView
                .setup(GridLayoutManager(context, 2), adapter!!, productRequestHelper
                        , limit = pageOffset)

        //让RecyclerView的布局稍微美化一下
        val spacing = ScreenInfo.dpToPx(10f)!!
        val listView = recyclerView.getListView()!!
        // The check stops spacing from stacking if initView runs again on the same list view.
        if (listView.itemDecorationCount == 0) {
            listView.addItemDecoration(SpacingItemDecoration(spacing))
        }
        // Unlike the recommendation grid, product_id is not copied here because
        // ResponseToListHelper already copied it for every item.
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_recommend_product_layout -> {
                    val item = adapter!!.getData()[position]
                    val now_status = (item as GuideProductMultipleItem).data as WukongTeamBean.Product?
                    now_status?.let {
                        now_status.now_status.is_from_search = 1
                        LinkRouter.startGroupDetail(now_status.now_status)
                    }
                }
                R.id.tv_buy_txt -> {
                    val item = adapter!!.getData()[position]
                    val product = (item as GuideProductMultipleItem).data as WukongTeamBean.Product?
                    product?.let {
                        generateShareCode(product)
                    }
                }
            }
        }
        // Called last, once the converter, the listeners, the adapter and the decoration are all
        // in place.
        recyclerView.retry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
    * 数据转换类
    * */
    inner class ResponseToListHelper : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * The response is cast to a paged product response, and the !! calls throw when data or
         * its list is null. Only product items are returned, and each one gets product_id copied
         * into now_status.
         */
        override fun convert(result: Any, page: Int, limit: Int): List<*> {
            val list = ArrayList<GuideProductMultipleItem>()
            @Suppress("UNCHECKED_CAST")
            val da = result as CommonResponse<CommonPageResponse<WukongTeamBean.Product>>
            // The header is added only while the adapter has none, so the first page sets it and
            // later pages keep that count.
            if (adapter?.headerLayoutCount!! <= 0) {
                val header =
                        layoutInflater.inflate(
                                R.layout.find_search_head,
                                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayoutSmartLayout),
                                false
                        )
                // Example: item_count 35 gives "共35个搜索结果".
                header.findViewById<TextView>(R.id.search_result_count).text =
                        "共" + da.data!!.item_count + "个搜索结果"
                adapter?.setHeaderView(header)
            }
            da.data!!.data!!.forEach {
                it.now_status.product_id = it.product_id
                list.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, it))
            }
            return list
        }
    }

    inner class ProductRequestHelper : MultipleStatusRecyclerView.PageDataProvider {
        @Suppress("UNCHECKED_CAST")
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            return WukongApi().getTeamProductList(
                    mapOf(
                            "limit" to limit,
                            "page" to page,
                            "type" to "index",
                            "keyword" to searchKey
                    )
            ) as Observable<Any>
        }
    }

    /**
     * 没有更多时展示脚部视图且加载推荐的商品
     */
    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        /**
         * A footer is added on every call. Recommendations are requested only when the adapter
         * holds no items and the user is logged in, and their results arrive in showTeamProducts.
         */
        override fun onNoMore() {
            adapter?.addFooterView(
                    LayoutInflater.from(context).inflate(R.layout.adapter_footer, null)
            )
            if (adapter?.getData()?.size!! <= 0&&UserSession.isLoggedIn()) {
                rl_empty.visibility = View.VISIBLE
                mAllProductPresenter.searchRecommendProducts()
            }
        }
    }
}
