/*
 * Shows the detail of one or more after-sale orders whose ids arrive as an intent extra, one page
 * per id. Two pagers are built from the same id list: vp_status holds the status cards and
 * vp_content holds one AfterSaleDetailFragment per id. Selecting a status card moves the content
 * pager to the same position. Loaded beans reach the activity through refreshStatusList, which
 * fills the beans slot for that id and redraws its card, description and buttons; the left and
 * right buttons pass their current label to the current fragment as the action to perform.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.ui.fragment.AfterSaleDetailFragment
import utils.DisplayUtils
import com.renvarex.wukong.util.ServiceUtil

import kotlinx.android.synthetic.main.activity_after_sale_detail.*

import java.text.SimpleDateFormat
import java.util.ArrayList

class AfterSaleDetailActivity : BaseActivity() {

    /**
     * Indexed like postSaleIds, so position N in either pager and fragments[N] all belong to
     * postSaleIds[N].
     */
    private val fragments = ArrayList<AfterSaleDetailFragment>()
    private var postSaleIds = ArrayList<Int>()
    /**
     * One inflated card per id, in postSaleIds order; refreshStatusList writes into these by
     * index.
     */
    private val statusViews = ArrayList<View>()
    /**
     * Filled only when there is more than one id, so it stays empty for a single order.
     */
    private val indicatorViews = ArrayList<View>()
    /**
     * Starts as all nulls, one slot per id, and a slot is filled only when refreshStatusList
     * receives a bean with the matching id; readers must handle a slot that is still null.
     */
    private var beans: Array<AfterSaleDetailBean?>? = null

    companion object AfterSaleDetailLauncher {
        /**
         * Parses updated_at, so that field must use this pattern or parse throws a ParseException.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        @SuppressLint("SimpleDateFormat")
        private val chineseDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

        /**
         * Callers must always supply the id list under this key, because initData reads it back
         * without a fallback.
         */
        fun start(context: Context, postSaleIdList: ArrayList<Int>) {
            val intent = Intent(context, AfterSaleDetailActivity::class.java)
            intent.putExtra("key_post_sale_id_list", postSaleIdList)
            context.startActivity(intent)
        }

        fun startWithFlags(context: Context, postSaleIdList: ArrayList<Int>) {
            val intent = Intent(context, AfterSaleDetailActivity::class.java)
            intent.putExtra("key_post_sale_id_list", postSaleIdList)
            // NEW_TASK lets a non-Activity context, such as an application or service context,
            // start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale_detail
    }

    /**
     * Runs before initView's pager setup reads postSaleIds, so the beans array and the id list
     * share one size.
     */
    override fun initData() {
        // The list comes from start or startWithFlags; a launch without this extra gives null here
        // and fails on assignment to the non-null field.
        postSaleIds = intent.getIntegerArrayListExtra("key_post_sale_id_list")
        beans = arrayOfNulls(postSaleIds.size)
    }

    override fun initView() {
        initViewPager()

        tv_contact_us.setOnClickListener { this.onContactUsClick(it) }
        tv_left_btn.setOnClickListener { this.onLeftButtonClick(it) }
        tv_right_btn.setOnClickListener { this.onRightButtonClick(it) }
    }

    override fun loadData() {

    }

    /**
     * Hiding only the shadow and container leaves the buttons' own visibility unchanged, so
     * showing again must reset both buttons to visible, undoing any earlier hide of a single
     * button.
     */
    fun setOperationBarVisible(visible: Boolean) {
        if (visible) {
            iv_shadow.visibility = View.VISIBLE
            ll_operation.visibility = View.VISIBLE
            tv_left_btn.visibility = View.VISIBLE
            tv_right_btn.visibility = View.VISIBLE
        } else {
            iv_shadow.visibility = View.GONE
            ll_operation.visibility = View.GONE
        }
    }

    fun onContactUsClick(view: View) {
        // The bean for the current status page must already be loaded; the !! throws while its
        // slot is still null.
        val beanItem = beans!![vp_status.currentItem]
        ServiceUtil.connectCustomerService(this, beanItem!!.short_no, "售后详情")
    }

    fun onLeftButtonClick(view: View) {
        // The label text is the action key, so the label chosen by updateBottomButtons or
        // updateOperationButtons decides what the fragment does.
        fragments[vp_status.currentItem].handleAction(tv_left_btn.text.toString())
    }

    fun onRightButtonClick(view: View) {
        fragments[vp_status.currentItem].handleAction(tv_right_btn.text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Uses the content pager's position, which matches vp_status after a card selection
        // because onPageSelected moves vp_content to the same index.
        fragments[vp_content.currentItem].onActivityResult(requestCode, resultCode, data)
    }

    fun expandAppBar() {
        app_bar.setExpanded(true, true)
    }

    fun showRejectReason(bean: AfterSaleDetailBean) {
        // A null or empty remark hides the line, so no empty prefix text is shown.
        if (!bean.operator_remark.isNullOrEmpty()) {
            tv_no_pass_reason.visibility = View.VISIBLE
            tv_no_pass_reason.text = "客服留言：" + "${bean.operator_remark}"
        } else {
            tv_no_pass_reason.visibility = View.GONE
        }
    }

    fun formatRemainingTime(remaining_time: Int): String {
        val left_seconds = remaining_time % 60
        val left_minutes = (remaining_time - left_seconds) % (24 * 60)
        val left_hours = (remaining_time - left_minutes - left_seconds) / (24 * 60)
        val left_minutes2 = left_minutes / 60
        return "${String.format("%01d", left_hours)}天${String.format(
            "%02d",
            left_minutes2
        )}小时${String.format("%02d", left_seconds)}分"
    }

    /**
     * Every id equal to the bean's id gets the bean, so a repeated id updates each of its cards.
     * Only the card currently shown also redraws the description area through renderStatus; other
     * matches update just their card text.
     */
    fun refreshStatusList(afterSaleBean: AfterSaleDetailBean) {
        for (i in 0 until postSaleIds.size) {
            if (postSaleIds[i] == afterSaleBean.id) {
                beans?.set(i, afterSaleBean)
                if (i == vp_status.currentItem) {
                    renderStatus(afterSaleBean)
                }
                val view = statusViews[i]
                view.findViewById<TextView>(R.id.tv_status_name).text = afterSaleBean.post_status_name
                // Self-service orders below status 3 choose the card subtitle by
                // autonomy_sale_status; other values of that status leave the subtitle untouched.
                if (afterSaleBean.autonomy_sale == 1 && afterSaleBean.sale_order_status < 3) {
                    when (afterSaleBean.autonomy_sale_status) {
                        0, 2 -> {
                            view.findViewById<TextView>(R.id.tv_update_time).text =
                                "还剩${formatRemainingTime(afterSaleBean.remaining_time)}"
                        }
                        1 -> {
                            updateStatusItem(afterSaleBean, view)
                        }
                    }
                } else {
                    updateStatusItem(afterSaleBean, view)
                }
            }
        }
    }

    fun updateStatusItem(afterSaleBean: AfterSaleDetailBean, view: View) {
        // Branches are checked in order, so status 2 shows close_reason whatever the sale_type;
        // for example sale_type 1 with status 0 falls to the third branch and shows the remaining
        // time.
        when {
            afterSaleBean.sale_order_status == 2 -> {
                view.findViewById<TextView>(R.id.tv_update_time).text = afterSaleBean.close_reason
            }
            (afterSaleBean.sale_type == 1 || afterSaleBean.sale_type == 2) && afterSaleBean.sale_order_status == 3 -> {
                view.findViewById<TextView>(R.id.tv_update_time).text =
                    "商家签收后会在3天内操作退款给您"
            }
            (afterSaleBean.sale_type == 1 || afterSaleBean.sale_type == 2 || afterSaleBean.sale_type == 5 || afterSaleBean.sale_type == 6) && afterSaleBean.sale_order_status == 0 -> {
                view.findViewById<TextView>(R.id.tv_update_time).text =
                    "还剩${formatRemainingTime(afterSaleBean.remaining_time)}"
            }
            else -> {
                // Reformats updated_at from the dash pattern into the localized pattern, dropping
                // the seconds.
                view.findViewById<TextView>(R.id.tv_update_time).text =
                    chineseDateFormat.format(dateTimeFormat.parse(afterSaleBean.updated_at))
            }
        }
    }

    fun updateStatusDescription(afterSaleBean: AfterSaleDetailBean) {
        // The first matching status wins. Status 4 shows text only for sale_type 1, 2, 5 or 6, and
        // any other status or pairing hides both text views.
        when {
            afterSaleBean.sale_order_status == 0 -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "请按时退回并填写退货信息，超时会自动关闭售后单"
                tv_no_pass_reason.visibility = View.GONE
            }
            afterSaleBean.sale_order_status == 2 -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "请尽快填写正确的物流信息，超时会自动关闭售后单"
                showRejectReason(afterSaleBean)
            }
            afterSaleBean.sale_order_status == 3 -> {
                // Sale types 5 and 6 get exchange wording, 1 and 2 get refund wording, and other
                // types hide the text before the reject reason is checked.
                when (afterSaleBean.sale_type) {
                    5, 6 -> {
                        tv_status_desc.visibility = View.VISIBLE
                        tv_no_pass_reason.visibility = View.GONE
                        if (afterSaleBean.sale_type == 5) {
                            tv_status_desc.text = "待物流有运输信息，商家将在2个工作日内为您发出换货商品"
                        } else {
                            tv_status_desc.text = "如果商家收到货并验货无误，将在2个工作日内发出换货商品"
                        }
                    }
                    1, 2 -> {
                        tv_status_desc.visibility = View.VISIBLE
                        tv_status_desc.text =
                            "如果商家收到货并验货无误，将操作退款给您，若超时未收到退款，可以联系官方客服核实。"
                        tv_no_pass_reason.visibility = View.GONE
                    }
                    else -> {
                        tv_status_desc.visibility = View.GONE
                        tv_no_pass_reason.visibility = View.GONE
                    }
                }
                // Runs after the sale_type branch, so a non-empty operator remark shows again even
                // where that branch hid it.
                showRejectReason(afterSaleBean)
            }
            afterSaleBean.sale_order_status == 5 -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "已手动取消售后，售后单关闭"
                tv_no_pass_reason.visibility = View.GONE
            }
            afterSaleBean.sale_order_status == 6 -> {
                tv_status_desc.visibility = View.VISIBLE
                when {
                    // A null or empty close reason falls back to the fixed cancel message.
                    afterSaleBean.close_reason.isNullOrEmpty() -> {
                        tv_status_desc.text = "已手动取消售后，售后单关闭"
                    }
                    else -> tv_status_desc.text = afterSaleBean.close_reason
                }
                showRejectReason(afterSaleBean)
            }
            afterSaleBean.sale_order_status == 7 -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "因为您超过3天未处理，此次的售后申请已自动关闭，您可以在有效期（已签收后7天）内再次申请"
                tv_no_pass_reason.visibility = View.GONE
            }
            afterSaleBean.sale_order_status == 4 && (afterSaleBean.sale_type == 1 || afterSaleBean.sale_type == 2) -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "客服已操作退款，退款会原路退回您的支付账户，请留意退款到账信息哦"
                tv_no_pass_reason.visibility = View.GONE
            }
            afterSaleBean.sale_order_status == 4 && (afterSaleBean.sale_type == 5 || afterSaleBean.sale_type == 6) -> {
                tv_status_desc.visibility = View.VISIBLE
                tv_status_desc.text = "商家已发货，请留意物流信息"
                tv_no_pass_reason.visibility = View.GONE
            }
            else -> {
                tv_status_desc.visibility = View.GONE
                tv_no_pass_reason.visibility = View.GONE
            }
        }
        // The notice line is handled after the status text for every status, including those whose
        // branch hid the description.
        if (afterSaleBean.notice.isNullOrEmpty()) {
            tv_notice.visibility = View.GONE
        } else {
            tv_notice.text = afterSaleBean.notice
            tv_notice.visibility = View.VISIBLE
        }
    }

    fun renderStatus(afterSaleBean: AfterSaleDetailBean) {
        // Same test as refreshStatusList and updateBottomButtons: self-service orders before
        // status 3 use autonomy_sale_status, and any value other than 0, 1 or 2 changes nothing
        // here.
        if (afterSaleBean.autonomy_sale == 1 && afterSaleBean.sale_order_status < 3) {
            when (afterSaleBean.autonomy_sale_status) {
                0 -> {
                    tv_status_desc.visibility = View.VISIBLE
                    tv_status_desc.text = "你已成功发起售后申请，请耐心等待客服处理"
                    tv_no_pass_reason.visibility = View.GONE
                }
                1 -> {
                    updateStatusDescription(afterSaleBean)
                }
                2 -> {
                    tv_status_desc.visibility = View.VISIBLE
                    // The rejection reason goes into the description line, and showRejectReason
                    // then adds the operator remark line if there is one.
                    tv_status_desc.text = "不通过原因：${afterSaleBean.close_reason}"
                    tv_no_pass_reason.visibility = View.GONE
                    showRejectReason(afterSaleBean)
                }
            }
        } else {
            updateStatusDescription(afterSaleBean)
        }
    }

    /**
     * Statuses 0 to 3 show the bar; in edit mode the pair becomes cancel-edit and submit. Status 0
     * always shows cancel and submit whatever the editing flag, and any status above 3 hides the
     * bar.
     */
    fun updateOperationButtons(afterSaleBean: AfterSaleDetailBean, editing: Boolean) {
        if (afterSaleBean.sale_order_status == 0) {
            setOperationBarVisible(true)
            tv_left_btn.text = "取消售后"
            tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
            tv_right_btn.text = "提交"
            tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_gradient)
            tv_right_btn.setTextColor(resources.getColor(R.color.white))
        } else if (afterSaleBean.sale_order_status == 1) {
            setOperationBarVisible(true)
            if (editing) {
                tv_left_btn.text = "取消修改"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "提交"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_gradient)
                tv_right_btn.setTextColor(resources.getColor(R.color.white))
            } else {
                tv_left_btn.text = "取消售后"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "修改物流信息"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        } else if (afterSaleBean.sale_order_status == 2) {
            setOperationBarVisible(true)
            if (editing) {
                tv_left_btn.text = "取消修改"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "提交"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_gradient)
                tv_right_btn.setTextColor(resources.getColor(R.color.white))
            } else {
                tv_left_btn.text = "取消售后"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "修改物流信息"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        } else if (afterSaleBean.sale_order_status == 3) {
            setOperationBarVisible(true)
            if (editing) {
                tv_left_btn.text = "取消修改"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "提交"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_gradient)
                tv_right_btn.setTextColor(resources.getColor(R.color.white))
            } else {
                // Only status 3 outside edit mode also shows the contact link, which
                // updateBottomButtons hid before calling this method.
                tv_contact_us.visibility = View.VISIBLE
                tv_left_btn.text = "取消售后"
                tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.text = "修改物流信息"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        } else {
            setOperationBarVisible(false)
        }
    }

    /**
     * Resets the contact link first, then picks the first matching rule: sale_type 3 or 4, then
     * closed states, then self-service before status 3, and otherwise the status-based buttons.
     */
    fun updateBottomButtons(afterSaleBean: AfterSaleDetailBean, editing: Boolean) {
        tv_contact_us.visibility = View.GONE
        if (afterSaleBean.sale_type == 3 || afterSaleBean.sale_type == 4) {
            setOperationBarVisible(true)
            // The buttons are hidden after setOperationBarVisible(true), because that call makes
            // both visible.
            tv_left_btn.visibility = View.GONE
            tv_right_btn.visibility = View.GONE
            tv_contact_us.visibility = View.VISIBLE
        } else if (afterSaleBean.sale_order_status == 6 || afterSaleBean.sale_order_status == 7 || afterSaleBean.post_status_name == "已关闭") {
            setOperationBarVisible(true)
            tv_left_btn.text = "联系客服"
            tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
            // The right button is hidden when canApplyPostSale is anything other than 1, leaving
            // only the left button.
            if (afterSaleBean.canApplyPostSale == 1) {
                tv_right_btn.text = "再次申请"
                tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                tv_right_btn.visibility = View.GONE
            }
        } else if (afterSaleBean.autonomy_sale == 1 && afterSaleBean.sale_order_status < 3) {
            // 自主售后
            when (afterSaleBean.autonomy_sale_status) {
                0 -> {
                    setOperationBarVisible(true)
                    tv_left_btn.text = "取消售后"
                    tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                    tv_right_btn.text = "修改申请"
                    tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                    tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
                }
                1 -> {
                    // Approved self-service requests fall through to the normal status-based
                    // buttons.
                    updateOperationButtons(afterSaleBean, editing)
                }
                2 -> {
                    setOperationBarVisible(true)
                    tv_contact_us.visibility = View.VISIBLE
                    tv_left_btn.text = "取消售后"
                    tv_left_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                    tv_right_btn.text = "修改申请"
                    tv_right_btn.background = resources.getDrawable(R.drawable.bg_button_ffffff_corners_4dp)
                    tv_right_btn.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }
        } else {
            updateOperationButtons(afterSaleBean, editing)
        }
    }

    /**
     * Reads postSaleIds, so initData must have run first. Cards, indicators and fragments are all
     * built in id order, which keeps the pager positions aligned.
     */
    fun initViewPager() {
        // The loop counter runs from 1, so each card's click passes a 1-based position to
        // openConsultativeHistory.
        for (i in 1..postSaleIds.size) {
            val view =
                LayoutInflater.from(this).inflate(R.layout.layout_consultative_history_nav_item, null)
            view.findViewById<TextView>(R.id.tv_order_id).setOnClickListener { view ->
                openConsultativeHistory(
                    i,
                    view
                )
            }
            statusViews.add(view)
        }

        // if post sale id size more than one, then create indicators
        if (postSaleIds.size > 1) {
            // show indicators layout
            ll_indicator.visibility = View.VISIBLE
            // Only the count of ids matters here; each id adds one indicator dot to the row.
            for (i in postSaleIds) {
                val indicator = LayoutInflater.from(this)
                    .inflate(R.layout.indicator_multi_after_sale, ll_indicator, false)
                indicatorViews.add(indicator)
                ll_indicator.addView(indicator)
            }
            // mark first indicator selected
            indicatorViews[0].isSelected = true
        }
        for (postSaleId in postSaleIds) {
            fragments.add(AfterSaleDetailFragment.newInstance(postSaleId))
        }
        val statusViewPagerAdapter = StatusViewPagerAdapter(statusViews)
        vp_status.adapter = statusViewPagerAdapter
        // Leaves a 10dp gap between neighbouring status cards.
        vp_status.pageMargin = DisplayUtils.dp2px(this, 10)

        val factoryAdapter = AfterSaleFragmentAdapter(supportFragmentManager, fragments)
        vp_content.adapter = factoryAdapter

        // mark selected indicator
        vp_status.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Hides the bar and description first, so a page whose bean has not loaded shows
                // neither until refreshStatusList fills its slot.
                setOperationBarVisible(false)
                tv_status_desc.visibility = View.INVISIBLE
                for (i in indicatorViews) {
                    // Selects exactly the dot whose index equals the new position; with a single
                    // id the list is empty and nothing happens.
                    i.isSelected = indicatorViews.indexOf(i) == position
                }
                val afterSaleBean = beans?.get(position)
                if (afterSaleBean != null) {
                    renderStatus(afterSaleBean)
                    // The editing flag comes from that page's fragment, so returning to a page in
                    // edit mode restores the cancel-edit and submit labels.
                    updateBottomButtons(afterSaleBean, fragments[position].isEditing())
                }
                // Skips the call when the content pager is already there, avoiding a redundant
                // page change.
                if (vp_content.currentItem != position) {
                    vp_content.setCurrentItem(position, true)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    private fun openConsultativeHistory(pos: Int, view: View) {
        // Converts the 1-based card position back to an array index; if that card's bean is not
        // loaded yet the click does nothing.
        val bean = beans?.get(pos - 1) ?: return
        val intent = Intent(this, ConsultativeHistoryActivity::class.java)
        intent.putExtra("order_id", bean.id)
        startActivity(intent)
    }
}
