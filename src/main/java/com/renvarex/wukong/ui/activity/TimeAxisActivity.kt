/*
 * Shows the signed-in member's commission, invitation count and a horizontal row of VIP levels,
 * and swaps a fragment below them by level. The presenter is attached in the constructor, and both
 * requests are sent from initView. Its answers come back through showMemberInfo and showVipList in
 * either order, so the VIP list is cached and the adapter is rebuilt once the real level is known.
 * Collapsing the app bar fades the toolbar and its title in.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.graphics.Color
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.MemberInfoContract
import com.renvarex.wukong.mvp.bean.MemberLevelRewardBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.TimeAxisMemberInfoPresenter
import com.renvarex.wukong.ui.adapter.TimeAxisMemberAdapter
import com.renvarex.wukong.ui.fragment.RewardListFragment
import com.renvarex.wukong.ui.fragment.VipRightsAndInterestsFragment
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_time_axis.*

//邀请人详情页面
class TimeAxisActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener, MemberInfoContract.MemberInfoView,
    TimeAxisMemberAdapter.ItemClickListener {
    // Created lazily but attached in init, so the view is attached before initView sends any
    // request.
    private val presenterDelegate by lazy { TimeAxisMemberInfoPresenter() }

    // App-bar travel, in pixels, over which the toolbar goes from fully transparent to fully
    // opaque.
    private var scrollRange = 300
    // Stays 0 until showMemberInfo sets it, so earlier uses see level 0.
    private var agentLevel: Int = 0
    // Kept so showMemberInfo can rebuild the adapter when the list arrived first.
    private var vipList: List<MemberLevelRewardBean>? = null

    init {
        presenterDelegate.attachView(this)
    }

    override fun getLayoutId(): Int {
        // The status bar is set up here as a side effect of supplying the layout id.
        setStatusBarTransparent()
        return R.layout.activity_time_axis
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        memberRecyclerView.layoutManager = layoutManager
        setupToolbar()
        bindListeners()
        // The two requests are independent, and their callbacks may arrive in any order.
        presenterDelegate.requestMemberInfo()
        presenterDelegate.requestVipList()
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun clearData() {
    }

    private fun bindListeners() {
        appBarLayout.addOnOffsetChangedListener(this)
        btInvitation.setOnClickListener {
            startActivity(Intent(this, CommissionDetailedActivity::class.java))
        }
        btUp.setOnClickListener {
            launchBuyVipCard()
        }
        upLayout.setOnClickListener {
            // The !! throws if the application's global config has not been loaded yet.
            val url = WuKongApplication.getInstance().getGlobalConfig()!!.upgrade
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(WebActivity.getUrlKey(), url)
            startActivity(intent)
        }
    }

    private fun setStatusBarTransparent() {
        val window = window
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // These flags let the layout draw under the status bar, and setupToolbar adds that
            // height back as top padding.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        var offset: Int
        // 上移距离
        val scrollY = Math.abs(verticalOffset)
        // For example, verticalOffset -150 gives ratio 0.5, offset 127 and title alpha 0.5, while
        // -450 gives ratio 1.5, offset 382 clamped to 255 and alpha 1.
        val ratio = scrollY * 1.0f / scrollRange
        offset = (255 * ratio).toInt()
        // scrollY comes from abs, so only the upper clamp to 255 can actually apply; the lower
        // branch is defensive.
        if (offset <= 255) {
            if (offset < 0) {
                offset = 0
            }
        } else {
            offset = 255
        }
        val alphaRatio: Float = when {
            ratio > 1 -> 1f
            ratio < 0 -> 0f
            else -> ratio
        }

        //更新toolbar透明度
        toolbar.getBackground().setAlpha(offset)
        tv_title.alpha = alphaRatio
    }

    override fun onDestroy() {
        super.onDestroy()
        //toolbar透明度恢复为255，表示不透明
        toolbar.getBackground().setAlpha(255)
        presenterDelegate.detachView()
    }

    private fun launchBuyVipCard() {
        val intent = Intent()
        intent.setClass(this, BuyVipCardActivity::class.java)
        // Asks for the level above the current one, so before member info arrives this is level 1.
        intent.putExtra(BuyVipCardActivity.upLevelKey, agentLevel + 1)
        startActivity(intent)
    }

    private fun setupToolbar() {
        toolbar.getBackground().setAlpha(0)
        toolbar.findViewById<TextView>(R.id.tv_title).alpha = 0f

        // 将状态预留高度加在toolbar上
        if (android.os.Build.VERSION.SDK_INT >= 21) {  // 透明状态栏 5.0以后才支持
            // The toolbar becomes 45dp plus the status bar height, and assigning layoutParams back
            // makes it lay out again at that size.
            toolbar.layoutParams.height = (resources.getDimension(R.dimen.dp_45) + getStatusBarHeight()).toInt()
            toolbar.layoutParams = toolbar.layoutParams
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        }
    }

    private fun getStatusBarHeight(): Int {
        val resources = resources
        // Reads the platform's own status bar height dimension in pixels.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    private fun getScreenWidth(): Int {
        val windowManager = windowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    override fun showMemberInfo(memberInfo: MembersBean) {
        var commissionStr = memberInfo.commission
        var memberCount = memberInfo.recommendNumber
        tvMoney.text = "${commissionStr}元"

        var commissionDouble: Float
        try {
            // An unparsable commission falls back to 0, which later selects the
            // rights-and-interests branch.
            commissionDouble = java.lang.Float.parseFloat(commissionStr)
        } catch (e: Exception) {
            e.printStackTrace()
            commissionDouble = 0f
        }

        agentLevel = memberInfo.agent_level.level // 1级 2级 3级
        // Rebuilds the level row with the real agentLevel if the VIP list came back first.
        vipList?.let { showVipList(it) }
        // For example, level 2 with commission "12.5" shows rewards for level 3, while level 3, or
        // any level with commission "0", shows the VIP rights fragment instead.
        if (agentLevel < 3 && commissionDouble != 0f) {
            //我的福利界面
            bottomLayout.visibility = View.VISIBLE
            vipSelectLayout.visibility = View.VISIBLE
            tvCurrentLevel.text = getString(R.string.time_axis_current_vip, agentLevel)

            // Only this branch asks for the reward list.
            presenterDelegate.requestRewardList()

            // The default fragment shows rewards for the next level, and onLevelClick can replace
            // it later.
            val fragment = RewardListFragment.newInstance(agentLevel + 1, "", RewardListFragment.getOrdinaryMemberFlag())
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContent, fragment).commit()
        } else {
            //3级及以上或无佣金时显示的
            bottomLayout.visibility = View.GONE
            vipSelectLayout.visibility = View.GONE
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, VipRightsAndInterestsFragment.newInstance(agentLevel))
                .commit()
        }
    }

    override fun showMemberCount(count: Int) {
        // The count is filled into a format string from resources.
        tvMemberCount.text = String.format(getString(R.string.commission_invitation_count), count)
    }

    override fun showVipList(vipList: List<MemberLevelRewardBean>) {
        // The adapter takes agentLevel as it is when the list arrives. It is 0 until
        // showMemberInfo has run, which then builds the adapter again with the real level.
        this.vipList = vipList
        val adapter = TimeAxisMemberAdapter(agentLevel, this, getScreenWidth(), R.layout.item_vip_find, vipList)
        adapter.setItemClickListener(this)
        memberRecyclerView.adapter = adapter
    }

    override fun onLevelClick(level: Int) {
        // Replaces whatever fragment is in fragmentContent, including the VIP rights fragment from
        // the else branch of showMemberInfo.
        val fragment = RewardListFragment.newInstance(level, "", RewardListFragment.getOrdinaryMemberFlag())
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContent, fragment).commit()
    }

    override fun showError(errorStr: String) {
        ToastUtil.showToast(errorStr)
    }
}
