/*
 * Shows the member's profile screen: avatar, name, signature, level badge, progress toward the
 * next level and app version, with links to settings, addresses, about, help, level detail and
 * personal info. The presenter's requestMembers leads to onMembersLoaded, which keeps the bean in
 * currentMembers, binds the views, then saves it to preferences, the members database and a JSON
 * cache. When a request fails, onError reads that JSON cache back and binds it, so the last known
 * data still shows. Requests run again on resume, when the fragment is shown after being hidden,
 * and on each RefreshEvent; EventBus registration in initView pairs with unregistering in
 * onDestroy.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.dao.MembersDao
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.UserInfoBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import app.event.RefreshEvent
import com.renvarex.wukong.ui.activity.AboutActivity
import com.renvarex.wukong.ui.activity.HelpCenterActivity
import com.renvarex.wukong.ui.activity.MyAddressListActivity
import com.renvarex.wukong.ui.activity.PersonalInfoActivity
import com.renvarex.wukong.ui.activity.SetUpActivity
import com.renvarex.wukong.ui.activity.VipLevelDetailActivity
import com.renvarex.wukong.util.JsonUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.ServiceUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_mine_tag.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The request-start, disposable and request-finish callbacks are empty, so only the loaded and
 * error callbacks change this screen.
 */
class MineTagFragment constructor() : BaseFragment(), MembersContract.MembersView {

    // Member values persisted in shared preferences
    private var userLevel by PreferenceDelegate(AppConfig.CheckState.levelKey(), 0)

    /**
     * Filled only by saveMembers from agent_level, while userLevel comes from current_level.
     */
    private var userViplevel by PreferenceDelegate(AppConfig.CheckState.viplevelKey(), 0)

    private var userLevelDiscount by PreferenceDelegate(AppConfig.CheckState.levelDiscountKey(), "0")

    private var userBalance by PreferenceDelegate(AppConfig.CheckState.balanceKey(), "0")

    /**
     * saveMembers stores "0" here when the bean's purchase amount is null.
     */
    private var userPurchcaseAmount by PreferenceDelegate(AppConfig.CheckState.purchaseAmountKey(), "0")

    private var userPurchaseMoney by PreferenceDelegate(AppConfig.CheckState.purchaseMoneyKey(), "0")

    private var userRewardAmount by PreferenceDelegate(AppConfig.CheckState.rewardAmountKey(), "0")

    private var userCommission by PreferenceDelegate(AppConfig.CheckState.commissionKey(), "0")

    /**
     * saveMembers stores true only when is_license equals 1; any other value stores false.
     */
    private var userIsLicense by PreferenceDelegate(AppConfig.CheckState.isLicenseKey(), false)

    /**
     * Holds the latest bean from the network or the JSON cache. It stays null until one arrives,
     * and the settings and level-detail handlers do nothing while it is null.
     */
    private var currentMembers: MembersBean? = null

    /**
     * The presenter is built on first use through the mPresenter getter, which attachView in
     * initView triggers.
     */
    private val mPresenterLazy = lazy { MembersPresenter() }

    override fun getLayoutId(): Int = R.layout.fragment_mine_tag

