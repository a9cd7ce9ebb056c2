/*
 * Shows one tab of the home page's product feed, either today's listing or the next one, in a
 * two-column grid inside a pager page. A refresh runs a fixed chain of presenter calls, where each
 * view callback appends its section and starts the next request: loadTeam → showTeamInfo →
 * loadTopRec → showTopProduct → loadSaleList → showSaleMarkets → loadHomeTown → showHometownHome →
 * loadMarket → showMarketProduct, and on the today tab loadProducts → showProductPage. The feed
 * list `items` is given to the adapter and is edited both directly with notify calls and through
 * adapter methods. Share buttons ask the mini-program presenter for a code image, which comes back
 * through showMiniProgramCode tagged with a share type.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.AppConfig
import app.view2.HometownView
import app.view2.MiniProgramCodeView
import app.event.RefreshEndEvent
import app.event.OpenStoreShareEvent
import app.session.UserSession
import app.share.ShareDialog
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.HomeTownHomeBean
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.NewHometown
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.ShareTeamDialogBean
import com.renvarex.wukong.mvp.bean.TopRecHometownProductBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.mvp.presenter.HomeProductPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.OptionalProductActivity
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.HomeProductAdapter
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.FitHeightViewPager
import com.renvarex.wukong.widget.dialog.AddTeamTipDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * `today` picks today's or the next listing and changes request types, headers and share
 * behaviour, while homeViewPager receives this fragment's root view at viewPagerIndex. The two
 * view interfaces are the callbacks the two presenters report to.
 */
class HomeProductFragment(private var today: Boolean, private var homeViewPager: FitHeightViewPager, private var viewPagerIndex: Int) : AutoRefreshFragment(), HometownView, MiniProgramCodeView {
    //会员每日数量
    private var memberDailyNumber: Int = 0
    //是否已展示分组提示
    private var hasShowAddTeamTip by Preference(AppConfig.hasShowAddTeamTipKey, false)
    //小店logo图片地址
    private var currentShopImgUrl by Preference(AppConfig.shopCoverKey, "")
    //圈子列表
    private val items = ArrayList<HomeMultipleItem>()
    //圈子商品部分的列表项
    private var sectionItems = ArrayList<HomeMultipleItem>()
    //当前圈子数据
    private var teamData: WukongTeamBean? = null
    // 下拉刷新
    private var refreshLayout: SmartRefreshLayout? = null
    //当前加载第几页
    private var currentPage = 1
    //总计多少页
    private var pageCount = 1
    //header数量
    private val headerCount = 1
    //起始页
    private val startPage = 1
    //每页数量
    private val pageSize = 10
    //排序类型
    private var sortType = "hot"
    //适配器
    private val mAdapter = HomeProductAdapter(items)
    //首次加载
    private var firstLoad = true //首次进入不自动滚动
    private val mPresenter: HomeProductPresenter by lazy { HomeProductPresenter() }
    private val mMiniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    /**
     * Reset to 0 by showTeamInfo, then set by the item decoration to the first type-25 position it
     * lays out; 0 acts as "not yet found".
     */
    var firstProductPosition: Int = 0 //首个商品所在位置，用于计算左右间距
    /**
     * Filled by showTeamInfo with products whose is_recommend is 1, which are kept out of the main
     * section and later shown together as one type-28 item in showMarketProduct.
     */
    var recommendProducts: MutableList<WukongTeamBean.Product> = ArrayList()//推荐商品列表

    /**
     * Presenters are attached when the fragment is constructed, not when its view is created, and
     * are detached in onDetach.
     */
    init {
        lazyLoadEnabled = false
        mPresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
    }

    /**
     * Delegates to the base class's requestRefresh.
     */
    override fun loadData() {
        requestRefresh()
    }

