/*
 * Binds reward rows for a list shown in one of two tab modes, picked by comparing tabType with
 * values from RewardListFragment.factory. convert fills a summary header for TYPE_TOP rows from
 * the adapter-wide level, totalText and hasMore fields, which the owner sets before binding. The
 * three card types get a card, an amount and an expiry line built by formatOutdateText from
 * getDayOffset and getDayLabel. In the default mode, TYPE_NORMAL rows also run a countdown and,
 * when it ends, move to the head of the list as TYPE_NORMAL_TOP. Started countdown views are
 * collected so cancelCountDown can stop them together.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean
import com.renvarex.wukong.mvp.model.RewardMultipleItem
import com.renvarex.wukong.ui.fragment.RewardListFragment
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.widget.NoStopCountDownView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UpgradeRewardAdapter constructor(data: MutableList<RewardMultipleItem>,private val tabType:Int) : BaseMultiItemQuickAdapter<RewardMultipleItem, BaseViewHolder>(data) {
    /**
     * Pattern for full date-time strings, used when a same-day expiry carries a time of day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Used by the header: shown as a level name in the yj mode, or as a raw number otherwise.
     */
    var level = 0
    var totalText = ""
    /**
     * When false, the last row hides its bottom connector line because nothing follows it.
     */
    var hasMore = false
    companion object {
        /**
         * Day offsets returned by getDayOffset; OTHER_DAY marks any offset that is shown as a
         * plain date instead of a relative label.
         */
        const val TODAY:Int = 0
        const val ONE_DAY_AFTER:Int = 1
        const val TWO_DAYS_AFTER:Int = 2
        const val THREE_DAYS_AFTER:Int = 3
        const val FOUR_DAYS_AFTER:Int = 4
        const val FIVE_DAYS_AFTER:Int = 5
        const val SIX_DAYS_AFTER:Int = 6
        const val OTHER_DAY:Int = 7
    }
    init {
        addItemType(RewardMultipleItem.TYPE_NORMAL, R.layout.item_upgrade_reward)
        addItemType(RewardMultipleItem.TYPE_NORMAL_NEXT, R.layout.item_upgrade_reward_next)
        addItemType(RewardMultipleItem.TYPE_NORMAL_TOP, R.layout.item_upgrade_reward_normal_top)
        addItemType(RewardMultipleItem.TYPE_TOP, R.layout.item_upgrade_reward_top)
    }
    override fun convert(helper: BaseViewHolder, item: RewardMultipleItem?) {
        var endDateText = ""
        when(helper.itemViewType){
            RewardMultipleItem.TYPE_TOP -> {
                // A header row carries a String in mData, not a bean, so this cast holds only for
                // TYPE_TOP items.
                helper.setText(R.id.itemTimeRemark, item!!.mData as String)
                // An empty total hides the whole bottom block, including the expiry notice.
                if (totalText.isNotEmpty()) {
                    helper.setVisible(R.id.lyBottom, true)
                    helper.setText(R.id.totalAmount, PriceFormatter.formatPriceString(totalText))
                    // The yj mode fills its format string with a level name from getLevelName, the
                    // other mode with the number itself, so level 2 gives either the name mapped
                    // to 2 or just 2.
                    val effectRes = if (tabType == RewardListFragment.factory.getYjModeValue()) R.string.lbExpireToast else R.string.expireToast
                    helper.setText(R.id.lbExpireEffect, if (tabType == RewardListFragment.factory.getYjModeValue()) {
                        String.format(mContext.getString(effectRes), getLevelName(level))
                    } else {
                        String.format(mContext.getString(effectRes), level)
                    })
                } else {
                    helper.setGone(R.id.lyBottom, false)
                }
            }
        }
        // All three card types share the same mode-dependent styling and the same amount and
        // expiry text.
        if ((helper.itemViewType == RewardMultipleItem.TYPE_NORMAL_NEXT) || (helper.itemViewType == RewardMultipleItem.TYPE_NORMAL_TOP) || (helper.itemViewType == RewardMultipleItem.TYPE_NORMAL)) {
            val title = if (tabType == RewardListFragment.factory.getYjModeValue()) {
                R.string.lbRewordTitle
            } else {
                R.string.rewordTitle
            }
            val remark = if (tabType == RewardListFragment.factory.getYjModeValue()) {
                R.string.lbRewordRemark
            } else {
                R.string.rewordRemark
            }
            val bg = if (tabType == RewardListFragment.factory.getYjModeValue()) {
                R.drawable.ic_gold_card
            } else {
                R.drawable.ic_black_card
            }
            helper.setBackgroundRes(R.id.ivContentBg, bg)
            helper.setText(R.id.title, title)
            helper.setText(R.id.desc, remark)
            val itemBean = item!!.mData as UpgradeFindRewordItemBean
            var baseDay = ""
            // The expiry line is based on time if present, then expired_at, falling back to
            // created_at.
            if (!itemBean.time.isNullOrEmpty()){
                baseDay = itemBean.time
            }else if(!itemBean.expired_at.isNullOrEmpty()){
                baseDay = itemBean.expired_at
            }else{
                baseDay = itemBean.created_at
            }
            endDateText = formatOutdateText(baseDay)
            helper.setText(R.id.amount, PriceFormatter.formatPriceString(itemBean.amount))
        }
        // Header rows leave endDateText empty and have no description view, so it is written only
        // to card rows.
        if (helper.itemViewType != RewardMultipleItem.TYPE_TOP) {
            helper.setText(R.id.description, endDateText)
        }

        when(helper.itemViewType){
            RewardMultipleItem.TYPE_NORMAL_NEXT->{
                // The bottom line is hidden only on the last row when no further page exists: with
                // five items and hasMore false, position 4 hides it. The top line is made
                // INVISIBLE, not GONE, on the first row so the layout keeps its space.
                helper.setVisible(R.id.bottomLine, !((helper.layoutPosition == data.size-1) && !hasMore))
                helper.getView<View>(R.id.topLine).visibility = if (helper.layoutPosition == 0) View.INVISIBLE else View.VISIBLE
            }
            RewardMultipleItem.TYPE_NORMAL->{
                helper.setVisible(R.id.bottomLine, !((helper.layoutPosition == data.size-1) && !hasMore))
                helper.getView<View>(R.id.topLine).visibility = if (helper.layoutPosition == 0) View.INVISIBLE else View.VISIBLE
            }
        }

        // Runs after the generic description was set, so in the default mode the countdown label
        // replaces the expiry text.
        if(helper.itemViewType == RewardMultipleItem.TYPE_NORMAL){
            if(tabType == RewardListFragment.factory.getDefaultMode()){
                helper.setVisible(R.id.countDownView, true)
                helper.setText(R.id.description, R.string.since_received)
                val itemBean = item!!.mData as UpgradeFindRewordItemBean
                val calendarTemp = Calendar.getInstance()
                // If parsing yields null the calendar keeps the current time, so the countdown
                // starts at about zero.
                val expireTime: Date? = DateUtils.dateTimeFormat.parse(itemBean.expired_at)
                expireTime?.let {
                    calendarTemp.time = it
                }
                countDownView = helper.getView(R.id.countDownView)
                // Each started view is kept so cancelCountDown can stop it later; the set ignores
                // a view added again when a row is rebound.
                countDownViews.add(countDownView!!)
                // Duration is the remaining time in milliseconds until expired_at.
                countDownView!!.startCountDown(calendarTemp.timeInMillis - System.currentTimeMillis())
                countDownView!!.setOnCountdownEndListener {
                    // Once the countdown ends, the item moves to the top of the list
                    val newItem = RewardMultipleItem(RewardMultipleItem.TYPE_NORMAL_TOP, itemBean)
                    // The position is read when the countdown ends, not when the row was bound,
                    // because rows may have moved since.
                    val adapterPosition = helper.adapterPosition
                    this.remove(adapterPosition)
                    this.addData(0, newItem)
                }
            }else{
                helper.setGone(R.id.countDownView, false)
                helper.setText(R.id.description, R.string.rewardValidFor6Month)
            }
        }
    }
    /**
     * Asks DateUtils for the offset in days from today; an in-range offset of exactly 7 equals
     * OTHER_DAY, so it is rendered as a plain date just like the out-of-range ones.
     */
    fun getDayOffset(toDateString: String):Int{
        val dayOffset = DateUtils.getDayOffset(toDateString)
        // Offsets outside -2..7 are shown as a plain date
        return if(dayOffset in -2..7){
            dayOffset
        }else{
            OTHER_DAY
        }
    }
    /**
     * Gives a relative label for offsets -2 through 6; any other value, including OTHER_DAY, gives
     * an empty string.
     */
    fun getDayLabel(offset:Int):String{
        return when(offset){
            TODAY -> "今天"
            -1 -> "昨天"
            -2 ->"前天"
            ONE_DAY_AFTER -> "一天后"
            TWO_DAYS_AFTER -> "二天后"
            THREE_DAYS_AFTER -> "三天后"
            FOUR_DAYS_AFTER -> "四天后"
            FIVE_DAYS_AFTER -> "五天后"
            SIX_DAYS_AFTER -> "六天后"
            else -> ""
        }
    }
    private var countDownView:NoStopCountDownView? = null
    private val countDownViews = mutableSetOf<NoStopCountDownView>()
    /**
     * Fills reward_outdate_text in one of three ways: OTHER_DAY reformats the date from yyyy-MM-dd
     * to yyyy.MM.dd, today adds hour and minute when DateUtils.hasTime reports a time, and any
     * other offset uses only the relative label.
     */
    fun formatOutdateText(baseDay:String):String{
        val offset = getDayOffset(baseDay)
        return  if(offset == OTHER_DAY){
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // parse reads only the leading yyyy-MM-dd part, so trailing time text is ignored; text
            // that does not match makes it throw ParseException.
            val parse = simpleDateFormat.parse(baseDay)
            val  d = SimpleDateFormat("yyyy.MM.dd").format(parse)
            String.format(mContext.getString(R.string.reward_outdate_text),d)
        }else if(offset == TODAY){
            if(DateUtils.hasTime(baseDay)){
                val calendarTemp = Calendar.getInstance()
                val expireTime: Date? = dateFormat.parse(baseDay)
                expireTime?.let {
                    calendarTemp.time = it
                }
                val minute = calendarTemp.get(Calendar.MINUTE)
                // Minutes are not zero-padded: a time of 9:05 puts 9 and 5 into the label.
                String.format(mContext.getString(R.string.reward_outdate_text),"${getDayLabel(getDayOffset(baseDay))}${calendarTemp.get(Calendar.HOUR_OF_DAY)}点${minute}分")
            }else{
                String.format(mContext.getString(R.string.reward_outdate_text),"${getDayLabel(getDayOffset(baseDay))}")
            }
        }else{
            String.format(mContext.getString(R.string.reward_outdate_text),"${getDayLabel(getDayOffset(baseDay))}")
        }
    }
    /**
     * Stops every countdown view collected in convert; the set itself is kept.
     */
    fun cancelCountDown(){
        countDownViews.forEach { it.cancel() }
    }
    /**
     * Maps levels 0 to 3 to display names; any other value gives an empty string.
     */
    fun getLevelName(level: Int):String{
        return when(level){
            0 -> "悟空掌柜"
            1 -> "三级"
            2 -> "二级"
            3 -> "一级"
            else -> ""
        }
    }
}
