/*
 * Shows a paged list of business conversations in a status-aware RecyclerView, and switches to a
 * plain search-result list when a search key is passed through the arguments. The recycler view
 * asks DataRequester for each page, and the presenter's response goes to BeanToListConverter,
 * which turns it into adapter rows. Outside search mode, the converter also merges the unpinned
 * rows already at the end of the adapter with a new page that starts with a pinned conversation.
 * Long-press opens a menu whose actions go to the presenter along with the row position. The
 * SortFilterView callbacks each take a position and change that row locally: they flip pin state,
 * flip do-not-disturb, or remove it. topBeans is state shared by showSortIndex and the converter.
 */
package com.renvarex.wukong.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.BusinessCenterBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.model.BusinessCenterMultipleItem
import com.renvarex.wukong.mvp.presenter.BusinessCenterPresenter
import com.renvarex.wukong.ui.activity.BusinessDetailActivity
import com.renvarex.wukong.ui.adapter.BusinessCenterAdapter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.umeng.analytics.MobclickAgent
import app.view2.SortFilterView
import kotlinx.android.synthetic.main.business_center_fragment.*
import io.reactivex.Observable

/**
 * @desc 商家中心
 */
class BusinessCenterFragment : BaseFragment(), SortFilterView {

    /**
     * newInstance sets no arguments, so the fragment runs in search mode only when the caller sets
     * arguments built by buildArgs.
     */
    companion object {
        private const val TAG_SEARCH_KEY = "SEARCH_KEY"
        fun newInstance(): BusinessCenterFragment = BusinessCenterFragment()
        fun buildArgs(key: String): Bundle {
            val bundle = Bundle()
            bundle.putString(TAG_SEARCH_KEY, key)
            return bundle
        }
    }

    /**
     * Beans of unpinned list rows, kept for the converter, which skips any new bean found here.
     * They are matched with contains/remove, so by the bean's equals.
     */
    private val topBeans: ArrayList<BusinessCenterBean> = arrayListOf()

    private val mAdapter: BusinessCenterAdapter by lazy {
        BusinessCenterAdapter(arrayListOf())
    }

    private val mPresenter: BusinessCenterPresenter by lazy { BusinessCenterPresenter() }