    /**
     * 开始刷新
     */
    override fun doRefresh() {
        // The scroll steps are wrapped so that a missing parent view or RecyclerView cannot stop
        // loadTeam below from running.
        try {
            // Only a HomeFragment parent is scrolled, and firstLoad is only cleared under it;
            // under HomeConsumerFragment this whole block is skipped.
            if (parentFragment is HomeFragment) {
                //除第一次加载（原生页面位于精选tab），后续都滚动到顶部
                if (!firstLoad) {
                    //捕获异常，避免影响下方的刷新请求
                    val recyclerView = (parentFragment as HomeFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.scrollToPosition(0) // 滚动到顶部
                    (parentFragment as HomeFragment).scrollToTop() // 刷新后滚动到顶部
                }
                // Cleared after the first pass, so every later refresh scrolls the parent back to
                // the top.
                firstLoad = false
            }
        } catch (e: Exception) {
            Log.e("error", e.message)
        }

        // Starts the request chain. Load-more stays off until showProductPage calls
        // updateRefreshState with real paging numbers.
        mPresenter.loadTeam(today)
        //不需要分页加载
        refreshLayout?.setEnableLoadMore(false)
    }

    /**
     * 初始化列表
     */
    override fun initView() {
        // initView can run again for the same instance, so registration is guarded; the matching
        // unregister is in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The parent must be a HomeConsumerFragment or a HomeFragment; any other parent makes the
        // cast in the else branch throw.
        if (parentFragment is HomeConsumerFragment) {
            refreshLayout = (parentFragment as HomeConsumerFragment).refreshLayout
        } else {
            refreshLayout = (parentFragment as HomeFragment).refreshLayout
        }

        // The type-22 item sits at index 0 only until the first showTeamInfo, which clears `items`
        // and refills it from the section list.
        addProductHeader()

        homeViewPager.addPageView(rootView, viewPagerIndex)
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Types 7 and 25 take one of the two spans, so two of them share a row; every
                // other type spans the full width.
                return when (items[position].itemType) {
                    7,
                    25 -> 1
                    else -> SPAN_COUNT
                }
            }
        }
        // The `!!` throws if dpToPx returns null.
        val spacingInPixels = DisplayHelper.dpToPx(10f)!!

