/*
 * Shows a two-column grid of goods that match a keyword passed in the fragment arguments, with
 * pull-to-refresh and paged load-more. A refresh resets paging to page 1 and asks the presenter
 * for results. Each load-more increments page and asks again. Results come back through
 * showSearchResults, which replaces the list, or showMoreResults, which appends to it. The
 * isRefreshing flag, set by whichever gesture fired last, tells onError which gesture to finish
 * and whether to undo the page increment.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.GoodsCategoryBean
import com.renvarex.wukong.mvp.contract.SearchContract
import com.renvarex.wukong.mvp.presenter.SearchFragmentPresenter
import com.renvarex.wukong.ui.activity.ProductDetailActivity
import com.renvarex.wukong.ui.adapter.GoodsSingleAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.transition.ActivityTransition
import com.renvarex.wukong.util.transition.TransitionViewUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.android.synthetic.main.item_goods_normal.view.*

/**
 * 搜索fragment
 */

class SearchFragment : BaseFragment(), SearchContract.View {

    // Set true by a refresh and false by a load-more, so onError knows whether to finish the
    // refresh or roll back the page.
    private var isRefreshing = false
    // One-based page index sent to the presenter; a refresh resets it to 1.
    private var page: Int = 1
    // Also the test for whether more pages exist: a page with fewer than 30 items turns load-more
    // off.
    private val pageSize: Int = 30
    private var keyword: String = ""
    private lateinit var adapter: GoodsSingleAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    private val presentLazy = lazy {
        SearchFragmentPresenter()
    }

    private fun getPresenter(): SearchFragmentPresenter {
        return presentLazy.value
    }

    // Attaches the view as soon as the fragment object is constructed, before any lifecycle
    // callback; detachView in onDetach is the matching release.
    init {
        getPresenter().attachView(this)
    }

    override fun initView() {
        smartLayout.setRefreshHeader(RefreshHeaderView(context))
        smartLayout.setRefreshFooter(RefreshFooterView(context))
        // Arguments must be set, as create does; a missing keyword reads as empty.
        keyword = arguments!!.getString("keyword", "")
        initRefreshListeners()
        // Fires the refresh listener, so the first page is requested from here.
        smartLayout.autoRefresh()
        var layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        adapter = GoodsSingleAdapter(R.layout.item_goods_normal, mutableListOf())
        adapter.setOnItemClickListener { _, view, position ->
            openProductDetail(view, position)
        }
        recyclerView.adapter = adapter
    }

    // Sends the tapped item's image path and id to the detail screen, and uses that row's ivIcon
    // view to build the transition options.
    private fun openProductDetail(view: View, position: Int) {
        val itemBean = adapter.getItem(position) as GoodsCategoryBean
        val imagePath = itemBean.image
        val productId = itemBean.id

        val intent = Intent(activity, ProductDetailActivity::class.java)
        intent.putExtra("imagePath", imagePath)
        intent.putExtra("productId", productId)
        ActivityTransition.start(
                intent,
                TransitionViewUtil.makeOptions(
                        activity,
                        view.ivIcon
                )
        )
    }

    override fun loadData() {
    }

    private fun initRefreshListeners() {
        smartLayout.setOnRefreshListener {
            isRefreshing = true
            page = 1
            getPresenter().loadSearchResults(page, pageSize, keyword)
        }

        smartLayout.setOnLoadMoreListener {
            isRefreshing = false
            page++
            getPresenter().loadSearchResults(page, pageSize, keyword)
        }
    }

    override fun showSearchResults(listBean: List<GoodsCategoryBean>) {
        if (listBean.isEmpty()) {
            multipleStatusView.showEmpty()
        } else {
            multipleStatusView.showContent()
        }
        // For example, 30 items means another page may exist, so load-more stays on; 12 items
        // turns it off.
        smartLayout.setEnableLoadMore(listBean.size >= pageSize)
        adapter.setNewData(listBean)
        smartLayout.finishRefresh()
    }

    override fun showMoreResults(listBean: List<GoodsCategoryBean>) {
        // A short page is taken as the last one; load-more stays off until a later full first page
        // turns it back on.
        if (listBean.size < pageSize) {
            smartLayout.setEnableLoadMore(false)
        }
        adapter.addData(listBean)
        smartLayout.finishLoadMore()
    }

    companion object Factory {
        val FACTORY get() = this
        fun newInstance(keyword: String) = create(keyword)
        fun create(keyword: String): SearchFragment {
            val args = Bundle()
            args.putString("keyword", keyword)
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onError(error: String) {
        ToastUtil.show(error)
        if (isRefreshing) {
            smartLayout.finishRefresh()
        } else {
            // Undoes the failed page so the next load-more asks for the same page: page goes 2 to
            // 3 on load-more, then back to 2 on error.
            page--
            smartLayout.finishLoadMore()
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onDetach() {
        getPresenter().detachView()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
