/*
 * Runs the screen where a member picks a card level, sees its perks and pays for it by balance,
 * Alipay or WeChat Pay. Loading is chained: the members request runs first, and only
 * onMembersLoaded asks for the card list, so every later step can read the member's level, balance
 * and security settings. The card list becomes up to three card entries plus one perk page per
 * entry, kept in the same order so that a card's position matches its page. Buying goes from the
 * license check to an order request, then to the pay dialog, then to a balance or third-party
 * payment, and ends by opening BuyVipSuccessActivity and finishing this screen.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.event.UpdateWalletEvent
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.contract.CardOrderContract
import com.renvarex.wukong.mvp.contract.MembersContract
import com.renvarex.wukong.mvp.contract.PaymentContract
import com.renvarex.wukong.mvp.contract.VipCardContract
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.VipCardDataBean
import com.renvarex.wukong.mvp.bean.VipCardDataWarpBean
import com.renvarex.wukong.mvp.presenter.CardOrderPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.mvp.presenter.VipCardPresenter
import com.renvarex.wukong.ui.adapter.VipCardItemAdapter
import com.renvarex.wukong.ui.adapter.VipTqPagerAdapter
import com.renvarex.wukong.util.AliPay
import com.renvarex.wukong.util.DateUtil
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.SpaceItemDecoration
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WeChatPay
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.renvarex.wukong.widget.SpecDialog
import com.renvarex.wukong.widget.dialog.PasswordDialog

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_buy_vip_card.*
import kotlinx.android.synthetic.main.dialog_pay_type.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for four presenters; each response arrives through one of the overridden
 * callbacks below, which moves the purchase flow to its next step.
 */
