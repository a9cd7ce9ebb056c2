/*
 * Shows the user's saved addresses page by page, either for viewing and editing or, when started
 * with type 2 plus sku and num extras, for picking one address to return to the caller. Pages come
 * from AddressListPresenter into showAddressPage, which replaces or appends adapter rows, while
 * AddressPresenter deletes rows that deleteAddress and onAddressDeleted track through deleteP. The
 * add, edit and search screens are opened for a result, and onActivityResult either returns the
 * searched address or reloads from page 1. In pick mode an empty list opens the add screen once,
 * and the next reload returns its first row.
 */
package com.renvarex.wukong.ui.activity

import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.presenter.AddressListPresenter
import com.renvarex.wukong.mvp.presenter.AddressPresenter
import com.renvarex.wukong.ui.adapter.AddressListAdapter
import com.renvarex.wukong.ui.fragment.AddressSearchFragment
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.WuKongAlterDialog

import app.view2.AddressListView
import app.view2.AddressRecognitionView

import kotlinx.android.synthetic.main.activity_my_address_list.*

import com.renvarex.wukong.widget.refresh.RefreshFooterView

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * @Description: 用户地址展示、操作界面
 */
class MyAddressListActivity : BaseActivity(), AddressListView, AddressRecognitionView {
  /**
   * Read from the starting intent; in pick mode a missing value (-1) closes the screen in
   * initData.
   */
  private var sku = -1
  private var num = -1
  /**
   * Request codes that onActivityResult uses to tell the search result apart from add results; the
   * editor uses the literal 400.
   */
  private val searchF = 100
  private val addF = 200
  /**
   * Adapter position waiting for a delete answer, or -1 when none is pending.
   */
  private var deleteP = -1
  /**
   * 操作类型 1 能查看 2 选择
   */
  private var type = 1

  /**
   * 1-based page last asked for or received; onRefresh raises it before loading and showError
   * lowers it again if that load fails.
   */
  private var page = 1
  private val presenter by lazy {
    AddressListPresenter()
  }
  private val addressUpdatePresenter by lazy {
    AddressPresenter()
  }
  private var adapter: AddressListAdapter? = null

  /**
   * 是否调用过 添加地址
   */
  private var isAdd = false

  /**
   * 是否返回并选中
   */
  private var isReturn = false

  /**
   * 被选中的地址
   */
  private var item: AddressBean? = null

  override fun getLayoutId(): Int {
    return R.layout.activity_my_address_list
  }

  override fun loadData() {
    // statusView is only assigned at the end of initView, so this relies on initView having run
    // first.
    statusView!!.showLoading()
    loadAddress()
  }

  override fun initData() {
    val intent = intent
    type = intent.getIntExtra("type", 1)
    // 当前页面type==2时  意味着支持选择地址返回
    adapter = AddressListAdapter(R.layout.item_my_address_list, ArrayList(), type == 2)
    sku = intent.getIntExtra("sku", -1)
    num = intent.getIntExtra("num", -1)

    if (type == 2 && (sku == -1 || num == -1)) {
      finish()
    }
  }

  override fun initView() {
    presenter.attachView(this)
    addressUpdatePresenter.attachView(this)
    smart_refresh_layout.setEnableRefresh(false)
    smart_refresh_layout.setRefreshFooter(RefreshFooterView(this))
    smart_refresh_layout.setOnLoadMoreListener { refreshLayout -> onRefresh(refreshLayout) }
    ll_search_area.setOnClickListener { onSearchClick(it) }
    rv_address_list.layoutManager = LinearLayoutManager(this)
    rv_address_list.setSwipeMenuCreator { _, rightMenu, _ ->
      createSwipeMenu(rightMenu)
    }
    rv_address_list.setSwipeMenuItemClickListener { closeable, position -> onSwipeMenuItemClick(closeable, position) }
    // The adapter is built in initData, so initView must run after it for the list to get a
    // non-null adapter.
    rv_address_list.adapter = adapter
    adapter?.setOnItemChildClickListener { adapter, view2, position ->
      onItemChildClick(adapter, view2, position)
    }
    adapter?.setOnItemChildLongClickListener { adapter, view2, position -> onItemLongClick(adapter, view2, position) }
    tv_add_collect_address.setOnClickListener { onAddClick(it) }
    // Every later statusView!! call depends on this assignment.
    statusView = mv_address_list_info
  }

