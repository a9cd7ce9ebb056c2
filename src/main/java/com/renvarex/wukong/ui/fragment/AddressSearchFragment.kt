/*
 * Shows the results of an address search in a paged list with a swipe-to-delete menu, where
 * tapping an entry either edits it or returns it to the calling activity. initView reads the query
 * and mode from the arguments and starts the first fetch through the list presenter. Each
 * load-more adds one to page before fetching again. showAddressPage either replaces or appends the
 * rows and syncs page with the server, while showError undoes the increment when a load-more
 * fails. Deletes go through the address presenter after a confirmation dialog, and a successful
 * return from the edit screen reloads the list from page 1.
 */
package com.renvarex.wukong.ui.fragment

import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.presenter.AddressListPresenter
import com.renvarex.wukong.mvp.presenter.AddressPresenter
import com.renvarex.wukong.ui.activity.AddAddressActivity
import com.renvarex.wukong.ui.adapter.AddressListAdapter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import app.view2.AddressListView
import app.view2.AddressRecognitionView
import com.renvarex.wukong.widget.refresh.RefreshFooterView

class AddressSearchFragment : BaseFragment(), AddressListView, AddressRecognitionView {

    companion object {}

    /**
     * The same query is sent for every page and every reload, so a search keeps its results
     * consistent while paging.
     */
    private var searchValue = ""
    private var adapter: AddressListAdapter? = null

    // 1: manage addresses, 2: select an address
    private var operationType = 1
    /**
     * The page number starts at 1. The load-more listener adds one, showError subtracts one on a
     * failed load-more, and showAddressPage overwrites it with the page the server returned.
     */
    private var page = 1
    private val listPresenter: AddressListPresenter by lazy {
        AddressListPresenter()
    }
    private val addressPresenter: AddressPresenter by lazy {
        AddressPresenter()
    }

    /**
     * Both presenters are attached when the fragment is constructed, before any view exists, and
     * are only detached in onDestroy.
     */
    init {
        listPresenter.attachView(this)
        addressPresenter.attachView(this)
    }

