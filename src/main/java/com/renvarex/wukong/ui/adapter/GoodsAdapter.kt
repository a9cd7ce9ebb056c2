/*
 * Binds a single RecyclerView of goods sections, where each GoodsMultipleItem's view type picks
 * both a layout and a branch of bindItem that casts the item's data to the matching bean list. The
 * selected, people-popularity and time-popularity-top branches take their header image from the
 * first item's data, chosen by each entry's position value, so the first item must hold the
 * ProductBannerBean list. Every nested list gets a new child adapter on each bind. Its clicks go
 * to openProductDetail, openCategory or openVipCard, which start screens from the Activity passed
 * to the constructor. BannerHolder draws the carousel pages and sends banner taps on by link_type.
 */
package com.renvarex.wukong.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ProductBannerBean
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean
import com.renvarex.wukong.mvp.bean.ProductPeopleHotSale
import com.renvarex.wukong.mvp.bean.ProductSelectedBean
import com.renvarex.wukong.mvp.model.GoodsMultipleItem
import com.renvarex.wukong.ui.banner.BannerViewHolder
import com.renvarex.wukong.ui.banner.ViewHolderCreator
import com.renvarex.wukong.ui.activity.BuyVipCardActivity
import com.renvarex.wukong.ui.activity.GoodsCategoryListActivity
import com.renvarex.wukong.ui.activity.ProductDetailActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.transition.ActivityTransition
import com.renvarex.wukong.util.transition.TransitionViewUtil
import com.renvarex.wukong.widget.MZBannerView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * mActivity launches every screen opened from the nested lists, while banner taps use the Context
 * that BannerHolder receives in createView.
 */