        val rvProductList = requireView().findViewById<RecyclerView>(R.id.rv_product_list)
        // Only one decoration is added, so running initView again does not stack offsets.
        if (rvProductList.itemDecorationCount == 0) {
            rvProductList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // getChildAdapterPosition can return -1 for a view being removed, and
                    // items[-1] would throw; the catch keeps layout going.
                    try {
                        val position = parent.getChildAdapterPosition(view)
                        // Only product cards (type 25) get offsets. The column follows the card's
                        // parity relative to the first product, because full-width rows before it
                        // shift positions.
                        if (items[position].itemType == 25) {
                            if (firstProductPosition == 0) {
                                firstProductPosition = position
                            }
                            // Example with firstProductPosition 5: position 5 is the left column
                            // and gets left 10dp, right 5dp, while position 6 is the right column
                            // and gets left 5dp, right 10dp. Outer edges get the full spacing and
                            // each inner side gets half, so the gap between columns is one full
                            // spacing.
                            if (firstProductPosition % 2 != 0) {
                                if (position % 2 == 0) {
                                    outRect.left = spacingInPixels / 2
                                    outRect.right = spacingInPixels
                                } else {
                                    outRect.left = spacingInPixels
                                    outRect.right = spacingInPixels / 2
                                }
                            } else {
                                if (position % 2 != 0) {
                                    outRect.left = spacingInPixels / 2
                                    outRect.right = spacingInPixels
                                } else {
                                    outRect.left = spacingInPixels
                                    outRect.right = spacingInPixels / 2
                                }
                            }
                            outRect.bottom = spacingInPixels
                        }
                    } catch (e: Exception) {
                        Log.e("xinghe", e.toString())
                    }
                }
            })
        }
        rvProductList.layoutManager = layoutManager
        rvProductList.adapter = mAdapter
        // Tab 0 selects "new" and tab 1 selects "hot". Page 1 is reloaded in refresh mode only
        // when the sort actually changes, so tapping the current tab does nothing.
        mAdapter.setListener(object : HomeProductAdapter.OnBannerSelectListener {
            override fun onSelected(position: Int) {
                when (position) {
                    0 -> {
                        if (sortType != "new") {
                            sortType = "new"
                            loadProducts(startPage, refresh = true)
                        }
                    }
                    1 -> {
                        if (sortType != "hot") {
                            sortType = "hot"
                            loadProducts(startPage, refresh = true)
                        }
                    }
                }
            }
        })
        // Only the hometown list entry (29) and hometown cards (30) react to a whole-item click.
        mAdapter.setOnItemClickListener { _, _, position ->
            val itemType = (mAdapter.data[position] as HomeMultipleItem).itemType
            when (itemType) {
                29 -> {
                    //家乡列表
                    RNPageActivity.start(requireActivity(), "HometownListPage")
                }
                30 -> {
                    //家乡详情
                    val data = (mAdapter.data[position] as HomeMultipleItem).data as NewHometown
                    val bundle = Bundle()
                    bundle.putInt("hometown_id", data.id)
                    // Uses ApiRequests.currentActivity rather than this fragment's activity; the
                    // `!!` throws if it is null.
                    RNPageActivity.start(ApiRequests.currentActivity!!, "WKPageHomeTownDetailPage", "", bundle)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_superMarket -> {
                    //超级市场
                    SuperMarketHomeActivity.launch(requireActivity())
                }
                R.id.llHomeProductDetail -> {
                    // Items without data return silently.
                    val data = (adapter.data[position] as HomeMultipleItem).data as WukongTeamBean.Product? ?: return@setOnItemChildClickListener
                    // Non-recommended products open the group detail screen. Recommended ones need
                    // now_status, which gets the product's product_id before LinkRouter builds the
                    // intent; without now_status the click does nothing.
                    if (data.is_recommend == 0) {
                        openGroupDetail(data)
                        return@setOnItemChildClickListener
                    }
                    val nowStatus = data.now_status ?: return@setOnItemChildClickListener
                    //设置商品ID
                    nowStatus.product_id = data.product_id
                    //打开商品详情
                    startActivity(LinkRouter.buildGroupDetailIntent(nowStatus, data.is_recommend == 1, data.trace_info))
                }
                //普通商品立即购买
                R.id.ivHomeShoppingCar -> {
                    // Same group detail screen as a normal tap, but with IS_CHOOSE_BY_SELF set to
                    // true.
                    val data = (adapter.data[position] as HomeMultipleItem).data as WukongTeamBean.Product? ?: return@setOnItemChildClickListener
                    openGroupDetail(data, isChooseBySelf = true)
                }
                //分享商品二维码（已登录）
                R.id.btn_share_product -> {
                    // A logged-in user who passes the WKSSOUtil check asks for a share code with
                    // type 2, where scene holds the group id under "t" and is_platform under "f".
                    // Anyone else is sent to the group detail screen.
                    if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
                        val data = (adapter.data[position] as HomeMultipleItem).data as WukongTeamBean.Product? ?: return@setOnItemChildClickListener
                        val scene = mapOf("t" to data.id, "f" to data.is_platform)
                        val param = mapOf("page" to "pages/product/product", "scene" to scene)
                        mMiniProgramSharePresenter.loadSharePic(param, 2, data)
                    } else {
                        //拼团
                        val data = (adapter.data[position] as HomeMultipleItem).data as WukongTeamBean.Product? ?: return@setOnItemChildClickListener
                        openGroupDetail(data)
                    }
                }
                //自主提货
                R.id.btn_choice_by_self -> openOptionalProduct()
                //推荐商品分享
                R.id.btn_share_rec_product -> {
                    // Recommended products use share type 3, with only the id under "p"; the reply
                    // reaches shareProduct through showMiniProgramCode.
                    val data = (adapter.data[position] as HomeMultipleItem).data as WukongTeamBean.Product? ?: return@setOnItemChildClickListener
                    val scene = mapOf("p" to data.id)
                    val param = mapOf("page" to "pages/product/recommendProduct", "scene" to scene)
                    mMiniProgramSharePresenter.loadSharePic(param, 3, data)
                }
                // Both views request the home page share code (type 1), which ends in
                // showShareDialog.
                R.id.fm_my_team_share, R.id.rl_my_team_and_share -> openHomePage()
                else -> {

                }
            }
        }
    }

    /**
     * Appends a type-22 item with no data.
     */
    private fun addProductHeader() {
        val hotProductItem = HomeMultipleItem(22, null)
        items.add(hotProductItem)
    }

    /**
     * 商圈分享
     */
    private fun showShareDialog(bean: MiniProgramCodeBean) {
        // Detached fragments (no activity) show nothing.
        val mContext = activity
        if (mContext != null) {
            val shareToTeamItems = buildShareItems()
            // An empty list, including the case where no team data has loaded yet, ends the method
            // without a dialog.
            if (shareToTeamItems.isEmpty())
                return

            // Throws if the session has no member.
            val member = UserSession.member!!

            // 分享标题
            val title = "我是${member.nickname}，欢迎进我的星河小店看看！"
            // 分享描述
            val desc = ""
            //路径 转发形式进入页面便于系统统计分享数据
            val path = "pages/index/index?member_id=${bean.mid}"
            // 缩略图
            val thumbUrl by Preference(AppConfig.shopCoverKey, "")
            val shareInfoBean = ShareInfoBean(title, desc, path, thumbUrl, R.drawable.img_wukong_bg)
            // teamData is known to be non-null here, because buildShareItems returns an empty list
            // when it is null and the method has already returned in that case.
            val dialog = ShareDialog(
                    mContext,
                    today,
                    shareToTeamItems,
                    teamData!!.endAt,
                    shareInfoBean,
                    bean.codeBitmap,
                    bean.baseMapConfigBean)

            dialog.show()
        }
    }

    /**
     * Delivered on the main thread. Only the today instance reacts, so when both tabs are
     * registered only one share sheet is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: OpenStoreShareEvent) {
        if (today) {//今日上新时打开首页分享
            openHomePage()
        }
    }

    /**
     * Type 1 comes from openHomePage. Types 2 and 3 come from product share buttons and carry the
     * product as data; null data is ignored.
     */
    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, shareType: Int, data: Any?) {
        if (shareType == 1) {//商圈首页
            showShareDialog(miniProgramCodeBean)
        } else {
            (data as WukongTeamBean.Product?)?.let {
                shareProduct(it, miniProgramCodeBean, shareType)
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
    }

    /**
     * 分享商品
     */
    private fun shareProduct(product: WukongTeamBean.Product, bean: MiniProgramCodeBean, type: Int) {
        val path: String
        val modelString: String
        val shareType: Int
        // Type 3 (recommended) builds the recommendProduct path, model "1" and share type 5. Any
        // other type builds the product path with is_platform, model "2" and share type 1.
        if (type == 3) {
            path = "pages/product/recommendProduct?member_id=${bean.mid}&id=${product.id}"
            modelString = "1"
            shareType = 5
        } else {
            path = "pages/product/product?member_id=${bean.mid}&id=${product.id}&is_platform=${product.is_platform}"
            modelString = "2"
            shareType = 1
        }
        // 分享标题
        val title = product.name
        // 分享描述
        val desc = ""
        // 分享图片
        val cover = product.album[0]
        val sharePic = bean.codeBitmap
        val shareInfoBean = ShareInfoBean(title, desc, path, cover)
        // A missing trace_info is passed as an empty string.
        ProductShareActivity.startForTeam(context, product, shareInfoBean, sharePic, bean.baseMapConfigBean, modelString, shareType, product.trace_info
                ?: "", product.has_coupon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Type 17 marks the end of the list; showProductPage removes old ones before a new first page
     * so only one remains.
     */
    private fun addEndItem() {
        val endItem = HomeMultipleItem(17, null)
        mAdapter.addData(endItem)
    }

    /**
     * 市场商品列表
     */
    private fun requestHometownList() {
        // The reply arrives in showMarketProduct.
        val params = hashMapOf<String, Any>(
                "type" to 0
        )
        mPresenter.loadMarket(params)
    }

    /**
     * 展示圈子数据
     */
    override fun showTeamInfo(data: WukongTeamBean) {
        data.dailySaleShareUrl
        // Stored for the share dialog and buildShareItems, while memberDailyNumber feeds
        // AddTeamTipDialog.
        teamData = data
        memberDailyNumber = data.member_daily_number
        sectionItems.clear()
        // Lets the item decoration find the first product again in the rebuilt list.
        firstProductPosition = 0
        // The parent is told about the new team data: HomeConsumerFragment gets updateTeam and
        // HomeFragment starts its countdown.
        if (parentFragment is HomeConsumerFragment) {
            (parentFragment as HomeConsumerFragment).updateTeam(data)
        } else {
            (parentFragment as HomeFragment).startTeamCountdown(data)
        }
        // 列表标头Item
        val teamHeader: HomeMultipleItem = if (today) {
            //当前市场店铺图片
            currentShopImgUrl = data.cover
            // Only the today tab saves the cover as the shop image, which is later used as the
            // share thumbnail.
            HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_TIME, data)
        } else {
            HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_TIME_NEXT, data)
        }
        // With no products at all, the section is a single empty item and the team header is left
        // out.
        if (data.platform_products.size <= 0 && data.member_products.size <= 0) {
            val emptyItem = HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_PRODUCT_NEXT_EMPTY, null)
            sectionItems.add(emptyItem)
        } else {
            sectionItems.add(teamHeader)
            // Cleared only on this branch, so an empty team keeps the previous recommended list.
            recommendProducts.clear()
            for (platformProduct in data.platform_products) {
                platformProduct.showDivider = true
                platformProduct.isToday = today
                platformProduct.endAt = data.endAt

                if (platformProduct.is_recommend == 1) {
                    recommendProducts.add(platformProduct)
                } else {
                    val teamItem = HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_PRODUCT, platformProduct)
                    sectionItems.add(teamItem)
                }
            }
            for (memberProduct in data.member_products) {
                memberProduct.showDivider = true
                memberProduct.isToday = today
                memberProduct.endAt = data.endAt

                if (memberProduct.is_recommend == 1) {
                    recommendProducts.add(memberProduct)
                } else {
                    val teamItem = HomeMultipleItem(HomeMultipleItem.HOME_TYPE_MAIN_PRODUCT, memberProduct)
                    sectionItems.add(teamItem)
                }
            }
            (sectionItems[sectionItems.size - 1].data as? WukongTeamBean.Product)?.showDivider = false
        }
        // Replaces the whole feed, dropping the type-22 header, markets, hometowns and product
        // pages from earlier loads before the chain rebuilds them.
        items.clear()
        items.addAll(sectionItems)
        mAdapter.notifyDataSetChanged()

        // Next step of the chain, answered in showTopProduct.
        mPresenter.loadTopRec()

        // Paging restarts at page 1 for each team load.
        currentPage = startPage
        // Ends the pull-to-refresh header the same way as the error path in showError3.
        if (parentFragment is HomeConsumerFragment) {
            (parentFragment as HomeConsumerFragment).finishRefreshHeader()
        } else {
            EventBus.getDefault().post(RefreshEndEvent())
        }
    }

    /**
     * "#0.##" keeps up to two decimals and drops trailing zeros: 12.50 gives "12.5" and 12.00
     * gives "12". Different min and max give a range such as "9.9-19.9". If the range can't be
     * formatted, price alone is used.
     */
    private fun formatPrice(product: WukongTeamBean.Product): String {
        val df = DecimalFormat("#0.##")
        return try {
            // If any of the three prices fails to convert, the catch formats price alone; if price
            // itself fails there, that exception leaves formatPrice.
            val minPrice = df.format(product.min_price.toFloat())
            val maxPrice = df.format(product.max_price.toFloat())
            val price = df.format(product.price.toFloat())
            if (minPrice != maxPrice) "$minPrice-$maxPrice" else price
        } catch (e: Exception) {
            val price = df.format(product.price.toFloat())
            price
        }
    }

    /**
     * Errors still close the refresh header, through the same parent-specific path as
     * showTeamInfo.
     */
    override fun showError3(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
        if (parentFragment is HomeConsumerFragment) {
            (parentFragment as HomeConsumerFragment).finishRefreshHeader()
        } else {
            EventBus.getDefault().post(RefreshEndEvent())
        }
    }

    override fun showTopProduct(topProductList: TopRecHometownProductBean) {
        //热门商品
        if (topProductList.hot_product_list.isNotEmpty()) {
            //最多9个商品
            val data = if (topProductList.hot_product_list.size > 9) topProductList.hot_product_list.subList(0, 9) else topProductList.hot_product_list
            // Example: 12 hot products are cut to the first 9, then added as one full-width
            // type-29 item at the end of the list.
            val hotProductItem = HomeMultipleItem(29, data)
            items.add(hotProductItem)
            mAdapter.notifyItemRangeInserted(items.lastIndex, 1)
        }
        // The chain goes on whether or not hot products were found.
        requestProductType()
    }

    /**
     * A null result adds nothing but still moves the chain on to the market request.
     */
    override fun showHometownHome(bean: HomeTownHomeBean?) {
        if (bean != null) {
            for (hometown in bean.new_hometown_list) {
                val hometownItem = HomeMultipleItem(HomeMultipleItem.HOME_TYPE_HOMETOWN, hometown)
                items.add(hometownItem)
            }
            if (bean.new_hometown_list.isNotEmpty()) {
                // Example: 3 hometowns added, bringing items to 10, notify an insert of 3 items
                // starting at index 7.
                mAdapter.notifyItemRangeInserted(items.size - bean.new_hometown_list.size, bean.new_hometown_list.size)
            }
        }
        requestHometownList()
    }

    /**
     * Adds the market item (type 24) only when it has products, and the recommended group (type
     * 28) only when showTeamInfo collected some.
     */
    override fun showMarketProduct(data: MarketProductListBean) {
        if (!data.products.isNullOrEmpty()) {
            val marketItem = HomeMultipleItem(24, data)
            items.add(marketItem)
            mAdapter.notifyItemRangeInserted(items.size - 1, 1)
        }
        if (recommendProducts.isNotEmpty()) {
            val recommendItem = HomeMultipleItem(28, recommendProducts)
            mAdapter.addData(recommendItem)
        }
        // The today tab switches to "new" sorting, moves the adapter's tab helper to tab 0 and
        // loads product page 1. The other tab has no paged products and just appends the end
        // marker.
        if (today) {
            sortType = "new"
            //切换到最新排序
            mAdapter.getTabHelper().handlePageSelected(0, false)
            loadProducts(startPage)
        } else {
            addEndItem()
        }
    }

    /**
     * A page of 0 (the default) means "use currentPage". Example: loadNextPage raises currentPage
     * from 1 to 2 and calls loadProducts(), so "page" becomes 2, while a call with startPage
     * always asks for page 1.
     */
    private fun loadProducts(page: Int = 0, refresh: Boolean = false) {
        val params = hashMapOf<String, Any>(
                "limit" to pageSize,
                "sort" to sortType
        )
        if (page == startPage) {
            params["page"] = startPage
        } else {
            params["page"] = currentPage
        }
        mPresenter.loadProductPage(params, refresh)
    }

    /**
     * The refresh is finished even when the response is null; nothing else happens in that case.
     */
    override fun showProductPage(response: CommonPageResponse<WukongTeamBean.Product>?) {
        refreshLayout?.finishRefresh()
        response?.run {
            pageCount = this.page_count
            currentPage = this.page
            // The server's page and page_count decide load-more. Example: page 1 of 3 enables it,
            // and page 3 of 3 disables it.
            updateRefreshState()

            // An empty page adds no cards and no end marker.
            if (!this.data.isNullOrEmpty()) {
                val products = ArrayList<HomeMultipleItem>()
                for (product in this.data!!) {
                    val productItem = HomeMultipleItem(25, product)
                    products.add(productItem)
                }
                // A first page puts the type-27 list header at the end only if it is not already
                // present. It then replaces any older cards and end markers with the new page.
                if (currentPage == startPage) {
                    var existProductListHeader = false
                    for (item in mAdapter.data) {
                        if ((item as HomeMultipleItem).itemType == 27) {
                            Log.e("removeItem1", ";;")
                            existProductListHeader = true
                        }
                    }
                    if (!existProductListHeader) {
                        val productListHeader = HomeMultipleItem(27, null)
                        mAdapter.addData(items.size, productListHeader)
                    }
                    // Walks backward so each removal does not shift the indices still to be
                    // checked.
                    for (index in mAdapter.data.lastIndex downTo 0) {
                        if ((mAdapter.data[index] as HomeMultipleItem).itemType == 25 ||
                                (mAdapter.data[index] as HomeMultipleItem).itemType == 17) {
                            mAdapter.remove(index)
                        }
                    }
                    mAdapter.addData(products)
                    // After the last page an end marker is appended; later pages are only
                    // appended.
                    if (currentPage == pageCount)
                        addEndItem()

                } else {
                    mAdapter.addData(products)
                    if (currentPage == pageCount)
                        addEndItem()
                }
            }
        }
    }

    /**
     * Asks for the home page code without a scene; the type-1 reply opens showShareDialog.
     */
    fun openHomePage() {
        val param = mapOf("page" to "pages/index/index")
        mMiniProgramSharePresenter.loadSharePic(param, 1, null)
    }

    private fun openGroupDetail(product: WukongTeamBean.Product, isChooseBySelf: Boolean = false) {
        val groupId = product.id
        val coverImage = product.cover
        val productId = product.product_id
        val isPlatform = product.is_platform == 1
        val intent = Intent()
        intent.setClass(context, WuKongGroupDetailActivity::class.java)
        intent.putExtra("group_goods_id", groupId)
        intent.putExtra("cover_image", coverImage)
        intent.putExtra("IS_CHOOSE_BY_SELF", isChooseBySelf)
        intent.putExtra("product_id", productId)
        // is_platform is only put as 0 for member products; platform products leave the extra out.
        if (!isPlatform) {
            intent.putExtra("is_platform", 0)
        }
        startActivity(intent)
    }

    /**
     * 自主提货选择
     */
    private fun openOptionalProduct() {
        // Logged-out users go to login instead. Once the add-team tip has been shown, users go
        // straight to optional products; until then, the tip dialog is shown with the daily member
        // number from the last team load.
        if (!UserSession.isLoggedIn()) {
            val intent = Intent()
            intent.setClass(context, LoginOptionActivity::class.java)
            startActivity(intent)
            return
        }
        if (hasShowAddTeamTip) {
            val intent = Intent()
            intent.setClass(context, OptionalProductActivity::class.java)
            startActivity(intent)
        } else {
            AddTeamTipDialog(requireActivity(), memberDailyNumber).show()
        }
    }

    //更新加载更多
    private fun updateRefreshState() {
        // Load-more is enabled only while pages remain.
        refreshLayout?.setEnableLoadMore(currentPage < pageCount)
    }

    /** The home page's first tab was selected again: load-more follows the paging state. */
    fun onSelected() = updateRefreshState()

    /**
     * Advances the page before requesting. If the request fails, showMessage steps currentPage
     * back so the same page is asked for again.
     */
    fun loadNextPage() {
        currentPage += 1
        loadProducts()
    }

    /**
     * 市场列表
     */
    override fun showSaleMarkets(data: List<SaleMarketHomeBean>) {
        // An empty list adds nothing but still continues the chain with loadHomeTown.
        if (data.isNotEmpty()) {
            if (today) {
                //市场活动ID
                WuKongApplication.instance.dailySaleId = data[0].daily_sale_id
            }
            val topMarketList = ArrayList<SaleMarketHomeBean>()
            val saleMarketList = ArrayList<SaleMarketHomeBean>()
            for (marketHomeBean in data) {
                if (marketHomeBean.sale_market_top == 1) {
                    topMarketList.add(marketHomeBean)
                } else {
                    saleMarketList.add(marketHomeBean)
                }
            }
            // Top markets are grouped into one type-12 item at index 1, just after the team header
            // or empty item. The others form a second type-12 item at the end, which is added even
            // when every market was top.
            if (topMarketList.isNotEmpty()) {
                val marketFold = HomeMultipleItem(12, topMarketList)
                items.add(1, marketFold)
                mAdapter.notifyItemRangeInserted(1, 1)
            }

            val marketFold = HomeMultipleItem(12, saleMarketList)
            items.add(marketFold)
            mAdapter.notifyItemRangeInserted(items.size - 1, 1)
        }
        mPresenter.loadHomeTown()
    }

    /**
     * Collects price and cover for non-recommended products, platform ones first and then member
     * ones, for the team share dialog.
     */
    private fun buildShareItems(): List<ShareTeamDialogBean> {
        val result = ArrayList<ShareTeamDialogBean>()
        val teamData = teamData ?: return result
        //去除推荐商品
        val platformProducts = ArrayList<WukongTeamBean.Product>()
        teamData.platform_products?.forEach {
            if (it.is_recommend != 1) {
                platformProducts.add(it)
            }
        }
        val memberProducts = ArrayList<WukongTeamBean.Product>()
        teamData.member_products?.forEach {
            if (it.is_recommend != 1) {
                memberProducts.add(it)
            }
        }
        for (item in platformProducts) {
            result.add(ShareTeamDialogBean(formatPrice(item), item.cover))
        }
        for (item in memberProducts) {
            result.add(ShareTeamDialogBean(formatPrice(item), item.cover))
        }
        // At most 29 entries: a team with 35 shareable products gives the first 29.
        return if (result.size > 29) result.subList(0, 29) else result
    }

    private fun requestProductType() {
        // Type 1 asks for today's markets and type 2 for the next ones; the reply arrives in
        // showSaleMarkets.
        val type = if (today) 1 else 2
        val params = mapOf("type" to type)
        mPresenter.loadSaleList(params)
    }
    override fun showMessage(message: String) {
        ToastUtil.show(message)
        // Undoes the increment made by loadNextPage so a retry asks for the same page, and never
        // goes below page 1.
        if (currentPage > startPage) {
            currentPage--
        }
        refreshLayout?.finishRefresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_product

    /**
     * 销毁
     */
    override fun onDetach() {
        // Undoes the EventBus registration from initView and the presenter attachments made in
        // init.
        super.onDetach()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
        mMiniProgramSharePresenter.detachView()
    }

    /**
     * SPAN_COUNT is both the grid's column count and the span of full-width items.
     */
    companion object {
        //列数
        private const val SPAN_COUNT = 2
    }
}