    override fun initView() {
        arguments?.let {
            // The !! throws if the arguments lack "key". The first fetch uses page 1, and its
            // result arrives in showAddressPage.
            searchValue = it.getString("key")!!
            operationType = it.getInt("OPERATION_TYPE")
            loadAddressList(searchValue)
        }
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refreshLayout.apply {
            setEnableRefresh(false)
            setRefreshFooter(RefreshFooterView(this@AddressSearchFragment.context))
            // Pull-to-refresh is disabled, so loading more from the footer is the only way to
            // reach later pages.
            setOnLoadMoreListener {
                page++
                loadAddressList(searchValue)
            }
        }
        // The third argument is true only in select mode (operationType 2).
        adapter = AddressListAdapter(
            R.layout.item_address_list_info,
            ArrayList(),
            operationType == 2
        )

        //侧滑删除布局
        val recyclerView = view!!.findViewById<SwipeMenuRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setSwipeMenuCreator { _, rightMenu, _ ->
            val deleteBean = SwipeMenuItem(context)
            deleteBean.setBackground(R.drawable.shape_solid_ff535455_radius_3)
                .setText("删除")
                .setTextColor(-1)
                .setTextSize(14)
                .setHeight(-1)
                .setWidth(DensityUtil.dp2px(80))
            rightMenu.addMenuItem(deleteBean)
        }

        // The swipe menu is closed before the dialog opens. The long-press handler below leads to
        // the same confirmation.
        recyclerView.setSwipeMenuItemClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            showDeleteDialog(position)
        }
        recyclerView.adapter = adapter
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.address_detail_layout -> {
                    onItemClick(position)
                }
                R.id.edit_tv -> {
                    editAddress(adapter!!.data[position])
                }
            }
        }
        adapter?.setOnItemChildLongClickListener { _, _, position ->
            showDeleteDialog(position)
            // Returning true consumes the long-press so that no click follows it.
            true
        }

        statusView = view?.findViewById(R.id.mv_address_list_info)
    }

    /**
     * Mode 1 edits the address, mode 2 returns it to the caller, and any other value does nothing.
     */
    private fun onItemClick(position: Int) {
        if (operationType == 1) {
            editAddress(adapter!!.data[position])
        } else if (operationType == 2) {
            selectAddress(position)
        }
    }

    private fun selectAddress(position: Int) {
        val addressBean: AddressBean = adapter!!.data[position]
        // Only an address with can_use equal to 1 can be picked. It is passed back under "Data"
        // with RESULT_OK, and the host activity is finished.
        if (addressBean.can_use == 1) {
            val intent = Intent()
            intent.putExtra("Data", addressBean)
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
        } else {
            ToastHelper.showShortToast(getString(R.string.error_address_can_use))
        }
    }

    private fun loadAddressList(query: String) {
        // For example, page 3 with query "x" sends limit 20, page 3 and q "x".
        val map = mapOf("limit" to 20, "page" to page, "q" to query)
        listPresenter.fetchAddressList(map)
    }

    private fun showDeleteDialog(position: Int) {
        WuKongAlterDialog.show(context,
            "",
            false,
            getString(R.string.tip_delete_address_text), rightButtonAction = {
                deleteAddress(position)
            })
    }

    override fun getLayoutId() = R.layout.fragment_address_list

    override fun loadData() {

    }

    private fun deleteAddress(position: Int) {
        // The id is looked up by adapter position at the moment the dialog is confirmed.
        val id = adapter!!.data[position].id
        val map = mapOf(
            "id" to id,
        )
        addressPresenter.deleteAddress(map)
    }

    override fun onAddressDeleted(loading: Boolean) {
    }

    /**
     * Both presenters report failures here. If a load-more was running, decrementing page means
     * the next pull asks for the same page again: a failed page 3 sets page back to 2, and the
     * next pull requests 3.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        dismissDialog()
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        if (refreshLayout?.isLoading == true) {
            page--
            refreshLayout.finishLoadMore(false)
        }
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showAddressPage(pageData: CommonPageResponse<AddressBean>) {
        // An item_count of 0 switches the status view to its empty state.
        if (pageData.item_count == 0) {
            statusView?.showEmpty()
        } else {
            statusView?.showContent()
            view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        }
        // Load-more stays enabled only while the current page differs from page_count: page 2 of 5
        // keeps it on, page 5 of 5 turns it off.
        page = pageData.page
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setEnableLoadMore(pageData.page_count != page)

        // Page 1 replaces all rows. Later pages are appended, and only the new range is notified:
        // with 20 existing rows and 20 new ones, the insert starts at 20 with a count of 20.
        if (pageData.page == 1) {
            adapter?.setNewData(pageData.data)
        } else {
            val size = adapter!!.data.size
            adapter?.data!!.addAll(pageData.data!!)
            adapter?.notifyItemRangeInserted(size, pageData.data!!.size)
        }
    }

    override fun showAddressResult(data: AddressRecognitionBean) {
    }

    override fun onAddressAdded() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        listPresenter.detachView()
        addressPresenter.detachView()
    }

    override fun onAddressUpdated() {
    }

    private fun editAddress(addressBean: AddressBean) {
        startAddAddressActivity(addressBean)
    }

    private fun startAddAddressActivity(addressBean: AddressBean?) {
        val intent = Intent()
        intent.setClass(context, AddAddressActivity::class.java)
        addressBean?.let {
            intent.putExtra("target", addressBean)
        }
        // Every RESULT_OK reaching onActivityResult triggers a reload, whatever the request code.
        startActivityForResult(intent, 400)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // An empty list shows the full loading state, and a non-empty one shows a dialog over
            // the existing rows. Resetting page to 1 makes showAddressPage replace the rows
            // instead of appending them.
            if (adapter!!.data.size == 0) {
                statusView!!.showLoading()
            } else {
                showDialog()
            }
            //刷新列表
            page = 1
            loadAddressList(searchValue)
        }
    }
}
