/*
 * Shows a paged list of after-sale records, filtered by the order status, search key and customer
 * id read from the fragment arguments. `initView` wires the status recycler view with the adapter,
 * a request provider and a bean-to-list converter. The view asks `RequestProvider` for each page,
 * which builds query parameters and delegates to the presenter. `BeanToListConverter` then wraps
 * each returned bean as a list item. Visibility in `onResume` triggers the refresh that loads
 * data, a footer is appended once no pages remain, and the presenter is attached in `init` and
 * detached in `onDestroy`.
 */
package com.renvarex.wukong.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.AfterSaleProductBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.model.AfterSaleListMultipleItem
import com.renvarex.wukong.mvp.presenter.AfterSaleListPresenter
import com.renvarex.wukong.ui.activity.AfterSaleDetailActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.adapter.AfterSaleListAdapter
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_list_with_multiple_status_view.*

class AfterSaleListFragment : BaseFragment(), BaseView {
    // Holds the status filter; the default 0 equals `allStatus`, which sends no status parameter.
    private var orderStatus: Int = 0
    // A non-empty value switches the empty page to the search variant and adds keyword parameters
    // to each request.
    private var searchKey = ""
    private var customerId = ""

    private val mAdapter by lazy { AfterSaleListAdapter(ArrayList()) }
    private val mPresenter by lazy { AfterSaleListPresenter() }


    // Looks up the tapped row in the adapter data; only product rows open detail, so tapping the
    // no-more footer, whose data is a string, does nothing.
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (adapter.data[position] as AfterSaleListMultipleItem).data.apply {
            if (this is AfterSaleProductBean) {
                // The detail screen receives a one-element list holding this record's id.
                AfterSaleDetailActivity.start(context, arrayListOf(id))
            }
        }
    }

    // Triggers an automatic refresh rather than ending one; the guards skip it when the fragment
    // is detached, its activity is finishing, or the synthetic view is not yet available.
    fun finishRefresh() {
        if (activity != null && !activity!!.isFinishing && isAdded) {
            if (statusRecyclerView != null) {
                statusRecyclerView.smartRefreshLayout!!.autoRefresh()
            }
        }
    }

    companion object {
        /**
         * Creates a list without a search key, so the normal empty page is used.
         */
        fun newInstance(
            orderStatus: Int,
            customerId: String
        ) = AfterSaleListFragment().apply {
            arguments =
                buildArguments(orderStatus, "", customerId)
        }

        /**
         * These keys must match the ones read in `initView`; the customer id reuses the key
         * constant from `RetailOrderListActivity`.
         */
        fun buildArguments(
            orderStatus: Int,
            searchKey: String,
            customerId: String
        ) = Bundle().apply {
            putInt(KEY_ORDER_STATUS, orderStatus)
            putString(KEY_SEARCH_KEY, searchKey)
            putString(RetailOrderListActivity.CUSTOMER_ID, customerId)
        }

        var KEY_ORDER_STATUS = "orderStatus"
        var KEY_SEARCH_KEY = "searchKey"
        /**
         * Only `allStatus` is compared against in this class, where it suppresses the status
         * parameter.
         */
        var allStatus = 0
        var noneStatus = -1
        var defaultStatus = -2
    }

    override fun getLayoutId() = R.layout.fragment_list_with_multiple_status_view

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments are not refreshed on resume.
        if (!isHidden) finishRefresh()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    init {
        // Attaching in `init` binds the presenter before any view exists, and `onDestroy` detaches
        // it.
        mPresenter.attachView(this)
    }

    override fun initView() {
        // Requires arguments built by `buildArguments`; with no arguments set, the `!!` throws.
        arguments!!.apply {
            orderStatus = getInt(KEY_ORDER_STATUS)
            searchKey = getString(KEY_SEARCH_KEY, "")
            customerId = getString(RetailOrderListActivity.CUSTOMER_ID, "")
        }

        statusRecyclerView.let {
            if (TextUtils.isEmpty(searchKey)) {
                it.multipleStatusView!!.getMultipleTypeData()!!.emptyPage.apply {
                    photoDrawable = resources.getDrawable(R.drawable.no_data_icon)
                    info = "暂无更多数据哦"
                }
            } else {
                it.multipleStatusView?.getMultipleTypeData()?.emptyPage?.apply {
                    photoDrawable = resources.getDrawable(R.drawable.no_search_data_icon)
                    info = "这里没有相关的记录哟~"
                }
            }

            mAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
                onItemClick(
                    baseQuickAdapter,
                    view,
                    position
                )
            }
            it.setBeanToListHelper(BeanToListConverter())
            it.setup(
                LinearLayoutManager(context),
                mAdapter,
                RequestProvider()
            )
            it.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                val bottomSpace = DisplayUtils.dpToPxInt(context, 10)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.layoutManager!!.getPosition(view)
                    val count = parent.adapter!!.itemCount

                    // Leaves the last two rows without spacing: with 5 items, positions 0–2 get a
                    // 10dp bottom gap, and positions 3 and 4 get 0.
                    if (position < count - 2) outRect.bottom = bottomSpace else outRect.bottom = 0
                }
            })

            it.setOnNoMoreListener(LoadMoreListener())
        }
    }

    override fun loadData() {

    }

    inner class LoadMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        /**
         * Appends the footer row after the last loaded page.
         */
        override fun onNoMore() {
            // Footer item shown once there is no more data
            mAdapter.addData(AfterSaleListMultipleItem(AfterSaleListMultipleItem.TYPE_AFTER_SALE_NO_MORE_ITEM, ""))
        }
    }

    inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * Assumes the response is a paged after-sale response; a null outer data throws, while a
         * null inner list yields an empty list.
         */
        override fun convert(bean: Any, page: Int, limit: Int): List<*> {
            val dataList = mutableListOf<AfterSaleListMultipleItem>()
            (bean as CommonResponse<CommonPageResponse<AfterSaleProductBean>>)
                .data!!.data?.let {
                    it.forEach { itemData ->
                        dataList.add(
                            AfterSaleListMultipleItem(
                                AfterSaleListMultipleItem.TYPE_AFTER_SALE_LIST_ITEM,
                                itemData
                            )
                        )
                    }
                }
            return dataList
        }
    }

    inner class RequestProvider : MultipleStatusRecyclerView.PageDataProvider {
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {

            // Example: a status of 3 with empty search key and customer id sends limit, page,
            // sort=created_at, orderby=desc and status=3.
            val params = mutableMapOf<String, Any>().apply {
                put("limit", limit)
                put("page", page)
                put("sort", "created_at")
                put("orderby", "desc")

                if (orderStatus != allStatus) {
                    put("status", orderStatus)
                }

                if (!TextUtils.isEmpty(searchKey)) {
                    put("keyword", searchKey)
                    // A keyword search also sends type "-1".
                    put("type", "-1")
                }

                if (!customerId.isNullOrEmpty()) {
                    put("consumer_id", customerId)
                }
            }

            // The presenter's observable is cast so the generic provider interface can return it.
            return mPresenter.fetchAfterSaleList(params) as Observable<Any>
        }
    }
}
