/*
 * Shows one tab of collected pool products as a paged two-column staggered grid, chosen by the
 * constructor's type. initView wires the list, then retry starts loading. PoolListRequester sends
 * limit, page and type to the presenter for each page. BeanToListHelper turns each response into
 * rows and pushes the reported total to the host activity's tab for this type. Tapping a child
 * view in a card opens the product's group detail screen.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.PoolCollectProduct
import com.renvarex.wukong.mvp.presenter.PoolCollectPresenter
import com.renvarex.wukong.ui.activity.ProductPoolCollectActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.ProductPoolCollectAdapter
import com.renvarex.wukong.util.StaggeredTwoColumnSpacingDecoration
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_pool_collect.*

@SuppressLint("ValidFragment")
class ProductPoolCollectFragment(private val type: Int) : BaseFragment(), BaseView {
    override fun initView() {
        // Setup runs before retry so the requester, converter and adapter are registered before
        // any load.
        setupRecyclerView()
        rv_list.retry()
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pool_collect
    }

    // Holds the total reported by the last converted page, not the number of loaded rows, and
    // feeds the tab count.
    private var itemCount = 0

    private val products = ArrayList<PoolCollectProduct>()
    private val adapter = ProductPoolCollectAdapter(
        R.layout.item_product_layout, products
    )

    private val presenter by lazy { PoolCollectPresenter() }

    // Casts the row at position, so every row must be a PoolCollectProduct; product_id is sent as
    // the group goods id.
    private fun openGroupDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val product = adapter.data[position] as PoolCollectProduct
        val intent = Intent(context, WuKongGroupDetailActivity::class.java)
        intent.putExtra("cover_image", product.cover)
        // goodsId其实就是商品id
        intent.putExtra("group_goods_id", product.product_id)
        intent.putExtra("launchBy", 1)
        startActivity(intent)
    }

    private fun setupRecyclerView() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the manager from moving items between spans by itself;
        // ProductPoolCollectScrollListener invalidates span assignments instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        rv_list.setBeanToListHelper(BeanToListHelper())
        // Each page holds 10 items.
        rv_list.setup(layoutManager, adapter, PoolListRequester(), limit = 10)
        rv_list.setOnNoMoreListener {
            // Inflated with attachToRoot false so the adapter owns it as footer; the !! throws if
            // recyclerView is null.
            val rootView = layoutInflater.inflate(
                R.layout.recycler_no_more_footer,
                rv_list.recyclerView!!,
                false
            )
            adapter.setFooterView(rootView)
        }
        rv_list.recyclerView?.addItemDecoration(StaggeredTwoColumnSpacingDecoration(context, 5f))
        rv_list.recyclerView?.addOnScrollListener(
            ProductPoolCollectScrollListener(
                2,
                layoutManager
            )
        )
        adapter.setOnItemChildClickListener { quickAdapter, view, position -> openGroupDetail(quickAdapter, view, position) }
    }

    // With hasEmpty the empty view shows a prompt with a button, otherwise a plain message; it is
    // shown only when the adapter has no rows.
    private fun showEmptyState(hasEmpty: Boolean) {
        val multipleTypeView = rv_list.multipleStatusView?.multipleTypeData?.emptyData
        // Action type 4 closes the host activity; any other action requests data again.
        rv_list.multipleStatusView?.setOnClickActionListener { type ->
            if (type == 4) {
                activity?.finish()
            } else {
                rv_list.requestData()
            }
        }

        multipleTypeView?.apply {
            if (hasEmpty) {
                info = "还没有数据哦，快去选品池挑选吧!"
                isShowBt = true
                btText = "前往挑选"
            } else {
                info = "这里空空的哦~"
                isShowBt = false
            }
        }
        if (adapter.data.size == 0) {
            rv_list.multipleStatusView?.showEmpty()
        }
    }

    private fun updateTabCount() {
        val activity = activity as ProductPoolCollectActivity?
        val i: Int = if (type == TYPE_SPECIAL) {
            0
        } else {
            1
        }
        activity?.updateTabCount(i, itemCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }


    init {
        // Attached in the constructor, paired with detachView in onDestroyView.
        presenter.attachView(this)
    }

    companion object {
        val TYPE_DEFAULT = 0
        val TYPE_SPECIAL = 1

        fun firstPageType() = TYPE_SPECIAL
        fun secondPageType() = TYPE_DEFAULT
    }

    private inner class PoolListRequester : MultipleStatusRecyclerView.PageDataProvider {
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            val map = mapOf(
                "limit" to limit,
                "page" to page,
                "type" to type
            )

            // Cast to Observable<Any> to fit PageDataProvider; the converter casts each bean back.
            return presenter.fetchPoolCollectProducts(map) as Observable<Any>
        }
    }

    private inner class BeanToListHelper : MultipleStatusRecyclerView.BeanToListHelper {
        override fun convert(bean: Any, page: Int, limit: Int): List<Any?> {
            // A null data body yields an empty list and leaves itemCount and the tab unchanged.
            return (bean as CommonResponse<CommonPageResponse<PoolCollectProduct>>)
                .data
                ?.apply {
                    itemCount = item_count
                    updateTabCount()
                }?.data ?: emptyList()
        }
    }
}
