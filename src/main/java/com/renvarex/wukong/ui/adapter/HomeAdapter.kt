/*
 * Builds the home screen list from four row kinds: a banner-and-advert row, a three-product grid,
 * a pinch-to-zoom touch strip and a header holding a two-page product pager with a tab indicator
 * and countdown. The adapter shares state across rows: bindHeaderView stores viewPager and
 * headerLayout, and startCountdown, getCurrentItemIndex and the tab click handler read them later.
 * startCountdown only finds its views after the header row has been bound. A host hooks in through
 * PageChangeListener and CountdownListener. The touch strip's pinch gesture scales a label's
 * margins, posts a ProductPoolEvent at 1.5x, and animates back to 1x when fingers lift.
 */
package com.renvarex.wukong.ui.adapter

import app.ui.FragmentListFmAdapter
import app.ui.ProductBannerAdapter
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerProduct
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
import com.renvarex.wukong.widget.StatusPopup
import com.renvarex.wukong.widget.TitleLinePopup
import com.youth.banner.Banner
import app.event.ProductPoolEvent
import com.renvarex.wukong.ui.banner.BannerViewHolder as BannerHolder
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import app.report.ReportTracker
import app.session.UserSession
import com.youth.banner.transformer.ScaleInTransformer
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * pageTitles feeds the tab indicator, so its size sets the tab count. fragmentManager is handed to
 * the pager adapter when the header row binds.
 */
