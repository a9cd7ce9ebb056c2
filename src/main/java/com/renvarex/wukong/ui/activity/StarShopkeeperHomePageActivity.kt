/*
 * Shows a two-tab page with a custom title bar drawn under the status bar. The tabs are a video
 * fragment and a shopkeeper "mine" fragment. initView builds the fragment list and the click
 * handlers, and selectTab restyles the tab labels and swaps fragments in the container. The "mine"
 * tab needs a login and opens the login screen otherwise, and the starting tab depends on the
 * "from_message" extra.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.StarMineFragment
import com.renvarex.wukong.ui.fragment.StarShopkeeperVideoFragment
import app.event.TabChangeEvent
import kotlinx.android.synthetic.main.activity_star_shopkeeper_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.UserSession

class StarShopkeeperHomePageActivity : BaseActivity() {

    companion object

    /**
     * Index 0 is the video fragment and index 1 is the mine fragment. selectTab indexes into this
     * list directly, so only 0 and 1 are valid.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.activity_star_shopkeeper_home

    override fun setStatusBarColor() {
    }

    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
    }

    override fun initView() {
        adjustTitleBarHeight()

        // Clearing first keeps the list at exactly two entries if initView runs again.
        fragments.clear()
        fragments.add(StarShopkeeperVideoFragment())
        fragments.add(StarMineFragment(isShopkeeper = true))

        tv_push_video.setOnClickListener {
            selectTab(0)
            // Only this tab applies the transparent title style, and switching to the mine tab
            // does not undo it.
            applyTransparentStyle()
        }

        tv_mine_page.setOnClickListener {
            if (UserSession.isLoggedIn()) {
                selectTab(1)
            } else {
                // The selected tab stays unchanged, and the login screen receives stopJumpHome.
                openLogin()
            }
        }

        iv_page_back.setOnClickListener { finish() }

        // 显示默认的界面
        selectInitialTab()
    }

    /**
     * These public accessors let other classes restyle the title bar.
     */
    fun getBackView(): ImageView = iv_page_back

    fun getTitleBarHolder(): RelativeLayout = rly_tb_holder

    fun getTextHolder(): LinearLayout = lly_text_holder

    /**
     * Opening from a message selects the mine tab only for a logged-in user. Every other case
     * starts on tab 0.
     */
    private fun selectInitialTab() {
        val fromMessage = intent.getBooleanExtra("from_message", false)
        if (fromMessage) {
            if (UserSession.isLoggedIn()) {
                selectTab(1)
            } else {
                selectTab(0)
            }
        } else {
            selectTab(0)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun tabChangeEvent(changeEvent: TabChangeEvent) {
        throw NullPointerException()
    }

    private fun applyTransparentStyle() {
        iv_page_back.setImageResource(R.drawable.ic_back_white)
        rly_tb_holder.setBackgroundColor(Color.TRANSPARENT)
        tv_line.setTextColor(Color.parseColor("#66FFFFFF"))
    }

    private fun adjustTitleBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Height is the status bar height plus the toolbar height, with top padding equal to
            // the status bar height. Reassigning layoutParams makes the view lay out again with
            // the new height.
            rly_tb_holder.layoutParams.height =
                    (statusBarHeight + resources.getDimension(R.dimen.tool_bar_height)).toInt()
            rly_tb_holder.layoutParams = rly_tb_holder.layoutParams
            rly_tb_holder.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    val statusBarHeight: Int
        get() {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }

    /**
     * The selected label is bold white and the other is normal weight in a translucent white.
     */
    fun selectTab(index: Int) {
        if (index == 0) {
            tv_push_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_push_video.setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
            tv_mine_page.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_mine_page.setTextColor(Color.parseColor("#C4FFFFFF"))
        } else {
            tv_mine_page.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_mine_page.setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
            tv_push_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_push_video.setTextColor(Color.parseColor("#C4FFFFFF"))
        }

        val fragmentManager: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fragmentManager.beginTransaction()

        // Other fragments are hidden rather than removed, so they keep their state. A fragment is
        // added to the container only the first time it is selected.
        for (i in fragments.indices) {
            if (i == index) continue
            val fragment = fragments[i]
            if (fragment.isAdded) {
                ft.hide(fragment)
            }
        }

        val fragment = fragments[index]
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.container, fragment)
        }

        // Allowing state loss stops the commit from throwing after state is saved, at the cost
        // that the change may not be restored.
        ft.commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    private fun openLogin() {
        val intent = Intent(this@StarShopkeeperHomePageActivity, LoginOptionActivity::class.java)
        intent.putExtra("stopJumpHome", true)
        startActivity(intent)
    }

}
