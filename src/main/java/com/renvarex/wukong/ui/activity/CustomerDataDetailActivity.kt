/*
 * Shows one customer's profile, spending figures and per-status order badges, loaded through
 * CustomerDataDetailPresenter, which answers through showPerson, showOrderStatistics and
 * showError. The customer is identified by a consumer id or a global id, and a non-empty global id
 * decides which presenter requests are sent. initData must run first: it attaches the presenter,
 * reads both ids from the launch extras, sends the requests and wires the click handlers.
 * showPerson can later fill in whichever id was missing. onResume repeats the refresh request, and
 * onDestroy detaches the presenter.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import app.session.UserSession
import app.view2.ManagementCenterView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ManagementCenterPersonBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.presenter.CustomerDataDetailPresenter
import com.renvarex.wukong.ui.fragment.OrderListTabFragment
import com.renvarex.wukong.util.DateFormatter
import com.renvarex.wukong.util.ToastUtil
import com.tencent.imsdk.v2.V2TIMManager
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class CustomerDataDetailActivity : BaseActivity(), ManagementCenterView {

    /**
     * Both launchers put the same two extras. An empty globalId, the default, makes every request
     * use consumer_id.
     */
    companion object Launcher {
        fun start(context: Context, customerId: String, globalId: String = "") {
            val intent = Intent(context, CustomerDataDetailActivity::class.java)
            intent.putExtra("customer_id", customerId)
            intent.putExtra("global_id", globalId)
            context.startActivity(intent)
        }

        /**
         * NEW_TASK lets a non-Activity context start this screen. SINGLE_TOP reuses the instance
         * when it is already on top of the task.
         */
        fun startNewTask(context: Context, customerId: String, globalId: String = "") {
            val intent = Intent(context, CustomerDataDetailActivity::class.java)
            intent.putExtra("customer_id", customerId)
            intent.putExtra("global_id", globalId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private val mPresenter: CustomerDataDetailPresenter by lazy { CustomerDataDetailPresenter() }
    /**
     * The ids can be changed later by showPerson, and the click handlers read whatever value they
     * hold at tap time.
     */
    private var mCustomerId: String = ""
    private var mGlobalId: String = ""
    /**
     * Stays empty until the first profile arrives, and it is passed as-is to chat and to the order
     * list.
     */
    private var mNickName: String = ""

    override fun initData() {
        mPresenter.attachView(this)
        // Both Launcher functions always put this extra and global_id, so the values read here are
        // set when the screen is opened through them.
        mCustomerId = intent.getStringExtra("customer_id")
        mGlobalId = intent.getStringExtra("global_id")
        // The message button appears only for a known global id that differs from the IM user
        // currently logged in, so a user is never offered a chat with themselves.
        if (!mGlobalId.isEmpty() && mGlobalId != V2TIMManager.getInstance().loginUser) {
            findViewById<LinearLayout>(R.id.ll_send_message).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_send_message).visibility = View.GONE
        }
        // The profile request and the second data request both use the ids just read, so they must
        // run after the extras are parsed.
        requestCustomerData()
        refreshCustomerData()
        bindClickListeners()
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_data_detail

    override fun showPerson(manager: ManagementCenterPersonBean?) {
        Glide.with(this).load(manager?.avatar).into(findViewById<CircleImageView>(R.id.civ_logo))

        findViewById<TextView>(R.id.tv_customer_name).text = manager?.nickname

        // Gender 1 selects the boy icon and 2 the girl icon; any other value, or null, gives -1
        // and the icon is hidden.
        val sexRid = when(manager?.gender) {
            1 -> R.mipmap.ic_boy
            2 -> R.mipmap.ic_girl
            else -> -1
        }
        findViewById<ImageView>(R.id.iv_customer_sex).visibility = if (sexRid != -1) View.VISIBLE else View.GONE
        if (sexRid != -1) {
            findViewById<ImageView>(R.id.iv_customer_sex).setImageResource(sexRid)
        }

        // The area line is shown when the city or the province is non-empty, and the city wins.
        // When both are empty the view keeps its layout default.
        if (!(manager?.province.isNullOrEmpty() && manager?.city.isNullOrEmpty())) {
            findViewById<TextView>(R.id.tv_area).visibility = View.VISIBLE
            if (!manager?.city.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_area).text = manager?.city
            } else {
                findViewById<TextView>(R.id.tv_area).text = manager?.province
            }
        }

        // "#0.##" keeps at most two decimals and drops trailing zeros, so 12.50 shows "12.5" and
        // 3.00 shows "3".
        findViewById<TextView>(R.id.tv_all_consume).text = "¥${DecimalFormat("#0.##").format(manager?.total_consumption?.toFloat())}"
        findViewById<TextView>(R.id.tv_all_order).text = manager?.total_order
        findViewById<TextView>(R.id.tv_all_visitor).text = manager?.total_visit

        // recent_purchase is a numeric string turned into a Long for relative formatting. A null
        // or empty value shows the fallback text instead.
        if (!manager?.recent_purchase.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_recently_purchased).text =
                "最近购买：${DateFormatter.formatRelativeTime(manager?.recent_purchase!!.toLong())}"
        } else {
            findViewById<TextView>(R.id.tv_recently_purchased).text = "最近购买：暂无"
        }

        if (!manager?.recent_visit.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_recently_visit).text =
                "最近访问：${DateFormatter.formatRelativeTime(manager?.recent_visit!!.toLong())}"
        } else {
            findViewById<TextView>(R.id.tv_recently_visit).text = "最近访问：暂无"
        }

        // Uses the same "#0.##" pattern as the total consumption above, for example 99.90 shows as
        // "¥99.9".
        findViewById<TextView>(R.id.tv_highest_consumption).text = "¥${DecimalFormat("#0.##").format(manager?.max_consumption?.toFloat())}"
        findViewById<TextView>(R.id.tv_lowest_consumption).text = "¥${DecimalFormat("#0.##").format(manager?.min_consumption?.toFloat())}"
        // Backfills the ids after the profile arrives. A screen opened with only a consumer id
        // learns the global id here, which reveals the message button and enables chat.
        mNickName = manager!!.nickname
        if (mGlobalId.isEmpty() && !manager.user_global_id.isNullOrEmpty()) {
            mGlobalId = manager.user_global_id
            findViewById<LinearLayout>(R.id.ll_send_message).visibility = View.VISIBLE
        }
        // The backfilled consumer id is what the order list and after-sale screens receive.
        if (mCustomerId.isEmpty() && !manager.consumer_id.isNullOrEmpty()) {
            mCustomerId = manager.consumer_id
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
    }

    /**
     * Each entry's status is compared with OrderListTabFragment's status values to pick one of
     * four badge slots, and statuses that match none of them are ignored. Nothing is updated when
     * the list is null or the user is logged out.
     */
    override fun showOrderStatistics(orderStatisticsBean: MutableList<OrderStatisticsBean>?) {

        if (orderStatisticsBean != null && UserSession.isLoggedIn()) {
            orderStatisticsBean.forEach {
                when (it.status) {
                    OrderListTabFragment.getStatusAll() -> {
                        setUnreadBadge(
                            findViewById(R.id.fl_sell_unread_1),
                            findViewById(R.id.tv_sell_unread_1),
                            findViewById(R.id.iv_sell_unread_1),
                            it.number
                        )
                    }

                    OrderListTabFragment.getTabDaily() -> {
                        setUnreadBadge(
                            findViewById(R.id.fl_sell_unread_2),
                            findViewById(R.id.tv_sell_unread_2),
                            findViewById(R.id.iv_sell_unread_2),
                            it.number
                        )
                    }

                    OrderListTabFragment.getStatusWaitPay() -> {
                        setUnreadBadge(
                            findViewById(R.id.fl_sell_unread_3),
                            findViewById(R.id.tv_sell_unread_3),
                            findViewById(R.id.iv_sell_unread_3),
                            it.number
                        )
                    }

                    OrderListTabFragment.getStatusWaitDeliver() -> {
                        setUnreadBadge(
                            findViewById(R.id.fl_sell_unread_4),
                            findViewById(R.id.tv_sell_unread_4),
                            findViewById(R.id.iv_sell_unread_4),
                            it.number
                        )
                    }
                }
            }
        }
    }

    /**
     * A count of 0 hides the whole badge, counts of 1 to 99 show the number, and anything above 99
     * shows only the dot. For example, 150 shows the dot with no text.
     */
    private fun setUnreadBadge(frameLayout: ViewGroup, count: TextView, dot: ImageView, number: Int) {
        if (number == 0) {
            frameLayout.visibility = View.GONE
            count.visibility = View.GONE
            dot.visibility = View.GONE
        } else {
            frameLayout.visibility = View.VISIBLE
            if (number > 99) {
                count.visibility = View.GONE
                dot.visibility = View.VISIBLE
            } else {
                dot.visibility = View.GONE
                count.visibility = View.VISIBLE
                count.text = "$number"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the refresh request every time the screen returns to the foreground, so the data
        // stays current after visiting order screens.
        refreshCustomerData()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a screen
        // that is being destroyed.
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * 检测是否登录
     * @return  true：已登录 false：未登录
     */
    private fun checkLogin(): Boolean {
        // Returns true when logged in. Otherwise it opens the login screen and returns false, so
        // the tapped action is dropped and the user must tap again after logging in.
        if (UserSession.isLoggedIn()) {
            return true
        }
        openLogin()
        return false
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginOptionActivity::class.java))
    }

    /**
     * selectedPosition comes from the click handlers, 0 through 4, one per order section.
     */
    private fun openOrderList(selectedPosition: Int) {
        RetailOrderListActivity.start(
            this,
            1,
            selectedPosition,
            mNickName,
            mCustomerId
        )
    }

    private fun openAfterSaleList() {
        AfterSaleListActivity.start(this, mCustomerId)
    }

    /**
     * 请求客户信息
     */
    private fun requestCustomerData() {
        // Without a global id the consumer_id-keyed detail is requested; otherwise the summary is
        // requested by user_global_id. The map entries are the request parameters.
        if (mGlobalId.isEmpty()) {
            mPresenter.loadPersonDetail(mapOf("consumer_id" to mCustomerId))
        } else {
            mPresenter.loadPersonSummary(mapOf("user_global_id" to mGlobalId))
        }
    }

    /**
     * 刷新所有数据
     */
    private fun refreshCustomerData() {
        // Follows the same id choice as requestCustomerData, so both requests always use the same
        // identifier.
        if (mGlobalId.isEmpty()) {
            mPresenter.loadCustomerData(mapOf("consumer_id" to mCustomerId))
        } else {
            mPresenter.loadCustomerList(mapOf("user_global_id" to mGlobalId))
        }
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.ll_send_message).setOnClickListener {
            // The button is only made visible together with a global id, and this check keeps a
            // tap from opening chat without one.
            if (mGlobalId.isNotEmpty()) {
                ChatActivity.start(this, mGlobalId, mNickName)
            }
        }
        // Each section opens the order list at its own tab: 0 is all orders, and 1 to 4 follow the
        // sections below in order.
        findViewById<ConstraintLayout>(R.id.ll_sell_order).setOnClickListener {
            if (checkLogin()) {
                openOrderList(0)
            }
        }

        findViewById<ConstraintLayout>(R.id.cl_sell_daifukuan).setOnClickListener {
            if (checkLogin()) {
                openOrderList(1)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_sell_daifahuo).setOnClickListener {
            if (checkLogin()) {
                openOrderList(2)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_sell_daishouhuo).setOnClickListener {
            if (checkLogin()) {
                openOrderList(3)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_sell_yiqianshou).setOnClickListener {
            if (checkLogin()) {
                openOrderList(4)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_shouhou).setOnClickListener {
            if (checkLogin()) {
                openAfterSaleList()
            }
        }
    }
}
