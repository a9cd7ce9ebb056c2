/*
 * Binds a home-screen list with three row kinds: a top area with an image banner and an optional
 * activity block, a row of up to three market products, and a row that hosts a view pager of
 * product fragments. The base multi-item adapter picks a layout by item type, and convert sends
 * each row to its matching binder. Binding the pager row stores its header layout and pager in
 * fields that outlive the binding, so startCountdown must run after that row has bound to find its
 * countdown views. The end of the countdown is passed to the listener set through
 * setCountdownListener.
 */
package com.renvarex.wukong.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.FragmentListFmAdapter
import app.ui.ProductBannerAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerBean
import com.renvarex.wukong.mvp.bean.BannerProduct
import com.renvarex.wukong.mvp.bean.ConsumerTopBean
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.fragment.AutoRefreshFragment
import com.renvarex.wukong.ui.fragment.HomeProductFragment
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.widget.FitHeightViewPager
import com.renvarex.wukong.widget.MZBannerView
import com.renvarex.wukong.widget.NoStopCountDownView
import com.youth.banner.Banner
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import com.renvarex.wukong.ui.banner.BannerViewHolder as BannerHolderCreator
import app.report.ReportTracker
import app.session.UserSession
import android.os.CountDownTimer
import com.youth.banner.transformer.ScaleInTransformer
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

