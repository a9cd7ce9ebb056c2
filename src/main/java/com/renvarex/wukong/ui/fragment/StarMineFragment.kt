/*
 * Shows a member's profile page: a header with avatar, name, ID, tag chips and aggregate counts,
 * above a pager of one or two StarListFragment lists with a title indicator. initView fills
 * realTitles, then builds the pager from them, then the indicator that binds to the pager, so that
 * order must hold. loadData asks the presenter for member info, which comes back through
 * showStarMemberInfo. The child lists report their sizes through updateTabTitle. A
 * VideoRefreshEvent only sets a flag that is acted on at the next resume, and the app bar offset
 * drives the title bar's fade and the dark or white icon swap.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.appbar.AppBarLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean
import com.renvarex.wukong.mvp.presenter.StarMinePresenter
import com.renvarex.wukong.ui.activity.StarShopkeeperHomePageActivity
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ToastHelper
import app.event.VideoRefreshEvent
import com.bumptech.glide.Glide
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_star_mine.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.session.UserSession
import app.ui.FragmentListPagerAdapter
import app.view2.StarMemberView

/**明星作品*/
class StarMineFragment(
        private var memberId: Int = -1,
        private var isShopkeeper: Boolean = false
) : BaseFragment(), StarMemberView,
        AppBarLayout.OnOffsetChangedListener {
    /**
     * Filled once by initViewPager and kept when the view is recreated, because initViewPager only
     * adds fragments while this list is empty; cleared on detach.
     */
    private var listFragments = arrayListOf<StarListFragment>()
    private val presenter: StarMinePresenter by lazy {
        StarMinePresenter()
    }

    init {
        // The presenter is attached when the fragment is constructed, before any view exists, and
        // again each time the view is created. It is detached in onDestroyView.
        presenter.attachView(this)
    }

    /**
     * Restores the two constructor values; if a key is missing, the value already held is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            memberId = it.getInt("member_id", memberId)
            isShopkeeper = it.getBoolean("is_shopkeeper", isShopkeeper)
        }
    }

    /**
     * When the system recreates the fragment it uses the no-argument constructor, which Kotlin
     * generates because every parameter has a default, so memberId and isShopkeeper would fall
     * back to -1 and false; these keys carry the real values across.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("member_id", memberId)
        outState.putBoolean("is_shopkeeper", isShopkeeper)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_star_mine
    }

    private var pagerAdapter: FragmentListPagerAdapter? = null
    private val realTitles = arrayListOf<String>()
    /**
     * Index 0 is the member's works tab (list type 0) and index 1 is the likes tab (list type 1);
     * realTitles is built from these strings and compared against them.
     */
    private val defaultTitles = listOf("作品", "喜欢")
    //是否需要刷新列表
    private var needRefresh = false

    override fun initView() {
        presenter.attachView(this)
        // initView runs each time the view is created, but unregistering happens only in
        // onDestroy; EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //初始toolbar
        initToolbar()
        iv_back.setOnClickListener { activity?.finish() }
        appBarLayout.addOnOffsetChangedListener(this)
        // In shopkeeper mode the host activity's title bar is used instead (see onOffsetChanged);
        // INVISIBLE hides this toolbar but keeps its space in the layout.
        if (isShopkeeper) {
            toolbar.visibility = View.INVISIBLE
        }
        //是否是明星
        var isStar = false
        // isStar becomes true only for a logged-in session whose member has is_star == 1; the !!
        // assumes a logged-in session always has a member.
        UserSession.takeIf { it.isLoggedIn() }?.let {
            if (it.getMember()!!.is_star == 1) {
                isStar = true
            }
        }
        // Titles must exist before the pager and the indicator are built, since both read
        // realTitles.
        initRealTitles(isStar)
        initViewPager()
        initIndicator()
    }

    override fun loadData() {
        requestMemberInfo()
    }

    private fun requestMemberInfo() {
        // -1 is the constructor default, and in that case no member_id is sent at all.
        val params: Map<String, Any> = if (memberId != -1) mapOf("member_id" to memberId) else emptyMap()
        presenter.loadMemberInfo(params)
    }

    /**注销事件总线*/
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 移除presenter
     * */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Clearing the list lets initViewPager build new child lists if this fragment is attached
     * again.
     */
    override fun onDetach() {
        super.onDetach()
        //销毁
        listFragments.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again, the chosen list is refreshed at once,
        // whether or not an event arrived.
        if (!hidden) {//Fragment显示时进行刷新
            refreshCurrentFragment()
        }
    }

    /**页面再次可用之时*/
    override fun onResume() {
        super.onResume()
        // The flag is reset before refreshing, so several events received while paused cause only
        // one refresh on return.
        if (needRefresh) {
            needRefresh = false
            refreshCurrentFragment()
        }
    }

    @Subscribe
    fun refreshEvent(refresh: VideoRefreshEvent) {
        // Only marks the page stale; the refresh itself waits for onResume.
        needRefresh = true
    }


    override fun showStarMemberInfo(data: StarMemberInfoBean) {
        val members = data.members
        // The application's avatar bitmap is shown until the remote avatar loads.
        Glide.with(this).load(members.avatar)
                .placeholder(
                        BitmapDrawable(
                                resources,
                                WuKongApplication.getInstance().getAvatarBitmap()
                        )
                )
                .into(civ_avatar)
        tv_name.text = members.nickname
        tv_id.text = "掌柜ID: ${members.id}"
        //填充标签
        initTags(members)
        val it = data.sum_count
        // Counts of 10000 and above are shown in units of ten thousand with one decimal, truncated
        // rather than rounded: 123456 gives 12.3456, shown as "12.3w", and 19990 gives "1.9w",
        // while 9999 stays "9999".
        val format = DecimalFormat("0.0")
        format.roundingMode = RoundingMode.FLOOR
        val play_count = if (it.sum_play_count >= 10000) format.format(it.sum_play_count / 10000.0) + "w" else it.sum_play_count.toString()
        val like_count = if (it.sum_like_count >= 10000) format.format(it.sum_like_count / 10000.0) + "w" else it.sum_like_count.toString()
        val daily_sale_count = if (it.sum_daily_sale_count >= 10000) format.format(it.sum_daily_sale_count / 10000.0) + "w" else it.sum_daily_sale_count.toString()
        tv_play_count.text = play_count
        tv_good_count.text = like_count
        tv_add_count.text = daily_sale_count
        //明星数据显示
        if (data.members.is_star != 1) {
            // Only star members keep the count row.
            lly_count_holder.visibility = View.GONE
        }
    }

    /**
     * Product and type-count results have no effect in this fragment.
     */
    override fun showStarProducts(starProductPageBean: CommonPageResponse<StarProductBean>, type: Int) {}
    override fun showVideoTypeCount(videoTypeCountBean: VideoTypeCountBean) {}
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Tags are added in a fixed order: a gender icon (1 male, 2 female, anything else none), the
     * location (city before province), the member level (only when an agent level also exists),
     * the agent level, one ranking tag, then a local sales tag.
     */
    private fun initTags(member: StarMemberInfoBean.Member) {
        val tagCountList = arrayListOf<StarMineTagItem>()
        when (member.gender) {
            1 -> tagCountList.add(StarMineTagItem(R.mipmap.ic_man, "男"))
            2 -> tagCountList.add(StarMineTagItem(R.mipmap.ic_woman, "女"))
        }
        if (!TextUtils.isEmpty(member.city)) {
            tagCountList.add(StarMineTagItem(description = member.city))
        } else if (!TextUtils.isEmpty(member.province)) {
            tagCountList.add(StarMineTagItem(description = member.province))
        }
        if (!TextUtils.isEmpty(member.agent_level_name)) {
            if (!TextUtils.isEmpty(member.member_level_name)) {
                tagCountList.add(StarMineTagItem(description = member.member_level_name))
            }
            tagCountList.add(StarMineTagItem(description = member.agent_level_name))
        }
        var ranking_text = ""
        val total_ranking: Int? = member.total_rank
        val month_ranking: Int? = member.month_rank
        val day_ranking: Int? = member.day_rank
        // A null rank counts as outside 1..100, and the first rank in the top 100 wins in the
        // order total, month, day. For example, with total 150, month 20 and day 5, the tag reads
        // "月榜:20名".
        if ((total_ranking in 1..100) || (month_ranking in 1..100) || (day_ranking in 1..100)) {
            when {
                total_ranking in 1..100 -> {
                    ranking_text = "总榜:${member.total_rank}名"
                }
                month_ranking in 1..100 -> {
                    ranking_text = "月榜:${member.month_rank}名"
                }
                day_ranking in 1..100 -> {
                    ranking_text = "日榜:${member.day_rank}名"
                }
            }
            if (!TextUtils.isEmpty(ranking_text)) {
                tagCountList.add(StarMineTagItem(description = ranking_text))
            }
            //省榜
            if (member.city_rank == 1) {
                // Reached only when some rank is in the top 100 and city_rank is 1; it uses the
                // city, falls back to the province, and adds nothing if both are empty.
                var result = ""
                if (!TextUtils.isEmpty(member.city)) {
                    result = member.city
                } else if (!TextUtils.isEmpty(member.province)) {
                    result = member.province
                }
                if (!TextUtils.isEmpty(result)) {
                    tagCountList.add(StarMineTagItem(description = "${result}卖货第${member.city_rank}名"))
                }
            }

        }

        // A new adapter over a new list is set every time member info arrives, so earlier tags are
        // replaced rather than added to.
        tab_layout.adapter = StarMineTagAdapter(tagCountList, this)

    }

    private var commonNavigator: CommonNavigator? = null

    /**
     * 初始指示器
     * */
    private fun initIndicator() {
        // The navigator's adapter reads realTitles directly, so the tab count follows that list.
        commonNavigator = CommonNavigator(context).apply {
            isSmoothScroll = true
            adapter = StarMineTitleAdapter()
        }
        mi_product_tag.setNavigator(commonNavigator)
        // Keeps the indicator line and the selected title in step with pager swipes.
        ViewPagerHelper.bind(mi_product_tag, vp_page)
    }

    private fun initViewPager() {
        // Titles other than the works title get the likes list (type 1). The works list is created
        // with memberId == -1 as its third argument, and the likes list with false.
        if (listFragments.isEmpty()) realTitles.forEach {
            val fragment: StarListFragment =
                    when (it == defaultTitles[0]) {
                        true -> StarListFragment.newInstance(0, memberId, memberId == -1).apply {
                            setOnUpdateCountListener(object : SizeChangedListener {
                                override fun onSizeChanged(index: Int, count: Int) {
                                    // Both lists report their size here, tagged with their own
                                    // index, which updateTabTitle maps to a tab.
                                    updateTabTitle(index, count)
                                }
                            })
                        }
                        else -> StarListFragment.newInstance(1, memberId, false).apply {
                            setOnUpdateCountListener(object : SizeChangedListener {
                                override fun onSizeChanged(index: Int, count: Int) {
                                    updateTabTitle(index, count)
                                }
                            })
                        }

                    }
            listFragments.add(fragment)
        }
        // A new adapter is built each time, even when existing fragment instances are reused after
        // the view is recreated.
        pagerAdapter = FragmentListPagerAdapter(childFragmentManager, listFragments)
        vp_page.adapter = pagerAdapter
    }

    private fun initRealTitles(isStar: Boolean) {
        if (realTitles.size == 0) {
            // With no memberId and a non-star user, only the likes tab appears, so realTitles is
            // ["喜欢"]; otherwise both tabs appear. Nothing is added if titles already exist.
            if (memberId == -1 && !isStar) {
                realTitles.add(defaultTitles[1])
            } else {
                realTitles.addAll(defaultTitles)
            }
        }
    }

    /**
     * Inner, so it can read realTitles and vp_page from the enclosing fragment.
     */
    private inner class StarMineTitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return realTitles.size
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.textSize = 16f
            titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            titleView.normalColor = Color.parseColor("#A0A0A0")
            titleView.selectedColor = context!!.resources.getColor(R.color.color_222222)
            titleView.text = realTitles[index]
            // Tapping a title moves the pager to the page with the same index.
            titleView.setOnClickListener { vp_page.currentItem = index }
            return titleView
        }

        override fun getIndicator(context: Context?): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            // MODE_EXACTLY draws the line at this fixed 45dp width instead of matching the title's
            // width.
            indicator.lineWidth = DisplayHelper.dpToPx(45f)!!.toFloat()
            indicator.lineHeight = DisplayHelper.dpToPx(3f)!!.toFloat()
            indicator.setColors(resources.getColor(R.color.color_FF3D2C))
            return indicator
        }

    }

    private fun updateTabTitle(index: Int, count: Int) {
        // A reported index of 1 maps to tab 1 only when two tabs exist; otherwise it goes to tab
        // 0. For example, with titles ["喜欢"], index 1 and count 8, tab 0 reads "喜欢 8".
        var tabIndex: Int = if (realTitles.size > 1 && index == 1) 1 else 0
        (commonNavigator?.getPagerTitleView(tabIndex) as ColorTransitionPagerTitleView).text = "${realTitles[tabIndex]} $count"
    }

    /**
     * 刷新布局
     * */
    private fun refreshCurrentFragment() {
        if (listFragments.isNotEmpty()) {
            // With two lists the second (likes) list is refreshed; with one, the only list is.
            listFragments[if (listFragments.size == 2) 1 else 0].notifyRefreshLayoutIfNotEmpty()
        }
    }

    /**
     * Pixels of app bar scroll after which the icons and title switch to dark; separate from the
     * fade, which uses the app bar's total scroll range.
     */
    private var scrollRange: Int = 300

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // For example, an offset of -150 gives 0.5, and -450 gives 1.5, which is clamped to 1.0.
        val scrollProgress = abs(verticalOffset) * 1.0f / scrollRange
        val offsetProgress = when {
            scrollProgress > 1.0f -> 1.0f
            scrollProgress < 0.0f -> 0.0f
            else -> scrollProgress
        }
        // In shopkeeper mode the host must be a StarShopkeeperHomePageActivity, because its views
        // are cast and used in place of this layout's back button and toolbar.
        val backView = if (isShopkeeper) (activity as StarShopkeeperHomePageActivity).getBackView() else iv_back
        val titleBarView = if (isShopkeeper) (activity as StarShopkeeperHomePageActivity).getTitleBarHolder() else toolbar
        // Once scrolled at least scrollRange, dark icons and text are used against the white bar;
        // below that, white ones are used over the header.
        if (offsetProgress == 1.0f) { //滚动距离达到scrollRange
            backView.setImageResource(R.mipmap.ic_arrow_dark_left)
            if (!isShopkeeper)
                (tv_title as TextView).setTextColor(context!!.resources.getColor(R.color.color_222222))
            else {
                val textHolder = (activity as StarShopkeeperHomePageActivity).getTextHolder()
                val childCount = textHolder.childCount
                // Every child of the activity's text holder is cast to TextView and recoloured.
                for (index in 0 until childCount) {
                    val childView = textHolder.getChildAt(index)
                    (childView as TextView).setTextColor(context!!.resources.getColor(R.color.color_222222))
                }
            }
            (top_view as ImageView).setImageResource(R.mipmap.rectangle_top_dark)
        } else {
            backView.setImageResource(R.mipmap.ic_arrow_white_left)
            if (!isShopkeeper)
                (tv_title as TextView).setTextColor(context!!.resources.getColor(R.color.white))
            else {
                val textHolder = (activity as StarShopkeeperHomePageActivity).getTextHolder()
                val childCount = textHolder.childCount
                for (index in 0 until childCount) {
                    val childView = textHolder.getChildAt(index)
                    (childView as TextView).setTextColor(context!!.resources.getColor(R.color.white))
                }
            }
            (top_view as ImageView).setImageResource(R.mipmap.rectangle_top_white)

        }
        val color = context!!.resources.getColor(R.color.white)
        // The bar's alpha is the share of the total scroll range covered: with an offset of -200
        // and a total of 400, white is drawn at alpha 127.
        titleBarView.setBackgroundColor(applyColorAlpha(color, abs(verticalOffset * 1.0f) / appBarLayout!!.totalScrollRange))
    }

    /**
     * 获取状态栏高度
     * */
    private fun getStatusBarHeight(): Int {
        val resources = resources
        // Reads the platform's own status_bar_height dimension by name.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 初始化toolbar
     */
    private fun initToolbar() {
        // On Lollipop and above, the toolbar is made taller by the status bar height and padded at
        // the top by the same amount, so its content sits below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val layoutParams = toolbar.layoutParams
            layoutParams.height =
                    (resources.getDimension(R.dimen.x88) + getStatusBarHeight()).toInt()
            toolbar.layoutParams = layoutParams
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        }
    }

    /**
     * Keeps the RGB channels and scales only the alpha, truncating: opaque white with a fraction
     * of 0.25 gives alpha 63.
     */
    private fun applyColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = Color.alpha(color)
        val curAlpha = (alpha * fraction).toInt()
        return Color.argb(curAlpha, red, green, blue)
    }
    /**
     * 标签栏目
     * @param     icon : 标签栏左侧图标
     * @param     description : 文案
     */
    inner class StarMineTagItem(
            @DrawableRes
            val icon: Int = -1,
            val description: String? = null
    )
}