class GoodsAdapter(private val mActivity: Activity, data: List<GoodsMultipleItem>) :
    BaseMultiItemQuickAdapter<GoodsMultipleItem, BaseViewHolder>(data) {

    /**
     * Two view types share item_goods_category, so the selected and people-popularity branches
     * both look up category_recyclerview and iv_top_image in the same layout.
     */
    init {
        addItemType(GoodsMultipleItem.GOODS_TYPE_BANNER, R.layout.item_goods_banner)
        addItemType(GoodsMultipleItem.GOODS_TYPE_CATEGORIES, R.layout.item_goods_tab_list)
        addItemType(GoodsMultipleItem.GOODS_TYPE_SELECTED, R.layout.item_goods_category)
        addItemType(GoodsMultipleItem.GOODS_TYPE_PEOPLE_POPULARITY, R.layout.item_goods_category)
        addItemType(GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY, R.layout.item_goods_time_hot)
        addItemType(GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY_TOP, R.layout.item_goods_time_hot_top)
    }

    companion object {
        private var topSpaceType = 1
        /**
         * The setter is private, so only this class can change SPAN_COUNT from its starting value
         * of 2.
         */
        var SPAN_COUNT = 2
            private set
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsMultipleItem?) {
        bindItem(helper, item)
    }

    /**
     * Passes null instead of the RecyclerView parent, so the inflated root is built without that
     * parent.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return super.getItemView(layoutResId, null)
    }

    /**
     * Branches on the holder's view type, not on the item. The unchecked casts of item.data hold
     * only if each item's data list matches its type, and a null item throws at item!!.
     */
    protected fun bindItem(helper: BaseViewHolder?, item: GoodsMultipleItem?) {
        if (helper == null) return
        val itemViewType = helper.itemViewType
        if (itemViewType == GoodsMultipleItem.GOODS_TYPE_BANNER) {
            val banner = helper.getView<MZBannerView>(R.id.banner)
            val bannerData = item!!.data as List<ProductBannerBean>
            val angleImageList = arrayListOf<String>()
            // only banner entries with position 0 belong to the carousel
            for (i in bannerData.indices) {
                if (bannerData[i].position == 0) {
                    angleImageList.add(bannerData[i].image)
                }
            }
            banner.setIndicatorVisible(true)
            // Each page gets only the position 0 entries of bannerData, in the same order as the
            // page images.
            banner.setPages(angleImageList, object : ViewHolderCreator<BannerViewHolder<*>> {
                // The filtered list keeps the same order as angleImageList, so pager index n in
                // loadBanner refers to the same banner whose image is on page n.
                override fun createHolder(): BannerHolder {
                    return BannerHolder(bannerData.filter { it.position == 0 })
                }
            })
        } else if (itemViewType == GoodsMultipleItem.GOODS_TYPE_CATEGORIES) {
            val categoriesBeanList = item!!.data as List<ProductCategoriesBean>
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            val categoryGoodsAdapter = CategoryGoodsAdapter(R.layout.item_goods_tab_category, categoriesBeanList.toMutableList())
            // A category whose flag is 1 opens the VIP card screen, and any other flag opens the
            // category list for that id.
            categoryGoodsAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
                val productCategoriesBean = adapter.getItem(position) as ProductCategoriesBean
                if (productCategoriesBean.flag == 1) {
                    openVipCard()
                } else {
                    openCategory(productCategoriesBean.id)
                }
            }
            // bindToRecyclerView gives the child adapter its RecyclerView, which getViewByPosition
            // in the click listeners relies on to find row views.
            categoryGoodsAdapter.bindToRecyclerView(recyclerView)
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = categoryGoodsAdapter
            // The inner list scrolls horizontally on its own and does not take part in nested
            // scrolling.
            recyclerView.isNestedScrollingEnabled = false
        } else if (itemViewType == GoodsMultipleItem.GOODS_TYPE_SELECTED) {
            val categoriesBeanList = item!!.data as List<ProductSelectedBean>
            val categoryGoodsAdapter = SelectedGoodsAdapter(R.layout.item_goods_shadow, categoriesBeanList.toMutableList<Any>())
            val recyclerView = helper.getView<RecyclerView>(R.id.category_recyclerview)
            // The cast requires the RecyclerView's parent to be a LinearLayout. The top margin is
            // the dp2px(30) result minus 25 px, so a return of 90 gives 65 px. Assigning
            // layoutParams again makes the change take effect.
            val linearLayoutManager = recyclerView.layoutParams as LinearLayout.LayoutParams
            linearLayoutManager.setMargins(0, DensityUtil.dp2px(30)-25, 0, 0)
            recyclerView.layoutParams = linearLayoutManager
            val topImage = helper.getView<ImageView>(R.id.iv_top_image)
            var image = ""
            // getData().get(0) throws on an empty list. The data there must be the banner list, or
            // the cast fails.
            val data = getData().get(0).data as List<ProductBannerBean>
            // The loop runs over the whole list, so the last entry with position 1 wins. If there
            // is none, image keeps its initial value.
            for (i in data.indices) {
                image = if (data.get(i).position == 1) data.get(i).image else image
            }
            GlideApp.with(mContext)
                .load(image)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(topImage)
            // Reads the bean from the captured categoriesBeanList instead of asking the adapter,
            // so position indexes the list this bind received.
            categoryGoodsAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
                var imagePath = categoriesBeanList.get(position).image
                var productId = categoriesBeanList.get(position).id
                // The cast fails if no row view is bound at that position.
                val imageView = adapter.getViewByPosition(position, R.id.image) as ImageView
                openProductDetail(view = imageView, imagePath = imagePath, productId = productId)
            }
            categoryGoodsAdapter.bindToRecyclerView(recyclerView)
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = categoryGoodsAdapter
            recyclerView.isNestedScrollingEnabled = false
        } else if (itemViewType == GoodsMultipleItem.GOODS_TYPE_PEOPLE_POPULARITY) {
            val categoriesBeanList = item!!.data as List<ProductPeopleHotSale>
            val categoryGoodsAdapter = PeopleHotSaleAdapter(R.layout.item_goods_shadow, categoriesBeanList.toMutableList<Any>())
            val recyclerView = helper.getView<RecyclerView>(R.id.category_recyclerview)
            var linearLayoutManager = recyclerView.layoutParams as LinearLayout.LayoutParams
            linearLayoutManager.setMargins(0, DensityUtil.dp2px(30)-25, 0, 0)
            recyclerView.layoutParams = linearLayoutManager
            val topImage = helper.getView<ImageView>(R.id.iv_top_image)
            // Unlike the selected branch, this layout also shifts top_space down by the dp2px(48)
            // result minus 25 px.
            val topSpace = helper.getView<View>(R.id.top_space)
            val topSpaceParam = topSpace.layoutParams as LinearLayout.LayoutParams
            topSpaceParam.setMargins(0, DensityUtil.dp2px(48)-25, 0, 0)
            topSpace.layoutParams = topSpaceParam
            var image = ""
            val data = getData().get(0).data as List<ProductBannerBean>
            // Same last-match scan as the selected branch, but this one matches position 2.
            for (i in data.indices) {
                image = if (data.get(i).position == 2) data.get(i).image else image
            }
            GlideApp.with(mContext)
                .load(image)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(topImage)
            categoryGoodsAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
                var imagePath = categoriesBeanList.get(position).image
                var productId = categoriesBeanList.get(position).id
                val imageView = adapter.getViewByPosition(position, R.id.image) as ImageView
                openProductDetail(view = imageView, imagePath = imagePath, productId = productId)
            }
            categoryGoodsAdapter.bindToRecyclerView(recyclerView)
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = categoryGoodsAdapter
            recyclerView.isNestedScrollingEnabled = false
        } else if (itemViewType == GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY) {
            val categoriesBeanList = item!!.data as List<ProductPeopleHotSale>
            // The time-popularity data is cast to ProductPeopleHotSale, the same bean type as the
            // people-popularity branch.
            val selectedGoodsAdapter = TimeHotSaleAdapter(R.layout.item_goods_normal, categoriesBeanList.toMutableList())
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            selectedGoodsAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
                var imagePath = categoriesBeanList.get(position).image
                var productId = categoriesBeanList.get(position).id
                val imageView = adapter.getViewByPosition(position, R.id.image) as ImageView
                openProductDetail(view = imageView, imagePath = imagePath, productId = productId)
            }
            recyclerView.setHasFixedSize(true)
            selectedGoodsAdapter.bindToRecyclerView(recyclerView)
            // The grid here uses a literal two columns.
            val layoutManager = GridLayoutManager(mContext, 2)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = selectedGoodsAdapter
            recyclerView.isNestedScrollingEnabled = false
            // Forces the freshly attached grid to redraw all its rows after the adapter swap.
            selectedGoodsAdapter.notifyDataSetChanged()
        } else if (itemViewType == GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY_TOP) {
            val relativeLayout = helper.getView<FrameLayout>(R.id.fl_top)
            // The FrameLayout's parent must be a LinearLayout for this cast. The top margin is the
            // dp2px(55) result minus 25 px.
            val relativeLayouyParam = relativeLayout.layoutParams as LinearLayout.LayoutParams
            relativeLayouyParam.setMargins(0, DensityUtil.dp2px(55)-25, 0, 0)
            relativeLayout.layoutParams = relativeLayouyParam
            val topImage = helper.getView<ImageView>(R.id.iv_top_image)
            var image = ""
            // This branch binds only a header image, picked by position 3. It has no nested list
            // or click handling.
            val data = getData().get(0).data as List<ProductBannerBean>
            for (i in data.indices) {
                image = if (data.get(i).position == 3) data.get(i).image else image
            }
            GlideApp.with(mContext)
                .load(image)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(topImage)
        }
    }

    /**
     * The caller passes the row's R.id.image view. findViewById returns a view itself when its own
     * id matches, so the shared-element transition starts from that same image. The image path and
     * product id are sent as extras.
     */
    private fun openProductDetail(view: View, imagePath: String?, productId: Int) {
        val intent = Intent(mActivity, ProductDetailActivity::class.java)
        intent.putExtra("imagePath", imagePath)
        intent.putExtra("productId", productId)
        ActivityTransition.launch(
            intent,
            TransitionViewUtil.from(mActivity, view.findViewById(R.id.image))
        )
    }

    /**
     * Sends the category id under the key that GoodsCategoryListActivity defines.
     */
    private fun openCategory(id: Int) {
        val intent = Intent(mActivity, GoodsCategoryListActivity::class.java)
        intent.putExtra(GoodsCategoryListActivity.tabIdKey, id)
        mActivity.startActivity(intent)
    }

    /**
     * Starts BuyVipCardActivity with no extras. The category row flag and banner link_type 3 both
     * lead here.
     */
    private fun openVipCard() {
        val intent = Intent(mActivity, BuyVipCardActivity::class.java)
        mActivity.startActivity(intent)
    }

    /**
     * The pager library creates one holder per page. Each holder keeps the filtered banner list so
     * it can map a page index to a bean when tapped.
     */
    class BannerHolder(private val bannerData: List<ProductBannerBean>) : BannerViewHolder<String> {
        private var mImageView: ImageView? = null
        private var mContext: Context? = null

        /**
         * createView must run before loadBanner, since loadBanner dereferences mImageView with !!
         * and handleBannerLink needs the stored mContext.
         */
        override fun createView(context: Context): View {
            // 返回页面布局
            val view = LayoutInflater.from(context).inflate(R.layout.banner_item, null)
            mImageView = view.findViewById(R.id.banner_image)
            mContext = context;
            return view
        }

        /**
         * The click listener is set again on every load, so a reused view always looks up the bean
         * for its current position.
         */
        override fun loadBanner(context: Context, position: Int, data: String?) {
            mImageView!!.setOnClickListener {
                // bannerData[position] throws if the pager passes an index past the filtered list,
                // which stays in range only while pages and list come from the same position-0
                // filter.
                val mBanner = bannerData[position]
                handleBannerLink(mBanner)
            }
            GlideApp.with(context)
                .load(data)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions().crossFade())
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            RoundedCornersTransformation(
                                DensityUtil.dp2px(8),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                    )
                )
                .thumbnail(0.5f)
                .into(mImageView!!);
        }

        /**
         * Reads image from the bean so a product link can carry it to ProductDetailActivity in the
         * same way openProductDetail does.
         */
        private fun handleBannerLink(banner: ProductBannerBean) {
            val linkType = banner.link_type
            val link = banner.link
            val image = banner.image
            // Type 0 opens link in WebActivity, type 1 treats link as the product id, and type 3
            // opens the VIP card. No other value has a branch here, so a tap with any other
            // link_type does nothing.
            when (linkType) {
                0 -> {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra(WebActivity.Key(), link)
                    mContext!!.startActivity(intent)
                }
                1 -> {
                    val intent = Intent(mContext, ProductDetailActivity::class.java)
                    intent.putExtra("imagePath", image)
                    intent.putExtra("productId", link)
                    mContext!!.startActivity(intent)
                }
                3 -> {
                    val intent = Intent(mContext, BuyVipCardActivity::class.java)
                    mContext!!.startActivity(intent)
                }
            }
        }
    }
}
