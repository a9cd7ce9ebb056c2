/*
 * Lists the member's own posts ("dynamics") in a paged list, and lets the member delete them or
 * publish new ones. MultipleStatusRecyclerView asks DataSource2 for each page, then
 * BeanToListConverter turns the response into type-17 rows, and LoadMoreListener appends a type-18
 * row when no more pages exist. A delete goes from a bottom dialog through the presenter and comes
 * back in showProgress with the row position. Publishing opens a dialog fragment that shares a
 * draft (content, picList) with this activity; on success the list reloads and a
 * DualFlagEvent(false) is posted.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.DualFlagEvent
import app.view2.QiNiuUploadView
import com.luck.picture.lib.entity.LocalMedia
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.model.CommonMultiItem
import com.renvarex.wukong.mvp.presenter.ShopKeeperDynamicPresenter
import com.renvarex.wukong.ui.adapter.ShopKeeperDynamicAdapter
import com.renvarex.wukong.ui.fragment.PublishDynamicDialogFragment
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.renvarex.wukong.widget.dialog.ConfirmListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_shop_keeper_dynamic.*
import org.greenrobot.eventbus.EventBus

class ShopKeeperDynamicActivity : BaseActivity(), QiNiuUploadView {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ShopKeeperDynamicActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Attached at construction, so the presenter already has its view when initView wires up the
     * list.
     */
    private val mPresenter = ShopKeeperDynamicPresenter().also {
        it.attachView(this)
    }
    /**
     * Starts empty; rows come only from statusRecyclerView paging and the no-more callback.
     */
    private val adapter = ShopKeeperDynamicAdapter(mutableListOf())
    /**
     * Draft text and pictures survive closing the publish dialog, so reopening it restores them.
     */
    private var content: String = ""
    private var picList: ArrayList<LocalMedia> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_keeper_dynamic
    }

    override fun loadData() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun initData() {
        // NOP
    }

    override fun initView() {
        wkToolbar.setTitle("我的动态")
        // The drawable and the text are both set on the same empty-state data object, and both
        // calls do nothing if any link in the chain is null.
        statusRecyclerView.multipleStatusView?.multipleTypeData?.emptyData?.apply {
            photoDrawable = resources.getDrawable(R.drawable.default_no_dynamic_icon)
        }
        statusRecyclerView.multipleStatusView?.multipleTypeData?.emptyData?.apply {
            info = "～ 去发布第一条动态吧 ～"
        }
        // Must be registered so each page response can become adapter rows.
        statusRecyclerView.setBeanToListHelper(BeanToListConverter())
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_delete) {
                // Assumes the clicked row wraps a ShopKeeperDynamicBean; a type-18 row holds a
                // String, and this cast would throw on it.
                val dynamic = (adapter.data[position] as CommonMultiItem).data as ShopKeeperDynamicBean
                showDeleteDialog(dynamic.id, position)
            }
        }
        statusRecyclerView.setup(
            LinearLayoutManager(this),
            adapter,
            DataSource2()
        )
        statusRecyclerView.setOnNoMoreListener(LoadMoreListener())
        // Called last, once the adapter, data source, converter and no-more listener are all in
        // place.
        statusRecyclerView.retry()

        tv_publish_dynamic.setOnClickListener {
            showPublishDialog()
        }
    }

    private fun showDeleteDialog(dynamic_id: Int, position: Int) {
        // The dialog has a single option, and any confirmation starts the delete.
        BottomSelectDialog(this, mutableListOf(getString(R.string.delete_chat_face_text))).apply {
            setSelectListener(
                DeleteConfirmListener(
                    dynamic_id,
                    this@ShopKeeperDynamicActivity,
                    position
                )
            )
        }
            .show()
    }

    private fun showPublishDialog() {
        PublishDynamicDialogFragment(content, picList, object : PublishDynamicDialogFragment.PublishCallback {
            override fun onResult(content: String, picList: ArrayList<LocalMedia>) {
                this@ShopKeeperDynamicActivity.content = content
                this@ShopKeeperDynamicActivity.picList = picList
            }

            override fun onSuccess() {
                // Jump to the top before autoRefresh so the newly published post is visible once
                // the first page reloads.
                statusRecyclerView.recyclerView!!.scrollToPosition(0)
                statusRecyclerView.smartRefreshLayout!!.autoRefresh()
                EventBus.getDefault().post(
                    DualFlagEvent(
                        false
                    )
                )
            }
        }).show(supportFragmentManager, "publish_dialog")
    }

    override fun showUploadStart() {
        // ignore
    }

    override fun showUploadToken(data: QiNiuBean) {
        // ignore
    }

    /**
     * Holds the activity so that it can reach the private mPresenter; the selected text is
     * ignored.
     */
    private class DeleteConfirmListener(
        private val dynamic_id: Int,
        private val activity: ShopKeeperDynamicActivity,
        private val position: Int
    ) :
        ConfirmListener {

        override fun onConfirm(text: String) {
            val p = hashMapOf(
                "dynamic_id" to dynamic_id
            )
            activity.mPresenter.deleteDynamic(p, position)
        }
    }

    /**
     * Used as the delete-success callback: the row at the given position is removed. The count is
     * checked after removal, so going from 2 rows to 1 shows the empty view, but going from 3 to 2
     * does not.
     */
    override fun showProgress(position: Int) {
        adapter.remove(position)
        if (adapter.data.size == 1) {
            statusRecyclerView.multipleStatusView!!.showEmpty()
        }
        EventBus.getDefault().post(
            DualFlagEvent(
                false
            )
        )
    }

    inner class DataSource2 : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * page and limit go to the presenter as a map; the cast to Observable<Any> is unchecked,
         * so a mismatch only shows up later in convert.
         */
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            val p = hashMapOf(
                "limit" to limit,
                "page" to page
            )
            return mPresenter.fetchDynamicPage(p) as Observable<Any>
        }
    }

    inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        override fun convert(bean: Any, page: Int, limit: Int): List<Any> {
            val multiList = mutableListOf<CommonMultiItem>()
            // The !! throws if the response has no outer data, while a null inner list gives an
            // empty page.
            val dynamicBeans = (bean as CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>).data!!.data
            dynamicBeans?.forEach {
                // View type 17 marks a post row, whose delete button is handled in initView.
                val multiItem = CommonMultiItem(
                    17,
                    it
                )
                multiList.add(multiItem)
            }
            return multiList
        }
    }

    inner class LoadMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Each call appends one type-18 row with an empty string as its data, marking the end
            // of the list.
            adapter.addData(
                CommonMultiItem(
                    18,
                    ""
                )
            )
        }
    }
}
