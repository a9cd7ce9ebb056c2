/*
 * Shows a member what they gain by moving up to the next level, along with the reward list for
 * that level. Loading runs as a chain: `loadData` asks `FindRewardPresenter` for the upgrade
 * balance, `showUpgradeBalance` stores it and then asks `MembersPresenter` for member details, and
 * `showMembersDetail` renders using both results. Because of this order, the balance text and the
 * fragment are only shown once the balance has arrived. A collapsing app bar fades the toolbar in
 * and switches between a floating back icon and the toolbar row. The level-info button and the
 * upgrade button both read the application's global config.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.view2.MembersDetailView
import app.view2.UpgradeBalanceView
import com.google.android.material.appbar.AppBarLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.UpgradeBalanceBean
import com.renvarex.wukong.mvp.presenter.FindRewardPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.fragment.RewardListFragment
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.StatusBarUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.CommonDialog
import kotlin.math.abs

class FindRewardActivity : BaseActivity(), UpgradeBalanceView,
    MembersDetailView {
    private val presenter by lazy { FindRewardPresenter() }

    private val findRewardPresenter: FindRewardPresenter
        get() = presenter
    /**
     * Set by `showUpgradeBalance` and read by `showMembersDetail`; it is null until the first
     * balance callback.
     */
    private var upgradeBalanceBean: UpgradeBalanceBean? = null

    private val userInfoPresenter by lazy { MembersPresenter() }
    private val membersPresenter: MembersPresenter get() = userInfoPresenter
    private var membersBean: MembersBean? = null
    private var rewardListFragment: RewardListFragment? = null
    /**
     * Starts at 1 and is replaced by the member's real level in `showMembersDetail`; the dialog
     * and the fragment both use `currentLevel + 1` as the target level.
     */
    private var currentLevel =1
    override fun setStatusBarColor() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }



    override fun initData() {

    }


    /**
     * The members request starts only after the balance is stored, so `showMembersDetail` can see
     * `upgradeBalanceBean`.
     */
    override fun showUpgradeBalance(upgradeBalanceBean: UpgradeBalanceBean) {
        this.upgradeBalanceBean = upgradeBalanceBean
        membersPresenter.loadMembers()
    }

    override fun loadData() {
        findRewardPresenter.loadReward()
    }


    override fun getLayoutId() = R.layout.activity_find_reward

    override
    fun initView() {
        // Both presenters are attached here and detached in `onDestroy`, so their callbacks reach
        // this activity only while it is alive.
        findRewardPresenter.attachView(this)
        membersPresenter.attachView(this)
        val toolbar = findViewById<Toolbar>(R.id.tb_reward_bar)
        StatusBarUtil.adjustToolbarForStatusBar(toolbar, applicationContext)

        val floatBarHeight = StatusBarUtil.getStatusBarHeight(WuKongApplication.getContext())


        // 适配状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val floatBack =
                findViewById<ImageView>(R.id.iv_find_reward_float_back)
            val layoutParams = floatBack.layoutParams as CoordinatorLayout.LayoutParams
            // Pushes the floating back icon down by the status bar height so it sits below the
            // status bar; `+=` adds to the margin set in the layout.
            layoutParams.topMargin += floatBarHeight
            floatBack.layoutParams = layoutParams
        }

        findViewById<AppBarLayout>(R.id.app_reward_bar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val f = abs(1.0f * verticalOffset)
                val appBarHeight = appBarLayout.totalScrollRange.toFloat()
                var alpha = f / appBarHeight
                findViewById<Toolbar>(R.id.tb_reward_bar).setBackgroundColor(
                    blendColor(Color.WHITE, alpha)
                )
                findViewById<TextView>(R.id.tv_find_reward_title).setTextColor(
                    blendColor(
                        resources.getColor(R.color.color_login_title_bg),
                        alpha
                    )
                )
                // Only the two end states change visibility: fully expanded shows the floating
                // back icon, and fully collapsed shows the toolbar row. Offsets in between keep
                // whichever state was last set.
                if (verticalOffset == 0) {
                    findViewById<RelativeLayout>(R.id.rl_reward_bar).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.iv_find_reward_float_back).visibility = View.VISIBLE

                } else if ((verticalOffset * -1) == appBarLayout.totalScrollRange) {
                    findViewById<RelativeLayout>(R.id.rl_reward_bar).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.iv_find_reward_float_back).visibility = View.GONE
                }
            })

        findViewById<ImageView>(R.id.iv_find_reward_float_back)
            .setOnClickListener {
                finish()
            }

        findViewById<ImageView>(R.id.tv_level_about).setOnClickListener {
            openCommissionPage()
        }

        findViewById<TextView>(R.id.tv_find_up).setOnClickListener {
            showRewardDialog()
        }
    }

    /**
     * Keeps the colour's RGB and scales only its alpha channel; e.g. opaque white (alpha 255) at
     * ratio 0.5 gives alpha 127, because `toInt` truncates 127.5.
     */
    private fun blendColor(color: Int, ratio: Float): Int {
        val a = (Color.alpha(color) * ratio).toInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    override fun onDestroy() {
        // Presenters are detached before `super.onDestroy()`, so no callback can touch the views
        // while they are being torn down.
        findRewardPresenter.detachView()
        membersPresenter.detachView()
        super.onDestroy()
    }

    override fun showMembersDetail(membersBean: MembersBean) {
        this.membersBean = membersBean
        this.currentLevel= membersBean.current_level.level
        // At level 20 or above the bottom holder is hidden; below that it is shown again, so
        // repeated callbacks keep it in step with the level.
        if(this.currentLevel >=20){
            findViewById<RelativeLayout>(R.id.rly_bottom_holder).visibility=View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rly_bottom_holder).visibility=View.VISIBLE
        }
        if (this.membersBean != null) {
            // The title and the upgrade label both show the next level, which is the current level
            // plus one.
            val upgradeLevel =
                String.format(getString(R.string.reward_upgrade_to_text), membersBean.current_level.level + 1)
            findViewById<TextView>(R.id.tv_find_reward_upgrade).text =
                upgradeLevel
            findViewById<TextView>(R.id.tv_find_reward_title).text =
                upgradeLevel
        }

        // The balance text and the fragment depend on the earlier balance result, so this block is
        // skipped if it has not been stored.
        if (this.upgradeBalanceBean != null) {
            findViewById<TextView>(R.id.tv_find_reward_get).text =
                PriceFormatter.formatPriceString(
                    upgradeBalanceBean!!.upgradeAmount
                        ?: "0.00"
                )
            // The amount still needed is `lv_money` minus `purchase_money`, formatted to two
            // decimals; e.g. 100 and 37.5 give "62.50".
            val appendRemindVal =
                java.lang.String.format(
                    "%.2f", membersBean.lv_money.toFloat() - membersBean.purchase_money.toFloat()
                )
            findViewById<TextView>(R.id.tv_find_save_balance).text =
                String.format(getString(R.string.vip_find_get_reward_text), appendRemindVal)
            val expiredAmount = upgradeBalanceBean!!.expiredAmount
            // The fragment receives the next level and the expired amount, or an empty string when
            // the expired amount is null.
            rewardListFragment =
                RewardListFragment.newInstance(
                    currentLevel + 1,
                    expiredAmount ?: ""
                )
            // `replace` swaps out any fragment added by an earlier callback, so the container
            // never holds two of them.
            supportFragmentManager
                .beginTransaction().replace(
                    R.id.flayout_container_view, rewardListFragment!!
                )
                .commit()
        }
    }

    /**
     * Returns without showing anything when member details or the global config have not been
     * loaded yet.
     */
    private fun showRewardDialog() {
        if (membersBean == null) {
            return
        }
        val membersBean = membersBean!!
        val currentScore = membersBean.score
        // Points still needed to reach the next level; e.g. a next-level score of 800 and a
        // current score of 350 give 450.
        val surplus = membersBean.next_level!!.score - currentScore
        val wuKongApplication = WuKongApplication.getInstance()
        val globalConfig = wuKongApplication.globalConfig ?: return
        val scoreRatio =
            globalConfig.integralRatio
        val content =
            String.format(
                getString(R.string.reward_info_text),
                "${currentScore}分",
                "${surplus}分",
                currentLevel + 1
            )
        val description =
            String.format(getString(R.string.reward_info_r_text), scoreRatio)
        val initDialog = CommonDialog(this, R.layout.dialog_reward_info)
        initDialog.setCanceledOnTouchOutside(false)
        val attributes = initDialog.window!!.attributes
        // The dialog is made 70dp narrower than the screen.
        attributes.width =
            DisplayHelper.getScreenWidth()!! - DisplayHelper
                .dpToPx(70f)!!
        val tvDialogContent =
            initDialog.getView(R.id.tv_reward_content) as TextView
        val ss = SpannableString(content)
        // Every highlight is placed relative to the first comma in the formatted text. If the text
        // has no comma, no span is set and the text shows uncoloured.
        val dotPosition = content.indexOf(",")
        if (dotPosition != -1) {
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_font_price)),
                5,
                dotPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This span starts three characters after the comma and covers the digits of `surplus`
            // plus one character for the "分" suffix; e.g. a surplus of 450 spans from comma+3 to
            // comma+7.
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_font_price)),
                dotPosition + 3,
                dotPosition + 3 + "$surplus".length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Highlights the last four characters of the text, which hold the end of the formatted
            // string.
            ss.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_font_price)),
                content.length - 4,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvDialogContent.text = ss
        val tvDescription =
            initDialog.getView(R.id.tv_reward_description) as TextView
        tvDescription.text = description
        (initDialog.getView(R.id.tv_reward_close) as TextView)
            .setOnClickListener { initDialog.dismiss() }
        initDialog.show()
    }


    /**
     * Opens `WebActivity` with the commission value passed under the "url" extra; does nothing if
     * the global config is null.
     */
    private fun openCommissionPage() {
        val wuKongApplication = WuKongApplication.getInstance()
        val globalConfig =
            wuKongApplication.globalConfig
        if (globalConfig != null) {
            val commission =
                globalConfig.commission
            val openIntegral = Intent()
            openIntegral.setClass(this, WebActivity::class.java)
            openIntegral.putExtra("url", commission)
            startActivity(openIntegral)
        }
    }
}