class BuyVipCardActivity : BaseActivity(), MembersContract.MembersView, PaymentContract.PaymentView,
        VipCardContract.VipCardView, CardOrderContract.CardOrderView {
    companion object {
        /**
         * Key used both for the intent extra read in initData and for the saved-state bundle; it
         * holds the perk page to open first.
         */
        val upLevelKey = "upLevel"
    }

    /**
     * True until the first members response arrives; onLoadingShown and onSubscribe read it.
     */
    private var loading = true
    /**
     * Desired starting perk page, counted from 1; -1 means none was given, and onVipCardsLoaded
     * honours only values in 1..3.
     */
    private var initialCardIndex = -1
    /**
     * Each presenter is created on first access through the getters below; initView attaches all
     * four and onDestroy detaches them.
     */
    private val presenterLazy = lazy { VipCardPresenter() }
    private val membersPresenterLazy = lazy { MembersPresenter() }
    private val paymentPresenterLazy = lazy { PaymentPresenter() }
    private val orderPresenterLazy = lazy { CardOrderPresenter() }
    /**
     * Read through PreferenceDelegate under AppConfig.USER_IS_LICENSE, with false as its default;
     * the buy button checks it before creating an order.
     */
    private var userIsLicense by PreferenceDelegate(AppConfig.USER_IS_LICENSE, false)
    /**
     * Filled from the order response in onCardOrderLoaded and sent with every payment request
     * after that.
     */
    private var tradeNo = ""
    /**
     * Reset to balance each time the pay dialog opens, and changed by the dialog's three rows.
     */
    private var payType = AppConfig.PAY_BALANCE
    private var payPrice = "" // 支付金额
    private var payDialog: SpecDialog? = null
    private var members :MembersBean? = null

    /**
     * Raw card list from the server, kept for getReward; onError also uses it to tell whether the
     * first load has finished.
     */
    private var vipCards : ArrayList<VipCardDataBean>? = null

    /**
     * The perk name, content and icon arrays are read by position 0..2 while each card's perks are
     * built, so each needs at least three entries.
     */
    private lateinit var tqNames: Array<String>
    // 标签栏标题
    private lateinit var tqTitles: Array<String>
    private lateinit var tqContents: Array<String>
    private lateinit var tqIcons: Array<Int>
    /**
     * Card whose level drives the page shown and whose number goes into the order; it starts as
     * the last card built.
     */
    private var selectedCard: VipCardDataWarpBean.VipCard? = null

    override fun getLayoutId(): Int = R.layout.activity_buy_vip_card

    /**
     * Needs members to be set, which holds because onMembersLoaded sets it before requesting
     * cards. Builds the wrapped data once, wires the horizontal card list, the perk pager and the
     * tab strip to the same list of perk groups, and then picks the first page.
     */
    override fun onVipCardsLoaded(data: ArrayList<VipCardDataBean>) {

        mStatusView!!.showContent()

        val level = members!!.agent_level.level

        vipCards = data

        val vipCardDataWarpBean = buildCardWrap(data)


        val vipCardItemAdapter = VipCardItemAdapter(R.layout.item_vip_card, vipCardDataWarpBean.cards, level)

        rv_card_num.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_card_num.addItemDecoration(SpaceItemDecoration(ScreenInfo.dpToPx(9f)!!))
        rv_card_num.adapter = vipCardItemAdapter
        vipCardItemAdapter.setOnItemChildClickListener { adapter, view, position ->

            selectedCard?.select = false

            // The old card is deselected before the new one is marked, so only one card shows as
            // selected after the refresh.
            selectedCard = adapter.getItem(position) as VipCardDataWarpBean.VipCard

            selectedCard!!.select = true

            vipCardItemAdapter.notifyDataSetChanged()

            // The page shown is the higher of the card level and the member's own level, capped at
            // 3 because there are three pages. Example: a level 2 member tapping the level 1 card
            // gets page index 1; a level 4 member tapping any card gets page index 2.
            var cardLevel = if (selectedCard!!.level <= level) {
                level
            } else {
                selectedCard!!.level
            }

            if (cardLevel >= 4) {
                cardLevel = 3
            }

            vp_vip_gife.currentItem = cardLevel - 1
        }

        // The pager and the navigator below both count from tqs, so tab i and page i show the same
        // perk group.
        val adapter = VipTqPagerAdapter(supportFragmentManager, vipCardDataWarpBean.tqs)

        vp_vip_gife.adapter = adapter


        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.rightPadding = 15
        commonNavigator.leftPadding = 15
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = vipCardDataWarpBean.tqs.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(this@BuyVipCardActivity)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = ScreenInfo.dpToPx(3f)!!.toFloat()
                indicator.setColors(resources.getColor(R.color.vip_tab_indicator_color))

                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ColorTransitionPagerTitleView(this@BuyVipCardActivity)
                clipPagerTitleView.normalColor = resources.getColor(R.color.vip_tab_un_select_text_color)

                clipPagerTitleView.selectedColor = resources.getColor(R.color.text_color)

                clipPagerTitleView.textSize = 16f

                // Titles come from tqTitles by position, so that array needs as many entries as
                // there are perk groups.
                clipPagerTitleView.setText(tqTitles[index])

                clipPagerTitleView.setOnClickListener {
                    vp_vip_gife.currentItem = index
                }

                return clipPagerTitleView
            }
        }


        mi_sty_tab.navigator = commonNavigator

        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Puts a spacer between tab titles; see DividerDrawable.
        titleContainer.dividerDrawable = DividerDrawable()

        // Binds the indicator to the pager so that swipes and tab taps stay in step.
        ViewPagerHelper.bind(mi_sty_tab, vp_vip_gife)

        // Without a usable start index, or with fewer than three cards or perk groups, the last
        // page opens. Example: no extra and three cards give index 2; an extra of 2 with three
        // cards and three groups gives index 1.
        if (initialCardIndex !in 1..3 || vipCardDataWarpBean.cards.size < 3 || vipCardDataWarpBean.tqs.size < 3) {
            vp_vip_gife.currentItem = vipCardDataWarpBean.cards.size - 1
        } else {
            vp_vip_gife.currentItem = initialCardIndex - 1;
        }
    }

    /**
     * Linear search that returns the first card with the given level, or null when none matches.
     */
    private fun findCardByLevel(cards: ArrayList<VipCardDataBean>, level: Int): VipCardDataBean? {

        for (index in cards) {
            if (index.level == level) {
                return index
            }
        }
        return null
    }


    /**
     * Tries levels 1 to 3 in order and skips a missing level in both loops, so cards and perk
     * groups stay aligned by list index. With level 3 missing, for example, the result holds two
     * cards and two groups.
     */
    private fun buildCardWrap(cards: ArrayList<VipCardDataBean>): VipCardDataWarpBean {
        val newCards = ArrayList<VipCardDataWarpBean.VipCard>()
        val tqses = ArrayList<ArrayList<VipCardDataWarpBean.VipTQ>>()

        val maxShowLevel = members!!.agent_level.level


        // 构建cards
        for (index in 0..2) {
            val card = findCardByLevel(cards, index + 1) ?: continue

            // The title and the price follow the higher of the card level and the member level, so
            // cards at or below the member's level show the member's own level and price. The
            // fourth argument is true only for the level 3 slot.
            newCards.add(VipCardDataWarpBean.VipCard(
                    buildPriceTitle(card.level, maxShowLevel),
                    getProductPrice(cards, if (index + 1 > maxShowLevel) index + 1 else maxShowLevel),
                    card.product_number,
                    index == 2,
                    card.level
            ))

        }

        // The selection defaults to the last card, which matches the last page that
        // onVipCardsLoaded opens when no start index is given.
        if (newCards.size > 0) {
            selectedCard = newCards[newCards.size - 1]
        }

        // Levels 1..3 are tried, the same as the cards above, so each card has its perk group.
        for (index in 0..2) {
            // 获取当前card对象
            val card = findCardByLevel(cards, index + 1) ?: continue

            val newTqs = ArrayList<VipCardDataWarpBean.VipTQ>()
            // Each group has three perks: the first two show the layer 1 and layer 2 percents, and
            // the third shows the reward (defaulting to "0" when null) and the reward date text
            // instead of a percent.
            for (i in 0..2) {
                val pL = when (i) {
                    0 -> "${card.platform_layer1_percent}%"
                    1 -> "${card.platform_layer2_percent}%"
                    else -> ""
                }
                val pB = when (i) {
                    0 -> R.drawable.shape_vip_card_tq
                    1 -> R.drawable.shape_vip_card_tq2
                    else -> R.drawable.shape_vip_card_tq3
                }
                var reward: String = ""
                var remark: String = ""

                if (i == 2) {
                    reward = card.reward ?: "0"
                    remark = formatRewardDate(card.date)
                }


                newTqs.add(VipCardDataWarpBean.VipTQ(
                        tqIcons[i],
                        tqNames[i],
                        tqContents[i],

                        pL,
                        remark,
                        reward,

                        pB,
                        card.level
                ))

            }
            tqses.add(newTqs)
        }

        return VipCardDataWarpBean(newCards, tqses)

    }

    /**
     * Cards above the member's level use the next-price string with the card level; the others use
     * the current-price string with the member level. Example: for a level 2 member, card 3 gives
     * next-price with 3, and card 1 gives current-price with 2.
     */
    private fun buildPriceTitle(level: Int, maxShowLevel: Int): String {
        val title = if (level > maxShowLevel) R.string.vip_card_next_price else R.string.vip_card_current_price
        val price = if (level > maxShowLevel) level else maxShowLevel

        return String.format(getString(title), price)

    }

    /**
     * Level 4 and above has no card in the list, so its price comes from members.agent_rule; a
     * level with no matching card gives an empty string.
     */
    private fun getProductPrice(cards: ArrayList<VipCardDataBean>, level: Int): String {
        return if (level >= 4) {
            members!!.agent_rule.product_price
        } else {
            findCardByLevel(cards, level)?.product_price ?: ""
        }
    }


    /**
     * Maps a day difference of 0..6 to Chinese text running from "today" to "within seven days";
     * any other value gives an empty string, which formatRewardDate uses as its signal.
     */
    private fun getDayRangeText(index: Int) = when (index) {
        0 -> "今天"
        1 -> "两天内"
        2 -> "三天内"
        3 -> "四天内"
        4 -> "五天内"
        5 -> "六天内"
        6 -> "七天内"
        else -> ""
    }

    /**
     * A blank date gives an empty string. A difference of 0 gives the day text plus hour and
     * minute and a trailing "before" marker; 1..6 gives only the day text; any other difference
     * falls through to the full year, month and day. Example: a difference of 3 yields only the
     * text for "within four days".
     */
    private fun formatRewardDate(date: String?): String {
        var content = ""
        if (DateUtil.isBlankDate(date)) {
            return content
        }

        val rewardTime: Calendar = Calendar.getInstance()
        val dayDif = DateUtil.getDayDiff(date)
        content += getDayRangeText(dayDif)
        if (dayDif == 0) {

            // Same-day dates are parsed with the time format and other dates with the day format,
            // so each format must match the string the server sends in that case.
            rewardTime.time = DateUtil.getTimeFormat().parse(date)


            content += String.format(
                    getString(R.string.time_format_text),
                    rewardTime.get(Calendar.HOUR_OF_DAY),
                    rewardTime.get(Calendar.MINUTE))
            content += "前"
        } else if(TextUtils.isEmpty(content)) {
            rewardTime.time = DateUtil.getDayFormat().parse(date)

            content += String.format(
                    getString(R.string.month_format_text),
                    rewardTime.get(Calendar.YEAR),
                    rewardTime.get(Calendar.MONTH) + 1,
                    rewardTime.get(Calendar.DAY_OF_MONTH))
        }
        return content
    }


    /**
     * Reads tradeNo and payPrice from onCardOrderLoaded, so it is reached only from the pay
     * dialog, which opens after the order exists.
     */
    private fun payCard() {
        when (payType) {
            // 如果是 余额支付
            AppConfig.PAY_BALANCE -> {
                // Both amounts are parsed with toFloat, so they must be plain decimal strings; a
                // price above the balance stops here with an error toast.
                val bd1 = payPrice.toFloat()
                val bd2 = members!!.balance.toFloat()
                // 余额不足~~
                if (bd1 > bd2) {
                    ToastUtil.showError(getString(R.string.error_balance_text))
                } else {
                    // A password is asked for only when both flags are 1; otherwise the balance
                    // payment is sent at once, and a member with no password set also gets a tip
                    // to set one.
                    val securityMode = members!!.security_mode

                    //0未设定安全密码；1已设定安全密码
                    val hasSecurity = members!!.has_security
                    //需要安全密码且已设置密码时，输入密码支付
                    if (securityMode == 1 && hasSecurity == 1) {
                        showPasswordDialog()
                    } else {
                        requestPayStatus()
                        if (hasSecurity == 0) {
                            ToastUtil.showTip(getString(R.string.set_safe_tip_text))
                        }
                    }
                }
            }
            // 如果是支付宝 微信支付
            else -> {
                // A third-party payment first asks the server for a pay order; the reply reaches
                // onPayOrderLoaded with the token that the payment SDK needs.
                getPaymentPresenter().requestPayOrder(
                        hashMapOf("trade_no" to tradeNo,
                                "pay_type" to payType,
                                "money" to payPrice,
                                "sense" to 0,
                                "description" to "购买会员卡"))
            }
        }
    }

    /**
     * Chooses the success screen by the payType in effect when the payment confirms.
     */
    private fun proceedPay() {
        if (payType == AppConfig.PAY_BALANCE) {
            openSuccessWithBalance()
        } else {
            openSuccessWithThirdParty()
        }
    }



    /**
     * Clears loading first so that later loading and subscribe callbacks go through, and posts
     * UpdateWalletEvent for any listener. The displayed name falls back from real name to nickname
     * to mobile.
     */
    override fun onMembersLoaded(data: MembersBean) {
        loading = false
        EventBus.getDefault().post(UpdateWalletEvent())
        members = data
        GlideApp.with(this)
                .load(data.avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.instance.getDefaultAvatarBitmap()))
                .into(iv_user_icon)
        tv_user_name.text =   if (!data.realname.isNullOrEmpty()) {
            data.realname
        } else if (!data.nickname.isNullOrEmpty()) {
            data.nickname
        } else {
            data.mobile
        }

        tv_earn_count.text = data.commission

        tv_invite_count.text = data.recommendNumber.toString()

        // Levels 1..4 have a badge; any other level hides the icon.
        val badgeRes = when (data.agent_level.level) {
            1 -> R.drawable.icon_profile_vip1
            2 -> R.drawable.icon_profile_vip2
            3 -> R.drawable.icon_profile_vip3
            4 -> R.drawable.icon_profile_vip4
            else -> -1
        }
        if (badgeRes != -1) {
            iv_vip_icon.visibility = View.VISIBLE
            GlideApp.with(this)
                    .load(badgeRes)
                    .into(iv_vip_icon)
        } else {
            iv_vip_icon.visibility = View.GONE
        }

        // Card data is requested only here, after members is set, because onVipCardsLoaded and
        // buildCardWrap read the member's level.
        getPresenter().requestVipCardData()
    }


    override fun initData() {
        // When saved state is present, onRestoreInstanceState overrides this value.
        initialCardIndex = intent.getIntExtra(upLevelKey, -1)

        tqNames = resources.getStringArray(R.array.array_tq)
        tqTitles = resources.getStringArray(R.array.array_tq_title)
        tqContents = resources.getStringArray(R.array.array_tq_content)
        tqIcons = arrayOf(R.drawable.icon_yewu_vip_jianjie, R.drawable.icon_yewu_vip_zhijie, R.drawable.icon_yewu_vip_kezhaohu)

    }

    /**
     * Keeps the starting page across recreation, paired with onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            initialCardIndex = savedInstanceState.getInt(upLevelKey, -1)
        }
    }


    override fun start() {
        mStatusView!!.showLoading()
        getMembersPresenter().requestMembers()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putInt(upLevelKey, initialCardIndex)
    }


    /**
     * Every presenter is attached here, and the buy button goes through the license check before
     * any order is created.
     */
    override fun initView() {
        getPresenter().attachView(this)
        getMembersPresenter().attachView(this)
        getOrderPresenter().attachView(this)
        getPaymentPresenter().attachView(this)
        tv_vip_card_buy.setOnClickListener(LicenseCheckClickListener())
        // 设置共同状态view
        mStatusView = mv_buy_vip_info
    }

    private fun getPresenter() = presenterLazy.value
    private fun getMembersPresenter() = membersPresenterLazy.value
    private fun getPaymentPresenter() = paymentPresenterLazy.value
    private fun getOrderPresenter() = orderPresenterLazy.value

    private fun isUserLicensed(): Boolean {
        return userIsLicense
    }

    private fun openIdentityVerification() {
        val intent = Intent()
        intent.setClass(this, IdentityActivity::class.java)
        startActivity(intent)
    }

    /**
     * Creates an order of type 0 with the selected card's number; selectedCard must already be set
     * by buildCardWrap or by a tap.
     */
    private fun requestCardOrder() {
        getOrderPresenter().createCardOrder(hashMapOf("type" to 0,"membership_card_number" to selectedCard!!.num))
    }

    /**
     * Stores the order details that payCard and the payment requests read, then opens the pay
     * dialog.
     */
    override fun onCardOrderLoaded(data: BuyCardOrderBean) {
        tradeNo = data.trade_no
        payPrice = data.pay_price
        showPayDialog()
    }


    override fun onDestroy() {
        getPresenter().detachView()
        getMembersPresenter().detachView()
        getOrderPresenter().detachView()
        getPaymentPresenter().detachView()
        super.onDestroy()
    }

    /**
     * Each opening starts with balance selected. The three rows act as one exclusive choice, and
     * the confirm button hands off to payCard with whatever payType is set at that moment.
     */
    private fun showPayDialog() {
        payType = AppConfig.PAY_BALANCE
        payDialog = SpecDialog(this).apply {
            setContentView(R.layout.dialog_pay_type)
            contentView!!.tv_pay_balance.text = String.format(getString(R.string.vip_buy_card_balance_text), members!!.balance)
            contentView!!.tv_pay_money.text = String.format(getString(R.string.price_unit_text), payPrice)
            contentView!!.tv_pay_require.setOnClickListener { payCard() }
            contentView!!.findViewById<ImageView>(R.id.iv_dialog_cancel)
                    .setOnClickListener { payDialog!!.dismiss() }
            val aliView = contentView!!.cb_ali
            val wxView = contentView!!.cb_wechat
            val walletView = contentView!!.cb_wallet
            walletView.isSelected = true
            contentView!!.lly_ali.setOnClickListener {
                payType = AppConfig.PAY_ALI
                aliView.isSelected = true
                wxView.isSelected = false
                walletView.isSelected = false
            }
            contentView!!.lly_wx.setOnClickListener {
                payType = AppConfig.PAY_WECHAT
                aliView.isSelected = false
                wxView.isSelected = true
                walletView.isSelected = false
            }
            contentView!!.lly_balance.setOnClickListener {
                payType = AppConfig.PAY_BALANCE
                aliView.isSelected = false
                wxView.isSelected = false
                walletView.isSelected = true
            }
            show()
        }
    }

    /**
     * Dismisses the pay dialog, then passes the token to the SDK for the chosen type. The WeChat
     * token is parsed as a JSON object into a map, while the Alipay token is passed as it is.
     * Cancelling does nothing, and errors become toasts.
     */
    override fun onPayOrderLoaded(data: PayOrderBean) {
        if (payDialog != null) {
            if (payDialog!!.isShowing)
                payDialog!!.dismiss()
        }
        when (payType) {
            AppConfig.PAY_WECHAT -> {
                val map = Gson().fromJson<HashMap<String, Any>>(data.token,
                        object : TypeToken<HashMap<String, Any>>() {

                        }.type)
                val wPay = WeChatPay()
                wPay.init(this.applicationContext, AppConfig.WECHAT_APP_ID)
                WeChatPay().getInstance().pay(map, object : WeChatPay.PayListener {
                    override fun onSuccess() {
                        payAfterConfirm()
                    }

                    override fun onCancel() {

                    }

                    override fun onError(errCode: Int) {
                        if (errCode == WeChatPay.ERROR_NO_OR_LOW_WX) {
                            ToastUtil.showError("未安装微信或微信版本过低")
                        } else if (errCode == WeChatPay.ERROR_PAY_PARAM) {
                            ToastUtil.showError("参数错误")
                        } else if (errCode == WeChatPay.ERROR_PAY) {
                            ToastUtil.showError("支付失败")
                        }
                    }

                })

            }
            AppConfig.PAY_ALI -> {
                AliPay(this, data.token, object : AliPay.PayListener {
                    override fun onDealing() {

                    }

                    override fun onSuccess() {
                        payAfterConfirm()
                    }

                    override fun onCancel() {

                    }

                    override fun onError(errCode: Int) {
                        if (errCode == AliPay.ERROR_RESULT) {
                            ToastUtil.showError("支付失败:支付结果解析错误")
                        } else if (errCode == AliPay.ERROR_NETWORK) {
                            ToastUtil.showError("支付失败:网络连接错误")
                        } else if (errCode == AliPay.ERROR_PAY) {
                            ToastUtil.showError("支付错误:支付码支付失败")
                        } else {
                            ToastUtil.showError("支付错误")
                        }
                    }

                }).doPay()
            }
        }
    }

    private fun payAfterConfirm() {
        proceedPay()
    }

    /**
     * Only a true state closes the dialog and opens the success screen; a false state leaves the
     * dialog open.
     */
    override fun onPayStateChanged(state: Boolean) {
        if (state) {
            if (payDialog != null) {
                if (payDialog!!.isShowing)
                    payDialog!!.dismiss()
            }
            payAfterConfirm()
        }
    }

    /**
     * Looks up the raw card that matches the selected level; a missing card or an empty reward
     * gives "0". Both vipCards and selectedCard must be set.
     */
    private fun getReward(): String {
        val findCard: VipCardDataBean? = vipCards!!.firstOrNull { it.level == selectedCard!!.level }

        var reward = findCard?.reward

        if (reward.isNullOrEmpty()) {
            reward = "0"
        }
        return reward!!
    }

    /**
     * Both success paths pass the member and the reward and then call finish(), which removes this
     * screen from the back stack. The balance path sets the balance flag; the third-party path
     * sends the pay type as text along with the trade number.
     */
    private fun openSuccessWithBalance() {
        val intent = Intent()
        intent.setClass(this, BuyVipSuccessActivity::class.java)
        intent.putExtra(BuyVipSuccessActivity.KEY_IS_BALANCE_PAY, true)
        intent.putExtra(BuyVipSuccessActivity.KEY_MEMBERS, members)
        intent.putExtra(BuyVipSuccessActivity.KEY_REWARD, getReward())
        startActivity(intent)
        finish()
    }

    private fun openSuccessWithThirdParty() {
        val intent = Intent()
        intent.setClass(this, BuyVipSuccessActivity::class.java)
        intent.putExtra(BuyVipSuccessActivity.KEY_PAY_TYPE, "$payType")
        intent.putExtra(BuyVipSuccessActivity.KEY_TRADE_NO, tradeNo)
        intent.putExtra(BuyVipSuccessActivity.KEY_MEMBERS, members)
        intent.putExtra(BuyVipSuccessActivity.KEY_REWARD, getReward())
        startActivity(intent)
        finish()
    }


    /**
     * Balance payment without a password, identified only by the trade number.
     */
    private fun requestPayStatus() {
        getPaymentPresenter().payByBalance(hashMapOf("trade_no" to tradeNo))
    }

    /**
     * Sends the same balance request with the entered password added.
     */
    private fun payWithPassword(pwd: String) {
        getPaymentPresenter().payByBalance(hashMapOf("trade_no" to tradeNo, "password" to pwd))
    }

    private fun showPasswordDialog() {
        val inputPasswordDialog = PasswordDialog(this).apply {
            setListener(object : PasswordDialog.Listener {
                override fun onPasswordInput(password: String) {
                    payWithPassword(password)
                }

            })
        }
        inputPasswordDialog.show()
    }

    /**
     * Before the card list arrives, the status view switches to its error state; after that, the
     * content stays and only a toast and a log entry appear.
     */
    override fun onError(errorMsg: String, code: Int) {
        if (vipCards == null) {
            mStatusView!!.showError()
        }
        com.orhanobut.logger.Logger.e(errorMsg)
        ToastUtil.showError(errorMsg)
    }

    /**
     * While loading is true, the MembersView default is skipped here and in onSubscribe, so
     * neither default runs during the first members request.
     */
    override fun onLoadingShown() {
        if (!loading) {
            super<MembersContract.MembersView>.onLoadingShown()
        }
    }

    override fun onSubscribe(d: Disposable) {
        if (!loading) {
            super<MembersContract.MembersView>.onSubscribe(d)
        }
    }

    /**
     * Licensed users go straight to order creation; others get a confirm dialog that leads to
     * IdentityActivity and cannot be closed by touching outside it.
     */
    private inner class LicenseCheckClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (isUserLicensed()) {
                requestCardOrder()
            } else {
                val dlg = DialogUtil.createConfirmDialog(this@BuyVipCardActivity,
                        getString(R.string.warn_desc_text),
                        getString(R.string.error_setup_license),
                        getString(R.string.license_to_set)) {
                    openIdentityVerification()
                }
                dlg.setCanceledOnTouchOutside(false)
                dlg.show()
            }
        }
    }


    /**
     * ColorDrawable() has no color set, so it draws nothing; its 17dp intrinsic width serves as
     * the gap between tab titles.
     */
    private class DividerDrawable : ColorDrawable() {

        override fun getIntrinsicWidth(): Int {
            return ScreenInfo.dpToPx(17f)!!
        }
    }
}