@SuppressLint("SetTextI18n")
class HomeConsumerAdapter(data: List<HomeMultipleItem>, private val fm: FragmentManager,
                          bean: ConsumerTopBean?) :
        BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {

    /**
     * Set only by setupViewPager; it stays null until the pager row has bound at least once, so
     * getCurrentPosition returns null before that.
     */
    var viewPager: FitHeightViewPager? = null
        private set

    /**
     * Kept across rebinds so the pager row reuses the same fragment instances; only clearFragments
     * drops them, after which the next bind builds a fresh list.
     */
    var fragments: ArrayList<AutoRefreshFragment>? = null
        private set

    /**
     * Header of the pager row, captured in setupViewPager; startCountdown looks up its countdown
     * views inside it.
     */
    var headerLayout: LinearLayout? = null
        private set

    interface OnCountdownListener {
        fun onCountdownEnd()
    }

    private var countdownListener: OnCountdownListener? = null

    /**
     * The factory builds a DecimalCountdownTimer for the given duration and target text view each
     * time a countdown starts.
     */
    private val countdownTimer = AttachedCountdown { millis, view -> DecimalCountdownTimer(millis, view) }

    init {
        // Each item type number maps to a layout here and to a binder in convert, so the numbers
        // must stay in step between both places.
        addItemType(23, R.layout.item_home_top_advertise)
        addItemType(24, R.layout.home_item_product)
        addItemType(3, R.layout.item_home_view_pager)
    }

    @SuppressLint("SetTextI18n")
    fun convertAdvertise(holder: BaseViewHolder, item: HomeMultipleItem?) {
        if (item?.data != null) {
            val bean: AdvertiseBean = item.data as AdvertiseBean
            // Image URLs are collected in the same order as bannerList, so a clicked page index
            // maps straight back to its bean.
            if (!bean.index_banner.isNullOrEmpty()) {
                val bannerList = bean.index_banner!!
                val imagesList = ArrayList<String>()
                val banner = holder.getView<MZBannerView>(R.id.banner)
                for (banner1 in bannerList) {
                    imagesList.add(banner1.image)
                }
                banner.setBannerPageClickListener { view, i1 ->
                    if (i1 <= bannerList.size - 1) {
                        val bannerBean = bannerList[i1]
                        ReportTracker.reportBannerClick(bannerBean.id ?: "", bannerBean.title ?: "", bannerBean.link,
                                bannerBean.image)
                        if (UserSession.isLoggedIn()) {
                            LinkRouter.handleLink(bannerBean.link_type, bannerBean.link, bannerBean.product)
                        } else {
                            LoginOptionActivity.start(mContext)
                        }
                    }
                }
                banner.setPages(imagesList as MutableList<Any>?) { BannerViewHolder() }
                // A single image neither loops nor shows an indicator, and the banner is not
                // auto-started.
                if (imagesList.size > 1) {
                    banner.setCanLoop(true)
                    banner.setIndicatorVisible(true)
                    banner.start()
                } else {
                    banner.setCanLoop(false)
                    banner.setIndicatorVisible(false)
                }
            }
            if (!bean.index_ad.isNullOrEmpty()) {
                // Only the first entry of index_ad is used.
                val activityBean: BannerBean = bean.index_ad!![0]
                if (activityBean.is_activity == 1) {
                    val list = activityBean.productList
                    if (list.isNotEmpty()) {
                        // Activity mode hides the plain image area and shows the product block at
                        // a scaled fixed height.
                        holder.setGone(R.id.ad_image_view, false)
                        holder.setGone(R.id.product_list, true)
                        val v = holder.getView<View>(R.id.product_list)
                        val lp = v.layoutParams
                        lp.height = DisplayUtils.intToPxScaled(v.context, 221)
                        v.layoutParams = lp
                        Glide.with(mContext).load(R.drawable.activity_bottom_bg).into(
                                holder.getView<ImageView>(R.id.bottomImage))
                        // Products are split into pages of four, rounding up: 10 products give 10
                        // / 4 = 2 pages plus one for the remainder of 2, so 3 pages covering
                        // [0,4), [4,8) and [8,10).
                        var page = list.size / 4
                        if (list.size % 4 > 0) {
                            page += 1
                        }
                        val datas = ArrayList<List<BannerProduct>>()
                        for (i in 0 until page) {
                            // Every page but the last is full; the last page ends at list.size, so
                            // a partial page never reads past the list.
                            if (i < page - 1) {
                                datas.add(list.subList(i * 4, (i + 1) * 4))
                            } else {
                                datas.add(list.subList(i * 4, list.size))
                            }
                        }
                        val banner = holder.getView<Banner<*, *>>(R.id.productBanner)
                        val param = banner.layoutParams as ViewGroup.MarginLayoutParams
                        param.height = DisplayUtils.intToPxScaled(banner.context, 110)
                        param.marginStart = DisplayUtils.dpToPxScaled(banner.context, 22.5f)
                        param.bottomMargin = DisplayUtils.intToPxScaled(banner.context, 16)
                        // User swipes are disabled, so pages change only through the banner's own
                        // timer. The lifecycle observer needs the item view's context to be a
                        // BaseActivity, otherwise the cast throws.
                        banner.setUserInputEnabled(false)
                            .setScrollTime(100)
                            .setAdapter(ProductBannerAdapter(datas))
                            .addBannerLifecycleObserver(holder.itemView.context as BaseActivity)
                            .setPageTransformer(ScaleInTransformer(0F))
                            .start()
                        holder.getView<View>(R.id.product_list).setOnClickListener {
                            if (UserSession.isLoggedIn()) {
                                LinkRouter.handleLink(activityBean.link_type, activityBean.link,
                                        activityBean.product)
                            } else {
                                LoginOptionActivity.start(mContext)
                            }
                        }
                    }
                } else {
                    // A non-activity ad shows the image area with the ad image and hides the
                    // product block.
                    holder.setGone(R.id.ad_image_view, true)
                    holder.setGone(R.id.product_list, false)
                    Glide.with(mContext).load(activityBean.image).into(holder.getView<ImageView>(R.id.imageView))
                    holder.getView<RelativeLayout>(R.id.ad_image_view).setOnClickListener {
                        if (UserSession.isLoggedIn()) {
                            LinkRouter.handleLink(activityBean.link_type, activityBean.link,
                                    activityBean.product)
                        } else {
                            LoginOptionActivity.start(mContext)
                        }
                    }
                }
            } else {
                // Without any index_ad entry both ad areas are hidden.
                holder.setGone(R.id.ad_image_view, false)
                holder.setGone(R.id.product_list, false)
            }

        }
    }

    /**
     * Page holder for the MZBannerView; createView must run before onBind, because onBind
     * dereferences the stored imageView.
     */
    class BannerViewHolder : BannerHolderCreator<String> {
        private var imageView: ImageView? = null

        override fun createView(context: Context): View {
            // A throwaway LinearLayout parent lets the inflated root resolve its layout params
            // without being attached.
            val view = LayoutInflater.from(context).inflate(R.layout.banner_item_view, LinearLayout(context),
                    false)
            imageView = view.findViewById<View>(R.id.image_view) as ImageView
            return view
        }

        override fun onBind(context: Context, position: Int, data: String?) {
            Glide.with(context)
                .load(data)
                .placeholder(com.luck.picture.lib.R.color.white)
                .transition(DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(imageView!!)
        }

    }

    /**
     * Drops the cached fragments so the next bind of the pager row builds a new list.
     */
    fun clearFragments() {
        fragments?.clear()
        fragments = null
    }

    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        // Item types without a case here bind nothing.
        when (helper.itemViewType) {
            24 -> {
                convertProductList(helper, item)
            }

            23 -> {
                convertAdvertise(helper, item)
            }

            3 -> {
                setupViewPager(helper)
            }
        }
    }

    fun getCurrentPosition(): Int? {
        return viewPager?.currentItem
    }

    fun setupViewPager(helper: BaseViewHolder) {
        headerLayout = helper.getView(R.id.layout)
        viewPager = helper.getView(R.id.viewPager)
        // Fragments are built only when none are cached, as one HomeProductFragment tied to this
        // pager. A new FragmentListFmAdapter is still set on every bind.
        if (fragments.isNullOrEmpty()) {
            fragments = arrayListOf()
            fragments?.add(HomeProductFragment(true, viewPager!!, 0))
        }
        viewPager?.adapter = FragmentListFmAdapter(fragments!!, fm)
    }

    fun convertProductList(holder: BaseViewHolder, item: HomeMultipleItem?) {
        // Clicks on this button reach the adapter's child click listener.
        holder.addOnClickListener(R.id.oldTeamsBtn)
        val productRv = holder.getView<View>(R.id.productRv)
        if (item?.data != null) {
            val bean: MarketProductListBean = item.data as MarketProductListBean
            if (bean.products != null) {
                // At most the first three products are shown, which matches the three-column grid
                // and the three positions that SpacingItemDecoration handles.
                val dataList = if (bean.products!!.size > 3) {
                    bean.products!!.subList(0, 3)
                } else {
                    bean.products!!
                }
                (productRv as RecyclerView).layoutManager = GridLayoutManager(mContext, 3)
                val spacing = DisplayHelper.dpToPx(6f)!!
                // Recycled holders keep their decorations, so adding one only when none exist
                // stops the spacing from stacking on each rebind.
                if (productRv.itemDecorationCount == 0) {
                    productRv.addItemDecoration(SpacingItemDecoration(spacing))
                }
                productRv.adapter = HomeMarketProductAdapter(dataList)
                val productAdapter = productRv.adapter as HomeMarketProductAdapter
                // Clicks index into dataList, so positions refer to the trimmed list.
                productAdapter.setOnItemClickListener { adapter, _, position ->
                    val context = holder.itemView.context
                    WuKongGroupDetailActivity.launch(
                        context,
                        dataList[position].product_id,
                        dataList[position].product_cover)
                }
                // The rounded-top background appears only when there is at least one product.
                if (dataList.isNotEmpty()) {
                    holder.itemView.background = mContext.resources.getDrawable(R.drawable.shape_round_top)
                } else {
                    holder.itemView.background = null
                }
            }
        }
    }

    fun startCountdown(bean: WukongTeamBean?) {
        // Both time strings must be non-empty. Views are looked up in headerLayout, so if the
        // pager row has not bound yet both views are null and the calls on them are skipped.
        if (bean != null && !TextUtils.isEmpty(bean.serverTime) && !TextUtils.isEmpty(bean.endAt)) {
            val countDownView = headerLayout?.findViewById<NoStopCountDownView>(R.id.countDownView)
            val txtMilli = headerLayout?.findViewById<TextView>(R.id.txt_milli_seconds)
            val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.serverTime).time
            val calendar = Calendar.getInstance()
            calendar.time = DateUtils.getDateTimeFormat().parse(bean.endAt)
            // Remaining time is endAt minus the server's current time, so the device clock does
            // not enter into it: a serverTime of 10:00:00 and an endAt of 10:01:30 give 90000 ms.
            val millis = calendar.timeInMillis - end
            countDownView?.start(millis)

            // Starting cancels the previous timer, so repeated calls don't leave two timers writing
            // the same digit.
            countdownTimer.start(millis, txtMilli)
            // When the view's countdown ends, the event goes to whichever OnCountdownListener is
            // set at that moment, or is dropped if none is set.
            countDownView?.setOnCountdownEndListener {
                countdownListener?.onCountdownEnd()
            }
        }
    }

    fun setCountdownListener(listener: OnCountdownListener) {
        this.countdownListener = listener
    }

    // 定义一个自定义的倒计时类
    private class DecimalCountdownTimer(millisInFuture: Long, private val textView: TextView?) :
        CountDownTimer(millisInFuture, 100) {
        override fun onTick(millisUntilFinished: Long) {
            // With 12345 ms left, 12345 % 1000 = 345 and 345 / 100 = 3.
            textView?.text = "${(millisUntilFinished % 1000) / 100}"
        }

        override fun onFinish() {
            // Ends on zero, because the last tick can land above 0.
            textView?.text = "0"
        }
    }

    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets for a row of three: the middle item gets half the spacing on each side and
            // the third gets a full left gap. Positions past 2, including NO_POSITION, get no
            // offset set here.
            val position = parent.getChildAdapterPosition(view)

            // Apply different spacing for different positions
            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.right = 0 // No space to the left for the first item
                }

                1 -> {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                }

                2 -> {
                    outRect.left = spacing
                    outRect.right = 0
                }
            }
        }
    }
    }