  override fun showAddressResult(data: AddressRecognitionBean) {

  }

  /**
   * 删除地址
   */
  private fun deleteAddress(position: Int) {
    // The row is not removed yet. onAddressDeleted(true) removes deleteP once the delete
    // answers, and it runs only while deleteP is not -1.
    deleteP = position
    // The id is read now, while position still matches the tapped row.
    addressUpdatePresenter.deleteAddress(mapOf("id" to (adapter!!.data[position] as AddressBean).id))
  }

  /**
   * 地址添加、修改回调
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results change nothing.
    if (RESULT_OK == resultCode) {
      when (requestCode) {
        searchF -> {
          // A search result is handed straight back to the caller and closes this screen, with no
          // reload.
          if (data != null) {
            item = data.getSerializableExtra("Data") as AddressBean
            setResult()
          }

        }
        else -> {
          //判断adapter是否有数据
          if (adapter!!.data.size == 0) {
            statusView!!.showLoading()
          } else dismissLoading()
          // Add (200) and edit (400) results restart from page 1, so showAddressPage replaces the
          // list instead of appending.
          page = 1
          loadAddress()
          // Only after an add: in pick mode the next page-1 result returns its first row as the
          // chosen address.
          if (requestCode == addF) isReturn = true
        }
      }
    }
  }

  private fun onSearchClick(v: View) {
    val bundle = Bundle()
    bundle.putInt("OPERATION_TYPE", type)
    startActivityForResult(WkSearchCommonActivity.createIntent(this@MyAddressListActivity, bundle, "key", AddressSearchFragment::class.java, "", "tag"), searchF)
  }

  override fun onDestroy() {
    presenter.detachView()
    addressUpdatePresenter.detachView()
    super.onDestroy()
  }

  /**
   * 获取地址列表
   */
  private fun loadAddress() {
    presenter.fetchAddressList(mapOf("limit" to 20, "page" to page))
  }

  private fun onRefresh(refreshLayout: RefreshLayout) {
    // The load-more footer asks for the next page; showAddressPage then copies the server's page
    // number back.
    page++
    loadAddress()
  }

  /**
   * For example page 2 of 3 appends its rows after the existing ones and keeps load-more on, while
   * page 3 of 3 turns it off.
   */
  override fun showAddressPage(pageData: CommonPageResponse<AddressBean>) {
    // 判断是不是没有地址
    if (pageData.item_count == 0) {
      statusView?.showEmpty()
    } else {
      statusView?.showContent()
      smart_refresh_layout.finishLoadMore()
    }
    // The server's page number wins over the local one, so a later load-more goes on from what was
    // actually returned.
    page = pageData.page
    smart_refresh_layout.setEnableLoadMore(pageData.page_count != page)
    // 判断是不是第一页
    if (pageData.page == 1) {
      adapter?.setNewData(pageData.data)
    } else {
      // Old size is the insert start, so only the new rows are animated.
      val size = adapter!!.data.size
      adapter?.data!!.addAll(pageData.data!!)
      adapter?.notifyItemRangeInserted(size, pageData.data!!.size)
    }
    //当前页面type==2时  意味着支持选择地址返回
    if (type == 2) {
      // 是否调用过 添加地址
      if (pageData.item_count == 0 && !isAdd) {
        val intent = Intent()
        intent.setClass(this@MyAddressListActivity, AddAddressActivity::class.java)
        startActivityForResult(intent, addF)
        // Set so the add screen is opened at most once, even if the list is still empty after it
        // returns.
        isAdd = true
      } else {
        if (isReturn) {
          // Takes row 0 of the reloaded page as the new address.
          item = pageData.data?.get(0)
          setResult()
          isReturn = false
        }
      }
    }
  }

