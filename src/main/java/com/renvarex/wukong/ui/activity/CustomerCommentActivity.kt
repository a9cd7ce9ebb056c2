/*
 * Shows three CustomerCommentFragment pages in a ViewPager under a MagicIndicator tab strip, plus
 * a button that loads a member card and shows it in an InviteShareDialog. The comment id from the
 * launching intent goes only to the first page, and the is_new_comment flag makes the third page
 * the starting tab. The presenter is attached when the activity is constructed and detached in
 * onDestroy; its showHomeMemberCard callback opens the dialog.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.view2.HomeMemberCardView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.presenter.CustomerCommentPresenter
import com.renvarex.wukong.ui.fragment.CustomerCommentFragment
import com.renvarex.wukong.widget.dialog.InviteShareDialog
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import kotlinx.android.synthetic.main.a_customer_comment.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CustomerCommentActivity : BaseActivity(), HomeMemberCardView {
    private var pagerAdapter: CommentPagerAdapter? = null
    /**
     * Stays -1 when the intent has no comment_id extra; start() always writes one, defaulting to
     * 0.
     */
    private var commentId = -1
    private val mPresenter by lazy {
        CustomerCommentPresenter()
    }
    /**
     * One title per fragment; the navigator's tab count comes from this list, so it must stay the
     * same size as fragments.
     */
    private val tabTitles: List<String> = listOf("", "", "")
    private val fragments: MutableList<CustomerCommentFragment> = mutableListOf()

    init {
        // Runs in the constructor, so the presenter is attached before any lifecycle method is
        // called.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.a_customer_comment

    override fun showError(errorMsg:String, errorCode:Int) {

    }

    override fun initData() {
        commentId = intent.getIntExtra("comment_id", -1)
    }

    override fun initView() {
        initViewPager()
        tv_invite_comment.setOnClickListener {
            mPresenter.loadMemberCard()
        }
    }

    override fun loadData() {

    }

    /**
     * Pages are built in the order type 1 with commentId, type 2, type 0, so tab index i shows
     * fragments[i] and index 2 is the type-0 page.
     */
    private fun initViewPager() {
        fragments.add(
            CustomerCommentFragment(
                1,
                commentId
            )
        )
        fragments.add(
            CustomerCommentFragment(
                2
            )
        )
        fragments.add(
            CustomerCommentFragment(
                0
            )
        )
        pagerAdapter = CommentPagerAdapter(
            supportFragmentManager, fragments
        )
        // A limit equal to the page count keeps all three fragments alive instead of recreating
        // them as the user swipes.
        viewPager_invite.offscreenPageLimit = fragments.size
        viewPager_invite.adapter = pagerAdapter
        mi_comment_tb.setBackgroundResource(R.drawable.main_tab_bg)
        val commonNavigator =
            CommonNavigator(
                this
            )
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context:Context): IPagerIndicator {
                val indicator = LinePagerIndicator(
                    context
                )
                // The line is the dp_2p5 dimension minus twice 1dp high, with a radius of half
                // that for fully rounded ends, and sits 1dp up. For example, with a 5px dimension
                // and 1dp = 2px, height = 5 - 4 = 1px and radius = 0.5px.
                val height = context.resources.getDimension(R.dimen.dp_2p5)
                val strokeWidth =
                    UIUtil.dip2px(
                        context,
                        1.0
                    ).toFloat()
                indicator.lineHeight = height - strokeWidth * 2
                indicator.roundRadius = (height - strokeWidth * 2) / 2f
                indicator.yOffset = strokeWidth
                indicator.setColors(Color.parseColor(""))
                return indicator
            }

            override fun getTitleView(context:Context, index:Int): IPagerTitleView? {
                val commonPagerTitleView =
                    ClipPagerTitleView(
                        context
                    )
                commonPagerTitleView.text = tabTitles[index]
                commonPagerTitleView.setTextColor(Color.parseColor(""))
                commonPagerTitleView.clipColor = Color.parseColor("")
                // Tapping a tab moves the pager to that tab's index.
                commonPagerTitleView.setOnClickListener { viewPager_invite.currentItem = index }
                return commonPagerTitleView
            }
        }
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        mi_comment_tb.navigator = commonNavigator
        // Forwards the pager's scroll state, offset and selection to the indicator so the line and
        // clip colours follow swipes.
        viewPager_invite.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state:Int) {
                mi_comment_tb.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position:Int, positionOffset:Float, positionOffsetPixels:Int) {
                mi_comment_tb.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position:Int) {
                mi_comment_tb.onPageSelected(position)
            }

        })
        ViewPagerHelper.bind(
            mi_comment_tb,
            viewPager_invite
        )
        // New comments open on index 2, the type-0 page; otherwise the first page, which received
        // commentId.
        if (intent.getBooleanExtra("is_new_comment", false))
            viewPager_invite.currentItem = 2
        else
            viewPager_invite.currentItem = 0
    }

    override fun showHomeMemberCard(bean:HomeMemberCardBean) {
        showCardDialog(bean)
    }

    private fun showCardDialog(bean:HomeMemberCardBean) {
        val dialog = InviteShareDialog(this, bean)
        dialog.show()
    }

    /**
     * FragmentPagerAdapter over the pre-built list; positions map directly to list indexes and the
     * count is the list size.
     */
    class CommentPagerAdapter(
        fm:FragmentManager,
        list:MutableList<CustomerCommentFragment>
    )
        : FragmentPagerAdapter(fm) {
        private var fragments = list
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position:Int): Fragment {
            return fragments[position]
        }

    }

    companion object {
        /**
         * commentId defaults to 0, so callers that omit it send 0 rather than the -1 fallback read
         * in initData.
         */
        fun start(context:Context, isNewComment:Boolean, commentId:Int = 0) {
            val intent = Intent(context, CustomerCommentActivity::class.java)
            intent.putExtra("is_new_comment", isNewComment)
            intent.putExtra("comment_id", commentId)
            context.startActivity(intent)
        }

    }

    override fun onDestroy() {
        // Detaches the presenter attached in init before the base activity tears down.
        mPresenter.detachView()
        super.onDestroy()
    }
}
