/*
 * Binds the home screen's mixed RecyclerView list, where each HomeMultipleItem's view type selects
 * a layout registered in init and a convert branch that casts the item's data to the bean that
 * card expects. Several cards host a nested RecyclerView, Banner or MagicIndicator and get a fresh
 * child adapter or navigator on every bind, with clicks routed to detail screens through
 * LinkRouter or activity start helpers. Login state from UserSession and flags from WKSSOUtil
 * decide which prices, earnings, buttons and end texts appear. Tab title clicks drive the shared
 * tabHelper, exposed through getTabHelper, and also reach the listener given to setListener.
 */
package com.renvarex.wukong.ui.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.HometownProduct
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.mvp.bean.NewHometown
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean.Product
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.SpaceItemDecoration
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.TitlePopup
import com.youth.banner.Banner
import app.media.AppHelper
import com.bumptech.glide.Glide
import app.session.UserSession
import app.ui.GuessProductBannerAdapter
import app.ui.HometownProductBannerAdapter
import com.youth.banner.transformer.ScaleInTransformer
import net.lucode.hackware.magicindicator.MagicIndicator
import java.text.DecimalFormat
import java.util.ArrayList
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeProductAdapter(data: List<HomeMultipleItem>) : BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {
    /**
     * One helper serves the whole adapter: every tabs card bound in convertTabs attaches its
     * indicator to this same instance, and tab title clicks move it to the tapped index.
     */
    private val tabHelper = FragmentContainerHelper()

    /**
     * Tab title clicks in TabPagerAdapter call onSelected with the tapped tab index.
     */
    interface OnBannerSelectListener {
        fun onSelected(position: Int)
    }

    /**
     * Stays null until setListener is called; the safe call in TabPagerAdapter means a tab click
     * before then only updates tabHelper.
     */
    private var listener: OnBannerSelectListener? = null

    /**
     * Maps each view type number to one layout. Types 8, 11 and 22 have a layout here but no
     * branch in convert, so their views are shown exactly as inflated.
     */
    init {
        addItemType(5, R.layout.home_share_cps_card_view)
        addItemType(6, R.layout.home_team_view)
        addItemType(7, R.layout.home_product_view)
        addItemType(8, R.layout.home_product_enter)
        addItemType(9, R.layout.home_product_cart)
        addItemType(12, R.layout.home_sale_market_view)
        addItemType(17, R.layout.home_product_end)
        addItemType(11, R.layout.home_daily_market_view)
        addItemType(22, R.layout.guess_view_banner)
        addItemType(24, R.layout.home_product_market_view)
        addItemType(28, R.layout.home_banner_view)
        addItemType(26, R.layout.home_product_title)
        addItemType(27, R.layout.home_product_tabs)
        addItemType(25, R.layout.guess_view_product)
        addItemType(29, R.layout.home_hometown_pages)
        addItemType(30, R.layout.home_special_hometown)
    }

    /**
     * Dispatches on the holder's view type, so the layout and binder always match the number
     * registered in init.
     */
    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        when (helper.itemViewType) {
            5 -> convertTeamVisibility(helper, item)
            6 -> convertTeam(helper, item)
            7 -> convertProduct(helper, item)
            9 -> {
                // When isForcedOrUnset is true the cart icon is removed with GONE and gets no
                // click listener; otherwise it is shown and its clicks go to the adapter's child
                // click listener.
                if (WKSSOUtil.isForcedOrUnset()) {
                    helper.setGone(R.id.ivProductCart, false)
                } else {
                    helper.setGone(R.id.ivProductCart, true)
                    helper.addOnClickListener(R.id.ivProductCart)
                }
            }
            17 -> convertEndHint(helper)
            12 -> convertSaleMarket(helper, item)
            24 -> convertMarketProducts(helper, item)
            25 -> convertSpecialProduct(helper, item)
            26 -> convertTitle(helper)
            28 -> convertBanner(helper, item)
            27 -> convertTabs(helper)
            30 -> convertHometown(helper, item)
            29 -> convertProductPages(helper, item)
        }
    }

    fun getTabHelper() = tabHelper

    fun convertBanner(holder: BaseViewHolder, item: HomeMultipleItem?) {
        val list = item?.data as ArrayList<WukongTeamBean.Product>
        val banner = holder.getView<Banner<Product, GuessProductBannerAdapter>>(R.id.home_banner_vp)
        // Gallery mode lays pages out so part of the neighbouring product shows beside the current
        // one.
        banner.setBannerGalleryEffect(0, 34, 10, 0f)
        val bannerAdapter = GuessProductBannerAdapter(mContext, list)
        banner.apply {
            setAdapter(bannerAdapter)
            removeIndicator()
            // Page changes are handed to BannerPageChangeListener with this holder; the counter
            // texts set below start it at page 1.
            addOnPageChangeListener(BannerPageChangeListener(holder))
            // Only a product with a non-null now_status opens a detail screen. Inside apply,
            // product_id is the status's own field, so the product id is copied into the status
            // before the intent is built from it.
            setOnBannerListener { data, _ ->
                val product = (data as Product)
                product.now_status?.apply {
                    product_id = product.product_id
                    mContext.startActivity(LinkRouter
                            .buildGroupDetailIntent(product.now_status, true, product.trace_info)
                    )
                }
            }
        }

        // The counter starts at the first page, so a list of 5 products shows "1" and "/5".
        holder.setText(R.id.home_tv_banner_count, "1")
        holder.setText(R.id.home_tv_banner_total_count, "/" + list.size)
    }

    /**
     * The background image and the card margins are set before the product checks, so a hometown
     * with no products still shows its image and is laid out with the same margins.
     */
    fun convertHometown(holder: BaseViewHolder, item: HomeMultipleItem?) {
        item?.apply {
            val hometown = (data as NewHometown)
            Glide.with(mContext).load(hometown.bg_url)
                    .into(holder.getView<ImageView>(R.id.iv_hometown))

            val recycler = holder.getView<RecyclerView>(R.id.rv_home_special_hometown)
            holder.itemView.layoutParams.let {
                // The cast holds because RecyclerView's item layout params extend
                // MarginLayoutParams; reassigning them below makes the view request a new layout
                // with top 0 and 12dp on each side.
                it as ViewGroup.MarginLayoutParams
                val top = DensityUtil.dp2px(0)
                val mark = DensityUtil.dp2px(12)
                it.topMargin = top
                it.marginStart = mark
                it.marginEnd = mark
                holder.itemView.layoutParams = it
            }
            // A null or empty product list returns here without touching the nested list.
            val products = hometown.products ?: return
            if (products.isEmpty()) return

            val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            recycler.layoutManager = linearLayoutManager
            // Holders are recycled and addItemDecoration stacks, so the check keeps the spacing
            // from growing on each rebind.
            if (recycler.itemDecorationCount == 0) {
                val space = DisplayHelper.dpToPx(6f)!!
                recycler.addItemDecoration(
                        SpaceItemDecoration(space, space))
            }
            // A new adapter over a copy of the products is made each bind; the copy keeps the
            // source order, so a click position indexes hometown.products directly.
            val hometownAdapter = HomeSpecialHometownAdapter(hometown.products.toMutableList())
            recycler.adapter = hometownAdapter
            hometownAdapter.setOnItemClickListener { _, _, position ->
                val status = ProductNowStatus()
                // The detail is opened from a ProductNowStatus carrying status 7 with this
                // hometown's id and the clicked product's id.
                status.status = 7
                status.hometown_id = hometown.id
                status.product_id = hometown.products[position].product_id
                LinkRouter.startGroupDetail(status)
            }
        }
    }

    /**
     * Splits the products into pages of three for a banner. With 7 products, 7 % 3 = 1, so there
     * are 7 / 3 + 1 = 3 pages: [0,3), [3,6) and the last page [6,7), which takes whatever remains.
     * With 6 products there are exactly 2 full pages.
     */
    fun convertProductPages(holder: BaseViewHolder, item: HomeMultipleItem?) {
        item?.apply {
            val list = data as List<HometownProduct>
            if (list.isNotEmpty()) {
                val pages = if (list.size % 3 > 0) list.size / 3 + 1 else list.size / 3
                val pagesList = arrayListOf<List<HometownProduct>>()
                repeat(pages, {
                    if (it < pages - 1) {
                        pagesList.add(list.subList(it * 3, (it + 1) * 3))
                    } else {
                        pagesList.add(list.subList(it * 3, list.size))
                    }
                })
                val pagerAdapter = HometownProductBannerAdapter(pagesList)

                // The page scroll time is 100, swiping is turned off, and the banner starts
                // playing on its own; the lifecycle observer requires the item view's context to
                // be a BaseActivity.
                holder.getView<Banner<List<HometownProduct>, HometownProductBannerAdapter>>(R.id.hometown_product_banner_adapter)
                        .setScrollTime(100)
                        .setUserInputEnabled(false)
                        .setAdapter(pagerAdapter)
                        .addBannerLifecycleObserver(holder.itemView.context as BaseActivity)
                        .setPageTransformer(ScaleInTransformer(0f))
                        .start()
            }
        }
    }

    /**
     * The close button listener is registered even when the item or its data is null; in that case
     * nothing else on the card changes.
     */
    fun convertMarketProducts(holder: BaseViewHolder, item: HomeMultipleItem?) {
        holder.addOnClickListener(R.id.v_market_close)
        val recycler = holder.getView<RecyclerView>(R.id.rvMarketProducts)
        if (item != null && item.data != null) {
            val bean = item.data as MarketProductListBean
            // Only the first three products are shown, one grid row of three; with 5 products,
            // indexes 0 to 2 are kept.
            val products = if (bean.products.size > 3) bean.products.subList(0, 3) else bean.products
            recycler.layoutManager = GridLayoutManager(mContext, 3)
            val space = DisplayHelper.dpToPx(6f)!!
            if (recycler.itemDecorationCount == 0) {
                recycler.addItemDecoration(HomeAdapter.ItemSpacingDecoration(space))
            }
            recycler.adapter = HomeMarketProductAdapter(products)
            val productAdapter = recycler.adapter as HomeMarketProductAdapter
            // Clicks index the same trimmed list the adapter shows, so positions 0 to 2 always map
            // to the displayed product.
            productAdapter.setOnItemClickListener { _, _, position ->
                WuKongGroupDetailActivity.start(
                        holder.itemView.context,
                        products[position].product_id, products[position].product_cover)
            }
            // A card with products gets a fixed 280dp height and the card background; an empty one
            // wraps its content and has no background, so it takes almost no space.
            if (products.isNotEmpty()) {
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = DensityUtil.dp2px(280)
                holder.itemView.layoutParams = layoutParams
                holder.itemView.background = mContext.resources.getDrawable(R.drawable.bg_market_home_card)
            } else {
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.layoutParams = layoutParams
                holder.itemView.background = null
            }
        }
    }

    /**
     * The row is shown only for a logged-in user with at least one platform or member product.
     * setVisible hides with INVISIBLE, so the row keeps its space, and a null bean leaves the
     * visibility as it was while the click is still registered.
     */
    fun convertTeam(holder: BaseViewHolder, item: HomeMultipleItem?) {
        val bean = (item?.data as WukongTeamBean?)
        bean?.apply {
            holder.setVisible(R.id.rl_my_team_and_share,
                    UserSession.isLoggedIn() && (platform_products.isNotEmpty()
                            || member_products.isNotEmpty())
            )
        }
        holder.addOnClickListener(R.id.rl_my_team_and_share)
    }

    /**
     * A logged-in user without the forced-or-unset flag gets a message addressed to a shopkeeper;
     * everyone else sees a plain end-of-list message.
     */
    fun convertEndHint(holder: BaseViewHolder) {
        if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
            holder.setText(R.id.tvProductEnd, "～ 亲爱的掌柜 , 祝你大卖哦 ～")
        } else {
            holder.setText(R.id.tvProductEnd, "～ 亲 , 已经到底啦 ～")
        }
    }

    /**
     * A new layout manager and adapter are set on each bind; clicks pass the sale market id and
     * daily sale id at the clicked position, which requires the adapter context to be an Activity.
     */
    fun convertSaleMarket(holder: BaseViewHolder, item: HomeMultipleItem?) {
        val list = item?.data as List<SaleMarketHomeBean>
        val recycler = holder.getView<RecyclerView>(R.id.home_sale_market_rv)
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = HomeSaleMarketAdapter(list.toMutableList())
        val saleMarketAdapter = recycler.adapter as HomeSaleMarketAdapter
        saleMarketAdapter.setOnItemClickListener { _, _, position ->
            SpecialSalesActivity.start(mContext as Activity,
                    list[position].sale_market_id, list[position].daily_sale_id)
        }
    }

    /**
     * Binds one product card. The image prefers activity_image and falls back to cover when it is
     * null or blank. The click listeners below are registered even when the product is null.
     */
    fun convertProduct(holder: BaseViewHolder, item: HomeMultipleItem?) {
        val product = item?.data as Product?
        product?.apply {
            val ivProductImage = holder.getView<ImageView>(R.id.ivProductImage)
            val activityProductImage = holder.getView<ImageView>(R.id.ivActivityProduct)
            val imgUrl = if (activity_image.isNullOrBlank()) {
                this.cover
            } else {
                activity_image
            }
            Glide.with(WuKongApplication.instance).load(imgUrl).into(ivProductImage)
            holder.setText(R.id.tvProductName, name)
            // "#0.##" keeps at most two decimals and drops trailing zeros, so 12.50 shows as
            // "12.5" and 12.00 as "12".
            val originPrice = String.format(mContext.getString(R.string.homepage_price_unit_text),
                    DecimalFormat("#0.##").format(price.toFloat()))
            holder.setText(R.id.tvProductOriginPrice, originPrice)
            val tvEarn = holder.getView<TextView>(R.id.tv_product_earn)

            // While authorization is pending, the gold earning value is appended right after the
            // label; otherwise the commission is shown in yuan using the same two-decimal format.
            if (WKSSOUtil.isAuthorizationPending()) {
                tvEarn.text = AppHelper.getEarnLabel() +product.earnGoldenPound
            } else {
                tvEarn.text = (AppHelper.getEarnLabel() +
                        " ¥" + DecimalFormat("#0.##").format(commission.toFloat()))
            }
            AppHelper.setCoinIcon(tvEarn, 19)


            // Both branches produce the same price text; only the logged-out or flagged branch
            // also sets a 40dp bottom margin on the item layout.
            val currentPrice =
                if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
                    String.format(mContext.getString(R.string.real_price_unit_text),
                            DecimalFormat("#0.##").format(salePrice.toFloat()))
                } else {
                    val layoutParams: ViewGroup.MarginLayoutParams =
                        holder.getView<LinearLayout>(R.id.llHomeProductItem).layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = DensityUtil.dp2px(40)
                    holder.getView<LinearLayout>(R.id.llHomeProductItem).layoutParams =
                        layoutParams
                    String.format(mContext.getString(R.string.real_price_unit_text),
                            DecimalFormat("#0.##").format(salePrice.toFloat()))
                }
            holder.setText(R.id.tvProductCurrentPrice, currentPrice)
            // Logged-in users without the flag see the earning and cart icon; others see the
            // transfer label instead, and the cart icon is removed with GONE.
            if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
                tvEarn.visibility = View.VISIBLE
                holder.setVisible(R.id.ivHomeShoppingCar, true)
                holder.setGone(R.id.tvHomeProductTransfer, false)
            } else {
                tvEarn.visibility = View.GONE
                holder.setVisible(R.id.tvHomeProductTransfer, true)
                holder.setGone(R.id.ivHomeShoppingCar, false)
            }
            // A stock of exactly 0 shows the overlay image; any other value hides it.
            if (stock == 0) {
                activityProductImage.visibility = View.VISIBLE
            } else {
                activityProductImage.visibility = View.GONE
            }

            val lyCoupon = holder.getView<View>(R.id.ly_coupon)
            AppHelper.bindCoupon(lyCoupon, product.has_coupon)
            // The visibility is read after bindCoupon, so whatever bindCoupon decided for the
            // coupon view controls whether the discount and offline labels show: only one of the
            // two is displayed.
            if (holder.getView<View>(R.id.ly_coupon).visibility == View.VISIBLE) {
                holder.getView<View>(R.id.tvProductDiscount).visibility = View.GONE
                holder.getView<View>(R.id.tvProductOffLine).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.tvProductDiscount).visibility = View.VISIBLE
                holder.getView<View>(R.id.tvProductOffLine).visibility = View.VISIBLE
                holder.setText(R.id.tvProductDiscount,
                    PriceFormatter.formatDiscountRate(price.toDouble(), salePrice.toDouble()).toString())
            }

        }
        holder.addOnClickListener(R.id.llHomeProductDetail)
        holder.addOnClickListener(R.id.ivHomeShoppingCar)
    }

    /**
     * Sizes the card to half the screen after 30dp of padding: on a 1080px screen at 3x density,
     * (1080 - 90) / 2 = 495px. Any exception in the body ends the bind at that point and is
     * discarded, so views after the failing step keep their earlier values.
     */
    fun convertSpecialProduct(holder: BaseViewHolder, item: HomeMultipleItem?) {
        try {
            val screenWidth = DisplayHelper.getScreenWidth()!!
            val padding = DisplayHelper.dpToPx(30f)!!
            val width = (screenWidth - padding) / 2
            val itemLayoutParams = holder.itemView.layoutParams
            itemLayoutParams.width = width
            holder.itemView.layoutParams = itemLayoutParams
            val product = item?.data as Product?
            product?.apply {
                val ivProductImage = holder.getView<ImageView>(R.id.iv_special_product)
                val activityProductImage = holder.getView<ImageView>(R.id.iv_activity_special)
                Glide.with(WuKongApplication.instance).load(product.cover).into(ivProductImage)
                holder.setText(R.id.tv_special_product_name, product.name)
                val tvSpecialEarn = holder.getView<TextView>(R.id.tv_special_product_earn)
                val tvSpecialInterval = holder.getView<TextView>(R.id.tv_special_product_interval)

                if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
                    tvSpecialEarn.visibility = View.VISIBLE
                    tvSpecialInterval.visibility = View.VISIBLE
                } else {
                    tvSpecialEarn.visibility = View.GONE
                    tvSpecialInterval.visibility = View.GONE
                }

                if (product.stock == 0) {
                    activityProductImage.visibility = View.VISIBLE
                } else {
                    activityProductImage.visibility = View.GONE
                }

                // A null or blank discount rate removes the sale label; otherwise it shows the
                // rate between the two "today" and "fold" characters.
                val sale =
                    PriceFormatter.formatDiscountRate(price.toDouble(), salePrice.toDouble())
                if (sale.isNullOrBlank()) {
                    holder.setGone(R.id.tv_product_sale, false)
                } else {
                    holder.setVisible(R.id.tv_product_sale, true)
                    holder.setText(R.id.tv_product_sale, "今日" + sale + "折")
                }
                val originPrice = String.format(mContext.getString(R.string.price_unit_text),
                    DecimalFormat("#0.##").format(price.toDouble()))
                holder.setText(R.id.tv_special_product_origin_price, originPrice)
                val currentPrice = String.format(mContext.getString(R.string.real_price_unit_text),
                    DecimalFormat("#0.##").format(product.salePrice.toDouble()))
                holder.setText(R.id.tv_special_product_current_price,
                    currentPrice)

                // The same earning rule as in convertProduct, except that a space separates the
                // label from the gold value.
                if (WKSSOUtil.isAuthorizationPending()) {
                    tvSpecialEarn.text = AppHelper.getEarnLabel() + " " + product.earnGoldenPound
                } else {
                    tvSpecialEarn.text = (AppHelper.getEarnLabel() +
                        " ¥" + DecimalFormat("#0.##").format(product.commission.toDouble()))
                }
                AppHelper.setCoinIcon(tvSpecialEarn, 19)
                val lyCoupon = holder.getView<View>(R.id.ly_coupon)
                AppHelper.bindCoupon(lyCoupon, product.has_coupon)
            }
            // These clicks are registered only when the width step above did not throw, because
            // they sit inside the same try block.
            holder.addOnClickListener(R.id.iv_special_product_buy)
            holder.addOnClickListener(R.id.tv_special_product_interval)
        } catch (e: Exception) {
        }
    }

    /**
     * The title is forced to 18sp and the item gets 10dp of top padding, with no padding on the
     * other sides.
     */
    fun convertTitle(holder: BaseViewHolder) {
        holder.getView<TextView>(R.id.tvProductTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        holder.itemView.setPadding(0, DensityUtil.dp2px(10), 0, 0)
    }


    /**
     * Same visibility rule as convertTeam, with the forced-or-unset flag also required to be
     * false. Here the click is registered only for a non-null bean.
     */
    fun convertTeamVisibility(holder: BaseViewHolder, item: HomeMultipleItem?) {
        val bean = (item?.data as WukongTeamBean?)
        bean?.apply {
            holder.setVisible(R.id.fm_my_team_share,
                UserSession.isLoggedIn() && (platform_products.isNotEmpty()
                        || member_products.isNotEmpty()) && !WKSSOUtil.isForcedOrUnset()
            )
            holder.addOnClickListener(R.id.fm_my_team_share)
        }
    }

    /**
     * Supplies two fixed titles, latest products and hot-selling products; the tab count always
     * equals the number of titles.
     */
    inner class TabPagerAdapter : CommonNavigatorAdapter() {
        val titles = listOf("最新商品", "热卖商品")
        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // The line is 12dp wide, 4dp tall, rounded by 2dp, and drawn in a single colour.
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            indicator.setLineWidth(DisplayHelper.dpToPx(12f)!!.toFloat())
            indicator.setLineHeight(DisplayHelper.dpToPx(4f)!!.toFloat())
            indicator.setRoundRadius(DisplayHelper.dpToPx(2f)!!.toFloat())
            indicator.setColors(mContext.resources.getColor(R.color.c_FF492D))
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = TitlePopup(
                context,
                titles[index],
                mContext.resources.getColor(R.color.c_999999),
                mContext.resources.getColor(R.color.c_4A4A4A)
            )
            // A click first notifies the listener, then moves tabHelper to the index without a
            // smooth scroll.
            simplePagerTitleView.setOnClickListener {
                listener?.onSelected(index)
                tabHelper.handlePageSelected(index, false)
            }
            return simplePagerTitleView
        }
    }

    /**
     * A new navigator is built on every bind, with adjust mode off so titles keep their own widths
     * instead of sharing the width equally; the indicator is then attached to the shared
     * tabHelper.
     */
    fun convertTabs(holder: BaseViewHolder) {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.setAdjustMode(false)
        commonNavigator.setAdapter(TabPagerAdapter())
        val tabs = holder.getView<MagicIndicator>(R.id.product_tabs)
        tabs.navigator = commonNavigator
        tabHelper.attachMagicIndicator(tabs)
    }

    /**
     * Replaces any earlier listener, because only one is stored.
     */
    fun setListener(listener: OnBannerSelectListener) {
        this.listener = listener
    }
}