    /**
     * The presenter is attached and EventBus registered before any request, so results and events
     * reach this fragment.
     */
    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        iv_mine_setting.setOnClickListener {
            openSetUp()
        }
        rly_mine_my_address.setOnClickListener {
            openAddressList()
        }
        rly_mine_about.setOnClickListener {
            openAbout()
        }
        rly_mine_help.setOnClickListener {
            openHelpCenter()
        }
        rl_vip_level_area.setOnClickListener {
            openVipLevelDetail()
        }
        iv_mine_icon.setOnClickListener {
            openPersonalInfo()
        }
    }

    override fun loadData() {
        mPresenter.requestMembers()
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        if (!isHidden) {
            refreshIfVisible()
        }
    }

    /**
     * Skips the request when the activity is gone or finishing, or the fragment is not added, so
     * the presenter is not asked to update a screen that is leaving.
     */
    private fun refreshIfVisible() {
        if (activity == null || activity!!.isFinishing) return
        if (isAdded) {
            mPresenter.requestMembers()
        }
    }

    /**
     * Both onResume and onHiddenChanged call this, so both paths can issue a request.
     */
    override fun onResume() {
        super.onResume()
        refreshIfVisible()
    }

    override fun onRequestStart() {
    }

    override fun addDisposable(disposable: Disposable) {
    }

    /**
     * Binding runs before saving; saveMembers serializes currentMembers, which has just been set
     * to this data.
     */
    override fun onMembersLoaded(data: MembersBean) {
        currentMembers = data
        bindMembersView()
        saveMembers(data)
    }

    private fun bindMembersView() {
        currentMembers?.let {
            GlideApp.with(this)
                .load(it.avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.instance.getDefaultAvatar()))
                .into(iv_mine_icon)
            tv_mine_name.text = it.nickname
            tv_mine_desc.text = it.signature

            var nextLevelInfo: String
            // Stays 100 when there is no next level, so the bar shows full at the top level.
            var scorePercent = 100

            val agentLevel = it.agent_level.level
            val currentLevel = it.current_level.level

            tv_user_level.text =
                String.format(getString(R.string.mine_vip_text), currentLevel)

            // Badge for the agent level, -1 when the level has none
            val coverIcon = when (agentLevel) {
                1 -> R.drawable.icon_profile_vip1
                2 -> R.drawable.icon_profile_vip2
                3 -> R.drawable.icon_profile_vip3
                4 -> R.drawable.icon_profile_vip4
                else -> -1
            }

            val ivCoverIcon = iv_mine_vip
            if (coverIcon != -1) {
                ivCoverIcon.visibility = View.VISIBLE
                ivCoverIcon.background = resources.getDrawable(coverIcon)
            } else {
                ivCoverIcon.visibility = View.GONE
            }

            // With score 450 and next-level score 600, the percent is 450 / 600 * 100 = 75 and the
            // text is the prefix followed by "450/600". Without a next level only the prefix and
            // the score are shown.
            val nextLevel = it.next_level
            if (nextLevel != null) {
                nextLevelInfo = "${getString(R.string.mine_vip_next_text)}${it.score}/${nextLevel.score}"
                scorePercent = ((it.score.toFloat() / nextLevel.score.toFloat()) * 100).toInt()
            } else {
                nextLevelInfo = getString(R.string.mine_vip_next_text) + it.score
            }
            pb_my_level.progress = scorePercent
            tv_user_upgrade.text = nextLevelInfo

            tv_mine_version_name.text =
                String.format(getString(R.string.mine_app_version_name_text), ServiceUtil.getVersionName(context))
        }
    }

    /**
     * The cache key is the one saveMembers writes. An empty or missing string binds nothing, and
     * the error is logged and toasted either way.
     */
    override fun onError(errorMsg: String, code: Int) {
        // Fall back to the last cached members data
        val json = WuKongApplication.getContext().getSharedPreferences(PreferenceDelegate.prefsName(), Context.MODE_PRIVATE).getString(AppConfig.CheckState.membersCacheKey(), "")
        if (!json.isNullOrEmpty()){
            currentMembers = JsonUtil.fromJson<MembersBean>(json)
            bindMembersView()
        }
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    override fun onRequestFinish() {
    }

    /**
     * Reading this getter creates the presenter through the lazy holder the first time.
     */
    private val mPresenter: MembersPresenter get() = mPresenterLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter's view is detached before super.onDetach, after the fragment has left its
     * activity.
     */
    override fun onDetach() {
        mPresenter.detachView()
        super.onDetach()
    }

    /**
     * Nothing happens until a bean has loaded. The whole bean goes to the settings screen as the
     * "Data" extra.
     */
    private fun openSetUp() {

        val bean = currentMembers
        if (bean != null){
            val intent = Intent()
            val data = bean
            intent.putExtra("Data", data)
            intent.setClass(activity, SetUpActivity::class.java)
            startActivityForResult(intent, 0x00)
        }

    }

    private fun openAddressList(
    ) {
        val intent = Intent()
        intent.setClass(activity, MyAddressListActivity::class.java)
        startActivity(intent)
    }

    private fun openAbout() {
        val intent = Intent(context, AboutActivity::class.java)
        startActivity(intent)
    }

    private fun openHelpCenter() {
        val intent = Intent()
        intent.setClass(activity, HelpCenterActivity::class.java)
        startActivity(intent)
    }

    private fun openPersonalInfo() {
        val intent = Intent()
        intent.setClass(context, PersonalInfoActivity::class.java)
        // Uses the request code that SetUpActivity provides.
        startActivityForResult(intent, SetUpActivity.requestCode())
    }

    private fun openVipLevelDetail() {
        val bean = currentMembers
        if (bean != null){
            val intent = Intent()
            intent.setClass(activity, VipLevelDetailActivity::class.java)
            val bundle = Bundle()
            // putSerializable requires MembersBean to be Serializable; the bean is stored under
            // the key that VipLevelDetailActivity defines.
            bundle.putSerializable(VipLevelDetailActivity.getMembersBeanKey(), bean)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refreshEvent: RefreshEvent) {
        mPresenter.requestMembers()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Called from the background thread started in saveMembers, using the fragment's context at
     * that moment.
     */
    private fun queryMembersDao(context: Context?): MembersDao {
        return MembersDatabase.getDatabase(context!!).membersDao()
    }

    /**
     * Copies the bean into the preference-backed fields and into a UserInfoBean. Null values fall
     * back: realname becomes "" and the purchase amount "0", and an area_code that is not an
     * integer, such as "86a", becomes 0.
     */
    private fun saveMembers(bean: MembersBean) {
        userLevel = bean.current_level.level
        userViplevel = bean.agent_level.level
        userLevelDiscount = bean.current_level.discount
        userBalance = bean.balance
        userPurchcaseAmount = bean.puRchCaseAmount ?: "0"
        userPurchaseMoney = bean.purchase_money
        userRewardAmount = bean.rewardAmount
        userCommission = bean.commission
        userIsLicense = bean.is_license==1
        val user = UserInfoBean(
            bean.id, bean.accid, bean.username, bean.nickname,
            bean.realname ?: "", bean.email, bean.mobile, bean.gender,
            bean.score, bean.avatar, bean.area_code.toIntOrNull() ?: 0, bean.area,
            bean.province, bean.city, bean.address, bean.balance,
            bean.puRchCaseAmount ?: "0", bean.rewardAmount, bean.purchase_money, bean.commission, bean.recommend_code_invite_url, bean.recommend_code_invite_title, bean.recommend_code_invite_description
        )
        // The database insert runs on a new thread so the write stays off the main thread; nothing
        // waits for it or handles its failure.
        Thread(Runnable { queryMembersDao(context).insert(user) }).start()
        // This JSON copy is what onError reads back when a later request fails.
        WuKongApplication.getContext().getSharedPreferences(
            PreferenceDelegate.prefsName(),
            Context.MODE_PRIVATE
        ).edit().putString(AppConfig.CheckState.membersCacheKey(), JsonUtil.toJson(currentMembers)).apply()
    }
}
