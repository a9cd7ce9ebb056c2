/*
 * Shows a paged list of in-stock records. The activity asks its presenter for pages of 15 records
 * and appends each reply to the list behind the adapter. It also drives pull-to-refresh and
 * load-more on the refresh layout. Pull-to-refresh goes back to page 1 and clears the list.
 * Load-more moves forward only while the page is below the page count from the last reply. The
 * refreshing and firstLoad flags are set before each request and read in showRecords, which uses
 * them to decide how to close the refresh UI.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.InStockRecordContract
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.InStockRecordBean
import com.renvarex.wukong.mvp.presenter.InStockRecordPresenter
import com.renvarex.wukong.ui.adapter.InStockRecordAdapter
import com.renvarex.wukong.util.AppBarHelper
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import kotlinx.android.synthetic.main.activity_in_stock_record.*
import kotlinx.android.synthetic.main.layout_status_empty.view.*

class InStockRecordActivity : BaseActivity(), InStockRecordContract.View {

    // True for a pull-to-refresh and false for a load-more. showRecords uses it to choose between
    // finishing the header and calling finishLoadMore.
    private var refreshing = false

    // Total pages reported by the last reply. It stays zero until the first reply, so a load-more
    // before then goes straight to the no-more-data state.
    private var pageCount = 0

    private val pageSize = 15

    // One-based number of the page to request next, sent as the "page" parameter.
    private var page = 1

    // Stays true until the first showRecords call, which limits the full-page loading state to the
    // first request.
    private var firstLoad = true

    // Passed to the adapter when it is created. The code changes this list and then calls
    // notifyDataSetChanged.
    private val records = ArrayList<InStockRecordBean>()

    private val mAdapter: InStockRecordAdapter by lazy { InStockRecordAdapter(R.layout.item_in_stock_record, records) }

    private val mPresenter: InStockRecordPresenter by lazy { InStockRecordPresenter() }

    init {
        // Runs at construction, before initView, so the presenter already has its view when the
        // first requestData call happens.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_in_stock_record

    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.in_stock_record_title)
    }

    override fun initView() {
        records.clear()

        mRefreshLayout.setRefreshHeader(RefreshHeaderView(this))
        mRefreshLayout.setRefreshFooter(RefreshFooterView(this))

        mRefreshLayout.setEnableAutoLoadMore(true)

        // Resets to page 1 and clears records before the request, so the reply replaces the list
        // instead of extending it. It also clears the no-more-data flag so load-more works again.
        mRefreshLayout.setOnRefreshListener {
            refreshing = true
            page = 1
            records.clear()
            requestData()
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.setNoMoreData(false)
        }

        mRefreshLayout.setOnLoadMoreListener {
            refreshing = false
            // With pageCount 3, page 2 requests page 3, while page 3 only shows no more data.
            if (page < pageCount) {
                page++
                requestData()
            } else {
                showNoMoreData()
            }
        }

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = mAdapter

        mAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_in_stock_again -> {
                        val bean: InStockRecordBean? = mAdapter.data[position]
                        // Only the first product is used, and a record with no products does
                        // nothing on tap.
                        if (bean != null && bean.products.isNotEmpty()) {
                            val product = bean.products[0]
                            val productId = product.product_id
                            val path = product.cover

                            val intent = Intent(this@InStockRecordActivity, ProductDetailActivity::class.java)
                            intent.putExtra("imagePath", path)
                            intent.putExtra("productId", productId)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes every adapter item is an InStockRecordBean.
                val bean = adapter.getItem(position) as InStockRecordBean
                openDetail(bean)
            }
        }

        val inflater = layoutInflater
        val parent = recyclerView.parent as ViewGroup
        // Inflated against the list's parent for layout params but not attached, because the
        // adapter shows it when there is no data.
        val emptyView = inflater.inflate(R.layout.layout_status_empty, parent, false)
        // Opens the category list with id 0 and closes this screen.
        emptyView.empty_retry_view.setOnClickListener {
            openCategoryList(0)
            finish()
        }
        emptyView.empty_retry_view.visibility = View.VISIBLE
        mAdapter.emptyView = emptyView
        emptyView.empty_retry_view.text = "立即进货"

        iv_back.setOnClickListener { finish() }

        requestData()

        adjustToolbarLayout()
    }

    private fun openCategoryList(categoryId: Int) {
        val intent = Intent(this, GoodsCategoryListActivity::class.java)
        intent.putExtra(GoodsCategoryListActivity.tabIdKey, categoryId)
        startActivity(intent)
    }

    override fun start() {
    }

    override fun showLoading() {
        // Only the first load shows the full-page loading state
        if (firstLoad) {
            multipleStatusView.showLoading()
        }
    }

    override fun showContent() {
        multipleStatusView.showContent()
    }

    @SuppressLint("RestrictedApi")
    override fun showError(errorMsg: String, errorCode: Int) {
        // Ends the header animation with the failure flag and shows the message. The status view
        // is left as it is.
        mRefreshLayout.refreshHeader!!.onFinish(mRefreshLayout, false)
        ToastUtil.showMessage(errorMsg)
    }

    @SuppressLint("RestrictedApi")
    override fun showRecords(purchaseRecord: CommonPageResponse<InStockRecordBean>) {
        pageCount = purchaseRecord.page_count
        // A reply with page_count 1 to the page 1 request marks no more data right away.
        if (page == pageCount) {
            showNoMoreData()
        }

        // An empty page turns off both refresh and load-more. After that, pull-to-refresh is no
        // longer offered on this screen.
        if (purchaseRecord.data!!.isNotEmpty()) {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
            records.addAll(purchaseRecord.data!!)
            mAdapter.notifyDataSetChanged()
        } else {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)
        }

        // The first reply always re-binds the toolbar. After that, a refresh finishes the header
        // and re-binds, while a load-more only calls finishLoadMore.
        if (!firstLoad) {
            if (refreshing) {
                mRefreshLayout.refreshHeader!!.onFinish(mRefreshLayout, false)
                adjustToolbarLayout()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        } else {
            adjustToolbarLayout()
        }
        // Cleared only after the first reply, so later showLoading calls skip the full-page state.
        firstLoad = false
    }

    private fun requestData() {
        // For page 2 this sends limit 15 and page 2.
        val params = mapOf(
                "limit" to pageSize,
                "page" to page
        )
        mPresenter.loadRecords(params)
    }

    private fun openDetail(bean: InStockRecordBean) {
        val intent = Intent(this, InStockDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(InStockDetailActivity.stockRecordExtraKey, bean)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showNoMoreData() {
        // Ends the footer animation and keeps the footer in the no-more-data state until a refresh
        // clears it.
        mRefreshLayout.finishLoadMoreWithNoMoreData()
        mRefreshLayout.setNoMoreData(true)
    }

    // Re-binds the collapsing toolbar to the list after it has been laid out
    private fun adjustToolbarLayout() {
        // Waits 300 ms so the list has been laid out with the new items before the toolbar is
        // re-bound. Each call posts a new delayed task.
        Handler().postDelayed({
            val ctb = findViewById<CollapsingToolbarLayout>(R.id.collapsing_tool_bar)
            AppBarHelper.attach(ctb, recyclerView)
        }, 300)
    }
}