class HomeAdapter(
    data: List<HomeMultipleItem>,
    private val fragmentManager: FragmentManager,
    val pageTitles: List<String>
) :
    BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {

    /**
     * Optional; while null, tab clicks always switch pages and the page and setup callbacks are
     * skipped.
     */
    private var pageListener: PageChangeListener? = null
    /**
     * Built lazily on the first header bind and kept across rebinds until clearMvpReference nulls
     * it.
     */
    var fragments: ArrayList<AutoRefreshFragment>? = null
        private set
    var touchView: View? = null
        private set
    /**
     * Finger gap in pixels at the moment the second pointer went down; the pinch scale is the
     * current gap divided by this.
     */
    private var pinchStartDistance = 0.0
    /**
     * Last applied pinch scale, never below 1 while pinching. A value above 1 is what makes an up
     * or cancel event start the scale-back animation.
     */
    private var currentScale = 1f
    /**
     * Written on each first-finger down, but nothing in this class reads it.
     */
    private var lastTapTime: Long = 0L
    private var indicatorNavigator: CommonNavigator? = null
    var viewPager: FitHeightViewPager? = null
        private set
    var headerLayout: LinearLayout? = null
        private set
    private var countdownListener: CountdownListener? = null
    /**
     * The factory lambda builds an EndCountdownTimer from the total millis and the target TextView
     * whenever the countdown is started.
     */
    private val countdownTimer = AttachedCountdown { millis, view -> EndCountdownTimer(millis, view) }
    /**
     * Set true once an animateScaleBack animator starts and false when it ends or is cancelled, so
     * only one scale-back runs at a time.
     */
    private var scaleAnimating = false
    // 保存原始leftMargin，避免动画过程中数值偏移
    private var originalLeftMargin = -1

    /**
     * Each view type number maps to a layout; convert switches on the same numbers, so a new type
     * must be added in both places.
     */
    init {
        addItemType(23, R.layout.item_home_rv_advertise)
        addItemType(24, R.layout.item_home_rv_product_grid)  // 3列商品展示
        addItemType(2, R.layout.item_home_rv_touch)
        addItemType(3, R.layout.item_home_rv_header)
    }

    /**
     * Types not listed here bind nothing, so their layout keeps whatever its XML defines.
     */
    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        when (helper.itemViewType) {
            23 -> bindAdvertise(helper, item)
            2 -> bindTouchView(helper)
            3 -> bindHeaderView(helper)
            24 -> bindProductGrid(helper, item)  // 3列商品展示
        }
    }

    /**
     * Stores the strip view for applyPinchScale and the event post, then handles pinches on it.
     * The listener returns true on every path, including when the user is not eligible, so the
     * strip always consumes its touches.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindTouchView(helper: BaseViewHolder) {
        touchView = helper.getView<View>(R.id.touchView)
        touchView?.setOnTouchListener { _, event ->
            // 仅在登录且is_star为1时启用
            if (!UserSession.isLoggedIn() || UserSession.getMember()!!.is_star != 1) return@setOnTouchListener true
            // actionMasked is used so that ACTION_POINTER_DOWN and ACTION_POINTER_UP are
            // recognised whichever pointer index fired them.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastTapTime = System.currentTimeMillis()
                MotionEvent.ACTION_POINTER_DOWN -> {
                    if (event.pointerCount >= 2) {
                        // The baseline gap is taken when the second finger lands; a later MOVE
                        // uses it as the denominator.
                        pinchStartDistance = pinchDistance(event)
                        // 缩放时禁止父布局拦截事件
                        recyclerView?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event.pointerCount >= 2) {
                        val distance = pinchDistance(event)
                        // Example: fingers start 200 px apart and spread to 300 px, giving 300 /
                        // 200 = 1.5. Pinching in below the start gap would give less than 1, which
                        // the next line clamps.
                        var targetScale = (distance / pinchStartDistance).toFloat()
                        if (targetScale < 1f) targetScale = 1f
                        currentScale = targetScale
                        applyPinchScale(currentScale)
                        //放大到原尺寸的1.5倍时发送事件
                        if (currentScale >= 1.5f) {
                            // The check runs on every two-finger move, so the event is posted
                            // again for each move event while the scale stays at or above 1.5.
                            EventBus.getDefault().post(ProductPoolEvent(touchView!!))
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only the final lift re-enables parent interception. A pointer-up below only
                    // starts the animation.
                    if (currentScale > 1f) animateScaleBack()
                    // 手指抬起后恢复父布局拦截
                    recyclerView?.requestDisallowInterceptTouchEvent(false)
                }
                // Lifting one of two fingers also ends the zoom, because the remaining
                // single-finger moves fail the pointerCount check.
                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                    if (currentScale > 1f) animateScaleBack()
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * 应用缩放效果到触摸区域
     * @param scale 缩放比例
     */
    fun applyPinchScale(scale: Float) {
        // Does nothing until bindTouchView has stored touchView. The cast requires tv_tip to sit
        // inside a LinearLayout.
        touchView?.let { view ->
            val tv = view.findViewById<TextView>(R.id.tv_tip)
            // The same params object is modified and then reassigned so that the view requests a
            // new layout.
            val layoutParams = tv.layoutParams as LinearLayout.LayoutParams

            // 第一次使用时保存原始值
            if (originalLeftMargin == -1) {
                // Capturing the margin once lets every later scale be computed from the unscaled
                // value rather than compounding on an already scaled margin.
                originalLeftMargin = layoutParams.leftMargin
            }
            // The margin is multiplied by the scale. With an original margin of 10 px, scale 1.5
            // gives 15 px, and scale 1 gives back 10. A margin of 0 never changes. The right
            // margin is also derived from the left margin.
            var leftMargin = (originalLeftMargin * scale).toInt()
            var rightMargin = (originalLeftMargin * scale).toInt()
            layoutParams.leftMargin = leftMargin
            layoutParams.rightMargin = rightMargin
            // 更新布局参数
            tv.layoutParams = layoutParams
        }
    }

    /**
     * Runs each time the header row binds. It rebinds the pager adapter, the scroll listener and
     * the indicator, then tells the page listener that setup is done.
     */
    fun bindHeaderView(helper: BaseViewHolder) {
        headerLayout = helper.getView<LinearLayout?>(R.id.headerLayout)
        viewPager = helper.getView(R.id.viewPager)
        //viewpager
        if (fragments == null || fragments!!.isEmpty()) {
            // Page 0 is built with true and page 1 with false, and each receives the pager and its
            // own index. This order matches pageTitles index 0 and 1.
            fragments = ArrayList<AutoRefreshFragment>()
            fragments!!.add(HomeProductFragment(true, viewPager!!, 0))
            fragments!!.add(HomeProductFragment(false, viewPager!!, 1))
        }
        // A limit of 4 exceeds the two pages, so both fragments stay alive while the user switches
        // between them.
        viewPager?.offscreenPageLimit = 4
        viewPager?.adapter = FragmentListFmAdapter(fragments!!, fragmentManager)
        // Uses FitHeightViewPager's own scroll callbacks, so the pager can settle heights before
        // the host is told which page is selected.
        viewPager?.setOnPageScrollListener(object : FitHeightViewPager.PageScrollListener {
            override fun onPageChanged() {
                viewPager?.let {
                    // Re-applies the current item through setCurrentPage, which presumably resizes
                    // the pager to that page, before visibility changes.
                    it.setCurrentPage(it.currentItem)
                    // BaseViewHolder.setGone takes a visible flag: page 0 shows the header and
                    // hides the share icon, and any other page hides the header and shows the
                    // icon.
                    if (it.currentItem == 0) {
                        headerLayout?.visibility = View.VISIBLE
                        helper.setGone(R.id.iv_wukong_share, false)
                    } else {
                        headerLayout?.visibility = View.GONE
                        helper.setGone(R.id.iv_wukong_share, true)
                    }
                    pageListener?.onPageSelected(it.currentItem)
                }
            }

            // Works out the page a drag is heading to and only switches when that page is at least
            // as tall as the current one.
            override fun onDragDirection(lastItem: Boolean, isNextItem: Boolean) {
                viewPager?.let {
                    // Example: on page 0, a drag with isNextItem true targets page 1. On page 1
                    // with lastItem true it targets page 0. If both flags are set, the target
                    // stays the same page.
                    var targetPage = it.currentItem
                    if (lastItem) {
                        targetPage--
                    }
                    if (isNextItem) {
                        targetPage++
                    }
                    // 确保索引有效
                    if (targetPage >= 0 && targetPage < it.adapter!!.count) {
                        // The bounds check above keeps getChildHeight away from an index past the
                        // adapter count or below zero.
                        val currentPageHeight = it.getChildHeight(it.currentItem)
                        val targetPageHeight = it.getChildHeight(targetPage)
                        // A shorter target page is refused, so the drag leaves the pager on its
                        // current page.
                        if (targetPageHeight >= currentPageHeight) {
                            //这里不会超过最大页码
                            it.setCurrentPage(targetPage)
                        }
                    }
                }
            }

        })
        //indicator
        indicatorNavigator = CommonNavigator(mContext)
        // Adjust mode off lets tabs keep their natural widths and scroll rather than stretching to
        // fill the indicator.
        indicatorNavigator!!.setSmoothScroll(true)
        indicatorNavigator?.setAdjustMode(false)
        indicatorNavigator?.setAdapter(TabNavigatorAdapter())
        val indicator = helper.getView<MagicIndicator>(R.id.indicatorView)
        indicator.navigator = indicatorNavigator
        // Links the indicator to the pager so that swipes move the indicator line and tab state.
        ViewPagerHelper.bind(
            indicator,
            viewPager
        )
        // Fired last, once pager, fragments and indicator all exist, so the listener can safely
        // use viewPager or fragments.
        pageListener?.onSetupComplete()
    }

    /**
     * 计算两指之间的距离
     */
    fun pinchDistance(event: MotionEvent): Double {
        // Euclidean distance between pointer indices 0 and 1. For example, dx 30 and dy 40 give
        // 50. The abs calls do not change the result, because both differences are squared.
        val dx = abs(event.getX(0) - event.getX(1)).toDouble()
        val dy = abs(event.getY(0) - event.getY(1)).toDouble()
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * 平滑恢复原始缩放state
     */
    fun animateScaleBack() {
        // 防重复
        if (scaleAnimating) return
        // Animates from whatever scale the pinch reached back to 1 over 500 ms. The decelerating
        // curve makes the shrink slow toward the end.
        val animator = ValueAnimator.ofFloat(currentScale, 1f)
        animator.duration = 500L
        animator.repeatCount = 0
        animator.interpolator = DecelerateInterpolator()
        // Each frame reapplies margins through the same path as a live pinch, so the label's
        // margins settle back to their original value as the scale reaches 1.
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            applyPinchScale(value)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Both end and cancel reset the scale and the flag, so a cancelled animation still
            // leaves the strip ready for another pinch.
            override fun onAnimationEnd(animation: Animator) {
                scaleAnimating = false
                currentScale = 1f
            }

            override fun onAnimationCancel(animation: Animator) {
                scaleAnimating = false
                currentScale = 1f
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // The guard flag is raised after start, but the end callback only runs on later animation
        // frames, so it is not cleared before this line.
        scaleAnimating = true
    }

    /**
     * 获取当前显示的viewpager item 下标
     */
    fun getCurrentItemIndex(): Int? {
        // Null until the header row has been bound.
        return viewPager?.currentItem
    }

    /**
     * 开始倒计时
     */
    fun startCountdown(bean: WukongTeamBean?) {
        // Needs the header row bound first. Otherwise headerLayout is null, both views are null,
        // and only the EndCountdownTimer is started, with a null view.
        bean?.let {
            // An empty serverTime or endAt skips the countdown entirely rather than letting the
            // parse calls fail.
            if (TextUtils.isEmpty(it.serverTime) || TextUtils.isEmpty(it.endAt)) return
            val countdownView = headerLayout?.findViewById<NoStopCountDownView>(R.id.countdownView)
            val dayView = headerLayout?.findViewById<TextView>(R.id.dayView)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // serverTime is parsed with a fixed pattern here, while endAt below uses the format
            // returned by DateUtils.getDateTimeFormat.
            val systemTime = formatter.parse(it.serverTime).time
            val calendar = Calendar.getInstance()
            calendar.time = DateUtils.getDateTimeFormat().parse(it.endAt)
            val endTime = calendar.timeInMillis
            // Both ends are server values, so the device clock does not shift the duration.
            // Example: server time 10:00:00 and end 10:01:30 give 90,000 ms.
            val dateTime: Long = endTime - systemTime
            countdownView?.start(dateTime)
            // The same duration drives a second timer that writes the tenths digit into dayView
            // alongside the main countdown view.
            countdownTimer.start(dateTime, dayView)
            // The end listener reads countdownListener when it fires, so a listener set after
            // startCountdown still receives the callback.
            countdownView?.setOnCountdownEndListener { cdv ->
                // 倒计时结束回调
                if (countdownListener != null) countdownListener?.onCountdownFinished()
            }
        }
    }

    /**
     * 设置倒计时监听
     * @param listener 倒计时监听
     */
    fun setCountdownListener(listener: CountdownListener) {
        countdownListener = listener
    }

    /**
     * 设置页面选择回调监听器
     * @param listener 页面选择回调监听器
     */
    fun setPageListener(listener: PageChangeListener) {
        pageListener = listener
    }

    /**
     * Binds the image carousel from index_banner and one advert from the first index_ad entry.
     * Either an activity panel with a product carousel or a single image is shown; with no
     * index_ad entry, both are hidden.
     */
    fun bindAdvertise(
        helper: BaseViewHolder,
        item: HomeMultipleItem?
    ) {
        // The cast assumes rows of type 23 always carry an AdvertiseBean; a different data class
        // would throw here.
        if (item?.data != null) {
            val advertise = item.data as AdvertiseBean
            advertise.also {
                // region 轮播图
                val indexBanner = it.index_banner
                // An empty or null banner list leaves the banner view untouched.
                if (!indexBanner.isNullOrEmpty()) {
                    val list = ArrayList<String>()
                    val bannerView = helper.getView<MZBannerView>(R.id.banner)
                    for (bannerEntity in indexBanner) {
                        list.add(bannerEntity.image)
                    }
                    bannerView.setBannerPageClickListener { _: View?, position: Int ->
                        if (position <= indexBanner.size - 1) {
                            // The position is looked up in indexBanner, which is the same list
                            // whose images were copied in order into list, so the indexes match.
                            val entity = indexBanner[position]
                            // 上报
                            ReportTracker.reportBannerClick(
                                entity.id ?: "",
                                entity.title ?: "",
                                entity.link,
                                entity.image
                            )
                            // 处理
                            if (UserSession.isLoggedIn()) LinkRouter.handleLink(
                                entity.link_type,
                                entity.link,
                                entity.product
                            ) else LoginOptionActivity.start(mContext)
                        }
                    }
                    // Every page uses the nested BannerViewHolder, which loads each image URL with
                    // Glide.
                    bannerView.setPages(list) { BannerViewHolder() }
                    // Looping, the dot indicator and auto-play only make sense with two or more
                    // images. A single image is shown static with no indicator.
                    if (list.size > 1) {
                        bannerView.setCanLoop(true)
                        bannerView.setIndicatorVisible(true)
                        bannerView.start()
                    } else {
                        bannerView.setCanLoop(false)
                        bannerView.setIndicatorVisible(false)
                    }
                }
                // endregion
                // region 广告图
                val indexAd = it.index_ad
                // Only the first advert entry is used; any later entries are ignored.
                if (!indexAd.isNullOrEmpty()) {
                    // With is_activity equal to 1 the activity panel is shown; any other value
                    // shows the single image advert.
                    val indexAdEntity = indexAd[0]
                    if (indexAdEntity.is_activity == 1) {
                        //活动类型，productList 有商品时展示
                        val productList = indexAdEntity.productList
                        // With an empty productList this branch changes no visibility, so both
                        // containers keep their previous state.
                        if (!productList.isEmpty()) {
                            helper.setGone(R.id.rl_single_ad, false)
                            helper.setGone(R.id.fl_activity, true)
                            val flActivity = helper.getView<View>(R.id.fl_activity)
                            val layoutParams = flActivity.layoutParams
                            // Height is set from a scaled integer (221) through DisplayUtils, so
                            // the panel follows the same scaling as the carousel margins below.
                            layoutParams.height = DisplayUtils.intToPxScaled(flActivity.context, 221)
                            flActivity.layoutParams = layoutParams

                            val ivActivityBg = helper.getView<ImageView>(R.id.iv_activity_bg)
                            Glide.with(mContext).load(R.drawable.activity_bg)
                                .into(ivActivityBg)

                            // Splits the products into pages of four. Example: 10 products give 10
                            // / 4 = 2 plus 1 for the remainder, so 3 pages: [0,4), [4,8) and
                            // [8,10).
                            val size = productList.size
                            var page = size / 4
                            if (size % 4 > 0) {
                                page++
                            }
                            val list: MutableList<List<BannerProduct>> = ArrayList()
                            // Every page except the last takes exactly four items. The last runs
                            // to the list end, so it holds between one and four.
                            for (i in 0 until page) {
                                if (i < page - 1) {
                                    list.add(
                                        productList.subList(
                                            i * 4,
                                            (i + 1) * 4
                                        )
                                    )
                                } else {
                                    list.add(
                                        productList.subList(
                                            i * 4,
                                            productList.size
                                        )
                                    )
                                }
                            }
                            // The carousel is sized and offset in code, overriding its XML layout
                            // params each bind.
                            val banner = helper.getView<Banner<*, *>>(R.id.product_banner)
                            val layoutParams1 = banner.layoutParams
                            layoutParams1 as ViewGroup.MarginLayoutParams
                            layoutParams1.height =
                                DisplayUtils.intToPxScaled(banner.context, 110)
                            layoutParams1.setMarginStart(
                                DisplayUtils.dpToPxScaled(
                                    banner.context,
                                    22.5f
                                )
                            )
                            layoutParams1.bottomMargin =
                                DisplayUtils.intToPxScaled(banner.context, 16)
                            // User swiping is disabled, so pages only change when the banner
                            // auto-scrolls. Its lifecycle is tied to the hosting activity, which
                            // must be a BaseActivity for this cast to work.
                            banner
                                .setUserInputEnabled(false)
                                .setScrollTime(100)
                                .setAdapter(ProductBannerAdapter(list))
                                .addBannerLifecycleObserver(helper.itemView.context as BaseActivity)
                                .setPageTransformer(
                                    ScaleInTransformer(
                                        0.0f
                                    )
                                )
                                .start()

                            helper
                                .getView<View>(R.id.fl_activity)
                                .setOnClickListener { //处理item点击事件
                                    if (UserSession.isLoggedIn()) LinkRouter.handleLink(
                                        indexAdEntity.link_type,
                                        indexAdEntity.link, indexAdEntity.product
                                    )
                                    else LoginOptionActivity.start(mContext)
                                }
                        }
                    } else {
                        // Shows the single-image container, hides the activity panel, and loads
                        // the advert image into it.
                        helper.setGone(R.id.rl_single_ad, true)
                        helper.setGone(R.id.fl_activity, false)
                        //加载并显示广告图
                        Glide.with(mContext).load(indexAdEntity.image)
                            .into(helper.getView<ImageView>(R.id.ivAdvertise))
                        helper.getView<RelativeLayout>(R.id.rl_single_ad)
                            .setOnClickListener { //处理item点击事件
                                if (UserSession.isLoggedIn()) LinkRouter.handleLink(
                                    indexAdEntity.link_type,
                                    indexAdEntity.link, indexAdEntity.product
                                )
                                else LoginOptionActivity.start(mContext)
                            }
                    }
                } else {
                    // With no index_ad entries, both advert containers are hidden.
                    helper.setGone(R.id.rl_single_ad, false)
                    helper.setGone(R.id.fl_activity, false)
                }
                //endregion
            }
        }
    }

    /**
     * 清空fragments引用
     */
    fun clearMvpReference() {
        // Clearing and nulling makes the next header bind build fresh HomeProductFragment
        // instances.
        fragments?.clear()
        fragments = null
    }

    // indicator适配器
    inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        /**
         * One tab per page title. For the tabs to match the pages, pageTitles should have as many
         * entries as fragments.
         */
        override fun getCount(): Int {
            return pageTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            indicator.setLineWidth(DisplayHelper.dpToPx(12f)!!.toFloat())
            indicator.setLineHeight(DisplayHelper.dpToPx(4f)!!.toFloat())
            indicator.setRoundRadius(DisplayHelper.dpToPx(2f)!!.toFloat())
            indicator.setColors(mContext.resources.getColor(R.color.color_din))
            return indicator
        }

        /**
         * Tab 0 gets a StatusPopup and does not use pageTitles[0]. Every later tab gets a
         * TitleLinePopup showing its title, with two colours from resources.
         */
        override fun getTitleView(
            context: Context,
            index: Int
        ): IPagerTitleView {
            val simplePagerTitleView =
                if (index == 0) StatusPopup(context) else TitleLinePopup(
                    context,
                    pageTitles[index],
                    mContext.resources.getColor(R.color.color_areaPickerBackground),
                    mContext.resources.getColor(R.color.color_din)
                )
            // With a page listener set, it can veto a tab switch through canSelectPage. Without
            // one, every tab click switches the pager.
            simplePagerTitleView.setOnClickListener {
                if (pageListener != null) {
                    if (pageListener!!.canSelectPage(index)) {
                        if (viewPager != null) {
                            // 跳fragment
                            viewPager?.setCurrentItem(index)
                        }
                    }
                } else {
                    if (viewPager != null) {
                        // 跳fragment
                        viewPager?.setCurrentItem(index)
                    }
                }
            }
            return simplePagerTitleView
        }
    }

    /**
     * 倒计时监听
     */
    interface CountdownListener {
        // 倒计时结束回调
        fun onCountdownFinished()
    }

    /**
     * 页面选择回调接口
     */
    interface PageChangeListener {
        fun onPageSelected(position: Int)

        /**
         * 设置页面布局完成
         */
        fun onSetupComplete()

        /**
         * 判断是否可以选择该页
         * @param position viewPager idx
         * @return bool
         */
        fun canSelectPage(position: Int): Boolean
    }


    /**
     * Carousel page holder: createView inflates the layout and keeps its image view, and onBind
     * loads the image URL into it.
     */
    class BannerViewHolder : BannerHolder<String> {
        private var imageView: ImageView? = null
        override fun createView(context: Context): View {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_banner, LinearLayout(context), false)
            // The holder keeps only one image view, so onBind must come after createView for the
            // same holder.
            imageView = view.findViewById<View?>(R.id.iv_banner) as ImageView
            return view
        }

        override fun onBind(
            context: Context,
            position: Int,
            s: String?
        ) {
            // Shows a white placeholder, cross-fades in the loaded image, and first shows a
            // half-size thumbnail while the full image loads.
            Glide.with(context).load(s)
                .placeholder(R.color.white)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f).into(imageView!!)
        }
    }

    /**
     * 倒计时，每100毫秒回调一次
     * 参数一： 倒计时总毫秒数 millisInFuture
     */
    private class EndCountdownTimer(millisInFuture: Long, private val view: TextView?) :
        android.os.CountDownTimer(millisInFuture, 100) {

        /**
         * Runs every 100 ms and writes only the tenths-of-a-second digit. Example: 3,456 ms left
         * gives 456 / 100 = 4.
         */
        override fun onTick(millisUntilFinished: Long) {
            val decimal = (millisUntilFinished % 1000) / 100 //取剩余毫秒的百毫秒位
            val decimalStr: String = java.lang.String.valueOf(decimal)
            view?.text = decimalStr
        }

        /**
         * Leaves the digit at 0 once time runs out, since the last tick may not land exactly on
         * zero.
         */
        override fun onFinish() {
            view?.text = "0"
        }
    }


    /**
     * 3列商品展示绑定方法
     */
    fun bindProductGrid(
        helper: BaseViewHolder,
        item: HomeMultipleItem?
    ) {
        // 增加点击事件，直接处理标题点击
        helper.addOnClickListener(R.id.ll_exchange_title)

        // Binds a fixed three-column grid of at most three market products. The row's exchange
        // title is registered as a child click, so it goes to the outer adapter's child click
        // listener.
        val productList = helper.getView<RecyclerView>(R.id.product_grid_recycler_view)

        // 设置数据
        if (item?.data != null) {
            // The cast assumes rows of type 24 always carry a MarketProductListBean.
            val marketProduct = item.data as MarketProductListBean
            // Example: five products are cut to the first three. Two products stay as two and fill
            // only the first two columns.
            var mp = marketProduct.products
            // 强制处理：只显示前3个商品
            if (mp.size > 3) {
                mp = mp.subList(0, 3)
            }

            // 设置固定3列布局
            val layoutManager = GridLayoutManager(mContext, 3)
            // A new GridLayoutManager is attached on every bind.
            productList.layoutManager = layoutManager

            // 设置间距
            val spacing = DisplayHelper.dpToPx(6f)!!
            // Adding the decoration only when none exists stops offsets from piling up each time
            // the row is rebound.
            if (productList.itemDecorationCount == 0) {
                productList.addItemDecoration(ItemSpacingDecoration(spacing))
            }

            // 创建并设置适配器
            val adapter = HomeMarketProductAdapter(mp)
            // A fresh adapter is created on every bind, using the possibly trimmed list.
            productList.adapter = adapter
            val marketAdapter = productList.adapter as HomeMarketProductAdapter
            // The click handler indexes into mp, the trimmed list the adapter holds, so each
            // position maps to the product shown in that cell.
            marketAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, v, position ->
                WuKongGroupDetailActivity.jumpToProductDetail(
                    helper.itemView.context,
                    mp[position].product_id,
                    mp[position].product_cover
                )
            }
            // The card background appears only when there is something to show; an empty product
            // list leaves the row without a background.
            if (mp.isNotEmpty()) {
                helper.itemView.background =
                    mContext.resources.getDrawable(R.drawable.bg_market_product)
            } else {
                helper.itemView.background = null
            }
        }
    }

    /**
     * 商品列表间距
     */
    class ItemSpacingDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * Sets offsets only for adapter positions 0 to 2 and leaves any other position's offsets
         * unchanged. Example with spacing of 12 px: cell 0 gets 0/0, cell 1 gets 6/6 and cell 2
         * gets 12/0 left/right.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION for a view being removed,
            // and that value matches no case below.
            val position = parent.getChildAdapterPosition(view)
            when (position) {
                // The first column sits flush with the grid's left edge.
                0 -> {
                    outRect.left = 0
                    outRect.right = 0
                }

                // The middle column splits the spacing evenly between its two sides.
                1 -> {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                }

                // The last column keeps its right edge flush and takes the full spacing on its
                // left.
                2 -> {
                    outRect.left = spacing
                    outRect.right = 0
                }
            }
        }
    }
}