  /**
   * 创建滑动删除
   */
  private fun createSwipeMenu(rightMenu: SwipeMenu) {
    val deleteItem = SwipeMenuItem(this)
    // 2131099682 为删除按钮的颜色资源
    deleteItem.setBackground(R.color.address_list_delete_bg)
        .setText("删除")
        .setTextColor(Color.WHITE)
        .setTextSize(14)
        .setHeight(Color.WHITE)
        .setWidth((DensityUtil.dp2px(80)))
    rightMenu.addMenuItem(deleteItem)
  }

  /**
   * 删除地址提示框
   */
  private fun showDeleteDialog(position: Int) {
    WuKongAlterDialog.show(this, showTitle = false, message = getString(R.string.tip_delete_address_text), rightButtonAction = {
      deleteAddress(position)
    })
  }

  /**
   * 编辑地址
   */
  private fun editAddress(addressBean: AddressBean) {
    // Editing opens the same screen as adding, passing the bean as the "target" extra.
    addressBean.let {
      openAddressEditor(it)
    }
  }

  /**
   * 设置结果Code 与 参数
   */
  private fun setResult() {
    // Reuses the starting intent, so the result carries its extras such as type, sku and num along
    // with "Address".
    val intent = getIntent()
    intent.putExtra("Address", item)
    setResult(RESULT_OK, intent)
    finish()
  }

  /**
   * 删除Item
   */
  private fun onSwipeMenuItemClick(closeable: SwipeMenuBridge, position: Int) {
    // The menu is closed before the dialog, so the row is back in place whatever the user answers.
    closeable.closeMenu()
    showDeleteDialog(position)
  }

  /**
   * 添加地址
   */
  private fun onAddClick(view: View) {
    openAddAddress()
  }

  /**
   * 操作Item
   */
  private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    when (view.id) {
      R.id.address_detail_layout -> onSelectItem(position)
      // Edit is offered in both modes, unlike taps on the detail area, which depend on type.
      R.id.edit_tv -> editAddress(this.adapter!!.data[position] as AddressBean)
    }
  }

  /**
   * 长按删除Item
   */
  private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
    showDeleteDialog(position)
    // Returning true consumes the long press.
    return true
  }

  /**
   * type == 1 编辑
   * type == 2 选中
   */
  private fun onSelectItem(position: Int) {
    when (type) {
      1 -> editAddress(adapter!!.data[position] as AddressBean)
      2 -> selectAddress(position)
    }
  }

  /**
   * type == 2 选中地址，并返回
   * [can_use] 1 可用
   */
  private fun selectAddress(position: Int) {
    item = adapter!!.data[position]
    // Only can_use == 1 is returned; any other value shows a toast and keeps the screen open.
    if (item!!.can_use == 1) {
      setResult()
    } else {
      ToastHelper.showShortToast(getString(R.string.error_address_can_use))
    }
  }

  /**
   * 添加收货地址
   */
  private fun openAddAddress() {
    openAddressEditor()
  }

  /**
   * 打开编辑器(包括添加、修改地址)
   * @param bean 如果是添加地址   就不传参
   */
  private fun openAddressEditor(bean: AddressBean? = null) {
    val intent = Intent()
    intent.setClass(this, AddAddressActivity::class.java)
    if (bean != null) intent.putExtra("target", bean)
    // Request code 400 falls into onActivityResult's reload branch without setting isReturn.
    startActivityForResult(intent, 400)
  }

  override fun showError(errorMsg: String, errorCode: Int) {
    // 加载更多失败时 回退页码并结束加载状态
    if (smart_refresh_layout.isLoading) {
      page--
      smart_refresh_layout.finishLoadMore(false)
    }
    // 如果adapter没有数据 显示错误布局
    if (adapter!!.data.isEmpty()) {
      // With rows already shown, a failure leaves them visible and only shows the toast.
      statusView!!.showError()
    }
    ToastHelper.showShortToast(errorMsg)
  }

  override fun onAddressDeleted(isShow: Boolean) {
    // A false answer leaves deleteP set and the row in place.
    if (isShow) {
      // 操作成功后 移除相关条目
      if (deleteP != -1) {
        adapter?.remove(deleteP)
        deleteP = -1
        // 列表为空时显示空布局
        if (adapter!!.data.size == 0) statusView!!.showEmpty()
      }
    }
  }

  override fun onAddressUpdated() {

  }

  override fun onAddressAdded() {

  }
}