    /**
     * Runs at construction, before any view exists, so the presenter stays attached until
     * onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    private var searchKey: String = ""

    override fun getLayoutId(): Int = R.layout.business_center_fragment

    /**
     * Flips is_block between 1 and 0 only in local data and redraws the row. Rows whose data is
     * not a BusinessCenterBean, such as the no-more footer, are ignored.
     */
    override fun showSelectedCount(position: Int) {
        val data = (mAdapter.data[position] as BusinessCenterMultipleItem).data
        if (data is BusinessCenterBean) {
            if (data.is_block == 1) {
                data.is_block = 0
                MobclickAgent.onEvent(context, "manager_disturb_cancel")
            } else {
                data.is_block = 1
                MobclickAgent.onEvent(context, "manager_disturb_open")
            }
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Flips is_top locally. A newly pinned row moves to index 0. An unpinned row is reinserted
     * before the first following unpinned list row that is not newer, so the list stays newest
     * first.
     */
    override fun showSortIndex(position: Int) {
        val multipleItem = mAdapter.data[position] as BusinessCenterMultipleItem
        val data = multipleItem.data
        if (data is BusinessCenterBean) {
            data.is_top = if (data.is_top == 1) 0 else 1
            if (data.is_top == 1) {
                if ((mAdapter.data[position] as BusinessCenterMultipleItem).itemType == BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM) {
                    topBeans.remove((mAdapter.data[position] as BusinessCenterMultipleItem).data as BusinessCenterBean)
                }
                moveItem(position, 0, multipleItem)
                MobclickAgent.onEvent(context, "manager_top_open")
            } else {
                if ((mAdapter.data[position] as BusinessCenterMultipleItem).itemType == BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM) {
                    topBeans.add((mAdapter.data[position] as BusinessCenterMultipleItem).data as BusinessCenterBean)
                }
                // If the row is already last, this range is empty and the row stays where it is.
                for (i in position + 1..mAdapter.data.lastIndex) {
                    val nextItem = mAdapter.data[i] as BusinessCenterMultipleItem
                    if (nextItem.itemType == BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM) {
                        val nextItemBean = nextItem.data as BusinessCenterBean
                        // Example: rows [A at 0, B pinned, C last_at 50, D last_at 30] with
                        // A.last_at 40. B and C are skipped, D matches at i=3, and moveItem(0, 2)
                        // gives [B, C, A, D].
                        if (nextItemBean.is_top != 1 && data.last_at >= nextItemBean.last_at) {
                            // The target is i - 1 because removing the row at position shifts
                            // every later row up by one.
                            moveItem(position, i - 1, multipleItem)
                            break
                        } else if (i == mAdapter.data.lastIndex) {
                            // No unpinned row that is not newer was found, so the row goes to the
                            // end.
                            moveItem(position, i, multipleItem)
                            break
                        }
                    } else {
                        moveItem(position, i - 1, multipleItem)
                    }
                }
                MobclickAgent.onEvent(context, "manager_top_cancel")
            }
        }
    }

    /**
     * Removes the row from the adapter only; topBeans is not touched here.
     */
    override fun showFilterIndex(position: Int) {
        mAdapter.data.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        MobclickAgent.onEvent(context, "manager_delete_session")
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Removes first and then inserts, so temp is an index into the list after the removal.
     */
    private fun moveItem(position: Int, temp: Int, multipleItem: BusinessCenterMultipleItem) {
        mAdapter.data.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        mAdapter.data.add(temp, multipleItem)
        mAdapter.notifyItemInserted(temp)
    }

    /**
     * The menu labels reflect the current flags, and each action sends the inverted value with the
     * row position. Local data is not changed here; the SortFilterView callbacks do that.
     */
    private fun showItemMenu(data: BusinessCenterBean, position: Int) {
        val commonDialog = CommonDialog(context, R.layout.dialog_business_center_menu)
        if (data.is_top == 1) {
            commonDialog.setText2(R.id.tvTopChat, "取消置顶")
        } else {
            commonDialog.setText2(R.id.tvTopChat, "置顶聊天")
        }
        if (data.is_block == 1) {
            commonDialog.setText2(R.id.tvBlockChat, "解除免打扰")
        } else {
            commonDialog.setText2(R.id.tvBlockChat, "消息免打扰")
        }
        commonDialog.setOnClick(R.id.tvTopChat) {
            val params = mapOf(
                "id" to data.id,
                "is_top" to if (data.is_top == 1) 0 else 1
            )
            mPresenter.pinDialog(params, position)
            commonDialog.dismiss()
        }
        commonDialog.setOnClick(R.id.tvBlockChat) {
            // Null consumer_id or channel_id is sent as an empty string.
            val map = mapOf(
                "id" to data.id,
                "consumer_id" to (data.consumer_id ?: ""),
                "channel_id" to (data.channel_id ?: ""),
                "is_block" to if (data.is_block == 1) 0 else 1
            )
            mPresenter.blockDialog(map, position)
            commonDialog.dismiss()
        }
        commonDialog.setOnClick(R.id.tvDeleteChat) {
            val params = mapOf("id" to data.id)
            mPresenter.deleteDialog(params, position)
            commonDialog.dismiss()
        }
        commonDialog.show()
    }

    override fun initView() {
        searchKey = arguments?.getString(TAG_SEARCH_KEY, "") ?: ""
        // The empty-state picture and text depend on whether this is a search.
        if (hasSearchKey()) {
            statusRecyclerView.multipleStatusView?.multipleTypeData?.dataEntity?.photoDrawable = resources.getDrawable(R.drawable.ic_default_search)
            statusRecyclerView.multipleStatusView?.multipleTypeData?.dataEntity?.info = "暂无找到你要找的人"
        } else {
            statusRecyclerView.multipleStatusView?.multipleTypeData?.dataEntity?.photoDrawable = resources.getDrawable(R.drawable.ic_default_message)
            statusRecyclerView.multipleStatusView?.multipleTypeData?.dataEntity?.info = "暂无更多消息哦"
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = (mAdapter.data[position] as BusinessCenterMultipleItem).data
            if (data is BusinessCenterBean) {
                // Clears the unread badge locally before opening the detail screen.
                data.unread_count = 0
                mAdapter.notifyItemChanged(position)
                BusinessDetailActivity.Starter.start(
                    activity!!,
                    data.title,
                    data.id,
                    data.channel_id,
                    data.consumer_id,
                    data.is_block == 1
                )
            }
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            if (hasSearchKey()) return@setOnItemLongClickListener false
            val data = (mAdapter.data[position] as BusinessCenterMultipleItem).data
            if (data is BusinessCenterBean) {
                showItemMenu(data, position)
            }
            true
        }
        statusRecyclerView.setBeanToListHelper(BeanToListConverter())
        statusRecyclerView.setup(LinearLayoutManager(context), mAdapter, DataRequester(), limit = 20)
        statusRecyclerView.setOnNoMoreListener(NoMoreListener())
        // loadData is empty, so this call after setup is the only place here that requests data.
        statusRecyclerView.retry()
    }

    private fun hasSearchKey(): Boolean {
        return searchKey.isNotEmpty()
    }

    inner class DataRequester : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * page and pageSize come from the recycler view, and setup fixes the limit at 20.
         */
        override fun fetchPage(page: Int, pageSize: Int): Observable<Any> {
            val params: MutableMap<String, Any> = mutableMapOf("limit" to pageSize, "page" to page)
            if (hasSearchKey()) {
                params["keyword"] = searchKey
            }
            return mPresenter.fetchPage(params) as Observable<Any>
        }
    }

    inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * Expects a CommonResponse whose data and data.data are non-null; the !! throws otherwise.
         * In search mode every bean becomes a search row in server order.
         */
        override fun convert(bean: Any, pageCount: Int, total: Int): List<*> {
            val result = mutableListOf<BusinessCenterMultipleItem>()
            val response = (bean as CommonResponse<CommonPageResponse<BusinessCenterBean>>).data!!
            val businessCenterList = response.data!!
            if (businessCenterList.isNotEmpty()) {
                if (hasSearchKey()) {
                    businessCenterList.forEach {
                        result.add(BusinessCenterMultipleItem(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_SEARCH_ITEM, it))
                    }
                } else {
                    val newNoTopList = businessCenterList[0]
                    val sortTopTempList = arrayListOf<BusinessCenterMultipleItem>()
                    // Only a page that starts with a pinned bean, with rows already shown,
                    // triggers the merge.
                    if (newNoTopList.is_top == 1) {
                        // 从列表末尾取出最后一个置顶元素之后的非置顶元素，暂存起来
                        if (mAdapter.data.isNotEmpty()) {
                            topBeans.clear()
                            // Walks up from the end, detaching unpinned list rows in their
                            // original order until it reaches the first pinned list row. Non-list
                            // rows such as the footer are skipped and stay in the adapter.
                            for (i in mAdapter.data.lastIndex downTo 0) {
                                val lastTopItem = mAdapter.data[i] as BusinessCenterMultipleItem
                                if (lastTopItem.itemType == BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM) {
                                    val lastTopBean = lastTopItem.data as BusinessCenterBean
                                    if (lastTopBean.is_top == 1) {
                                        break
                                    }
                                    sortTopTempList.add(0, mAdapter.data.removeAt(i) as BusinessCenterMultipleItem)
                                    topBeans.add(0, lastTopBean)
                                    mAdapter.notifyItemRemoved(i)
                                }
                            }
                        }
                    }
                    // Before each unpinned new bean, held rows absent from the page with last_at
                    // no earlier than it are emitted first. A held row that appears in the page is
                    // dropped, and the page's copy wins. Example: adapter [P1 pinned, X 90, Y 60],
                    // page [P2 pinned, Z 70, Y] gives [P2, X, Z, Y].
                    businessCenterList.forEach { newBean ->
                        if (sortTopTempList.isNotEmpty() && newBean.is_top != 1) {
                            val tempList = arrayListOf<BusinessCenterMultipleItem>()
                            sortTopTempList.forEach {
                                val temp = it.data as BusinessCenterBean
                                if (!businessCenterList.contains(temp)) {
                                    if (temp.last_at >= newBean.last_at) {
                                        result.add(it)
                                        tempList.add(it)
                                    }
                                } else {
                                    tempList.add(it)
                                    topBeans.remove(temp)
                                }
                            }
                            tempList.forEach {
                                sortTopTempList.remove(it)
                            }
                        }
                        // Both branches add the new bean unless topBeans holds an equal bean.
                        if (topBeans.isEmpty()) {
                            result.add(BusinessCenterMultipleItem(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM, newBean))
                        } else {
                            if (!topBeans.contains(newBean)) {
                                result.add(BusinessCenterMultipleItem(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_LIST_ITEM, newBean))
                            }
                        }
                    }
                    // Held rows older than every new bean are appended after the page.
                    if (sortTopTempList.isNotEmpty()) {
                        sortTopTempList.forEach {
                            if (!businessCenterList.contains(it.data as BusinessCenterBean)) {
                                result.add(it)
                            }
                        }
                    }
                }
            }
            return result
        }
    }

    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // The footer's data is an empty string, so the click and long-press handlers ignore
            // it.
            mAdapter.addData(BusinessCenterMultipleItem(BusinessCenterMultipleItem.TYPE_BUSINESS_CENTER_NO_MORE_ITEM, ""))
        }
    }

    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the attachView in init.
        mPresenter.detachView()
        super.onDestroy()
    }

}
