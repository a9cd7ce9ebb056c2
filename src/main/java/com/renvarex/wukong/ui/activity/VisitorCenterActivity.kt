/*
 * Shows a paged list of visitors under a header that holds today's and total visit counts. The
 * list widget asks PageLoader for each page, which returns the presenter's query as an Observable.
 * ResponseConverter turns each loaded response into list items and refreshes the header counts as
 * it goes. NoMoreListener appends an end-of-list marker row. The header views must exist before
 * any page is converted, so initView inflates and attaches the header before calling retry.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.VisitorPageResponse
import com.renvarex.wukong.mvp.model.VisitorCenterMutipleItem
import com.renvarex.wukong.mvp.presenter.VisitorCenterPresenter
import com.renvarex.wukong.ui.adapter.VisitorCenterAdapter
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_visitor_center.*

class VisitorCenterActivity : BaseActivity(), BaseView {

    // Starts the screen with no extras, because every parameter it needs is built inside the
    // screen.
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, VisitorCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    // The adapter starts empty; rows arrive only through ResponseConverter and NoMoreListener.
    private val adapter by lazy {
        VisitorCenterAdapter(ArrayList())
    }
    private val presenter by lazy {
        VisitorCenterPresenter()
    }
    private var headerView: View? = null
    private var totalVisitsView: TextView? = null
    private var todayCountView: TextView? = null
    private var totalVisitorsView: TextView? = null

    // Touching the lazy presenter here creates it while the activity is being constructed, so the
    // view is attached before any page request is made.
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_center

    override fun beforeInit() {
    }

    override fun initView() {
        wkToolbar.setTitle(resources.getString(R.string.visitor_center))
        // 无数据时的占位图和提示文字
        statusRecyclerView.multipleStatusView?.multipleTypeData?.emptyData?.apply {
            photoDrawable = resources.getDrawable(R.drawable.ic_visitor_empty)
        }
        statusRecyclerView.multipleStatusView?.multipleTypeData?.emptyData?.apply {
            info = "近三个月没有访客记录哦"
        }
        // The converter must be registered before setup and retry so that each page response goes
        // through ResponseConverter.
        statusRecyclerView.setBeanToListHelper(ResponseConverter() )

        statusRecyclerView.setup(
                LinearLayoutManager(this),
                adapter,
                PageLoader(),
                limit = 10);

        // The header is inflated without a parent and kept in fields because setVisitCounts writes
        // into its three TextViews on every converted page.
        headerView = View.inflate(this, R.layout.layout_visitor_center_header, null)
        headerView!!.apply {
            todayCountView = findViewById(R.id.todayCountView)
            totalVisitsView = findViewById<TextView>(R.id.totalVisitsView)
            totalVisitorsView = findViewById<TextView>(R.id.totalVisitorsView)
        }
        adapter.addHeaderView(headerView)

        statusRecyclerView.setOnNoMoreListener(NoMoreListener())
        // Called last, after the header and the no-more listener are in place.
        statusRecyclerView.retry();
    }

    // The today count is shown as a bare number, while the two totals carry their labels. For
    // example, 3, 120 and 45 give "3", "总访问次数：120" and "总顾客：45". The force-unwraps fail if this
    // runs before initView has found the views.
    private fun setVisitCounts(todayCount: Int,  totalVisits: Int, totalVisitors: Int) {
        todayCountView!!.text = "$todayCount"
        totalVisitsView!!.text = "总访问次数：$totalVisits"
        totalVisitorsView!!.text = "总顾客：$totalVisitors"
    }

    override fun initData() {
    }

    inner class PageLoader : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * Sends 1-based or 0-based paging exactly as the list widget passes it, with limit 10 from
         * setup, as a map such as {page=2, limit=10}.
         */
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            val params = hashMapOf("page" to page, "limit" to limit)
            return presenter.queryVisitors(params, true) as Observable<Any>
        }
    }

    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Adds one row with an empty payload. Each call adds another such row.
            adapter.addData(VisitorCenterMutipleItem(VisitorCenterMutipleItem.TYPE_VISITOR_NO_MORE_ITEM, ""))
        }
    }

    inner class ResponseConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * Throws if the bean is not a CommonResponse or its data is null or not a
         * VisitorPageResponse. The header counts are overwritten by every page converted, so they
         * always reflect the latest response. A null vistor_list yields an empty page.
         */
        override fun convert(bean: Any, page: Int, limit: Int): MutableList<*> {
            val data: MutableList<VisitorCenterMutipleItem> = ArrayList()
            val pageResponse = (bean as CommonResponse<*>).data!! as VisitorPageResponse
            pageResponse.data.apply {
                this@VisitorCenterActivity.setVisitCounts(today_count, total_count, total_vistor)
            }
            pageResponse.data.vistor_list?.forEach {
                VisitorCenterMutipleItem(VisitorCenterMutipleItem.TYPE_VISITOR_ITEM, it).also { data.add(it) }
            }
            return data
        }
    }
}
