/*
 * Shows a paged list of member card records with pull-to-refresh and load-more, above a total
 * count and an unused count taken from the launching intent. Each request goes through
 * MyMemberCodeRecordPresenter with the current page. The view callbacks showMemberCodeRecords and
 * dismissLoading then take the result, and the refreshing and loadingMore flags tell them which
 * gesture started the request. Tapping an item child opens the detail screen for records with
 * status 1. For any other record it shares the invite link to WeChat and, after the first
 * successful share, raises share_num and reports the activation code.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean
import com.renvarex.wukong.mvp.contract.MyMemberCodeRecordContract
import com.renvarex.wukong.mvp.presenter.MyMemberCodeRecordPresenter
import com.renvarex.wukong.ui.adapter.MyMemberCodeRecordAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.ActivityUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_vip_code_record.*
import java.io.Serializable

/**
 *  description :会员卡记录
 */
class MyMemberCodeRecordActivity : BaseActivity(), MyMemberCodeRecordContract.View {
    /**
     * Attached in initView and detached in onDestroy, so it only calls back into this view while
     * the activity is alive.
     */
    private val presenter by lazy { MyMemberCodeRecordPresenter() }
    /**
     * Set before a request and cleared in dismissLoading; showMemberCodeRecords reads it to choose
     * between appending and replacing the list.
     */
    private var loadingMore: Boolean = false
    private var refreshing: Boolean = false
    /**
     * Page last reported by a response, starting at 1; compared with pageCount to decide whether
     * more pages exist.
     */
    private var page = 1
    private var pageCount = 1
    private var usedCount = 0
    private var codeCount = 0
    /**
     * The adapter is built on this list, and onShareCompleted looks up the shared record here by
     * adapter position.
     */
    private val recordList = ArrayList<MyMemberCodeRecordBean>()
    private val adapter = MyMemberCodeRecordAdapter(R.layout.item_vip_created, recordList)
    /**
     * Adapter position of the record whose share is in progress; -1 means no share is pending.
     */
    private var pendingShareIndex = -1
    override fun setStatusBarColor() {
        // 设置状态栏颜色
        ActivityUtil.setStatusBarColor(this@MyMemberCodeRecordActivity, resources.getColor(R.color.member_code_state_bar_color))
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_code_record

    /**
     * Both counts default to 0 when the launcher did not supply the extras.
     */
    override fun initData() {
        // 会员卡总数
        codeCount = intent.getIntExtra(getCodeCountKey(), 0)
        // 会员卡被使用数量
        usedCount = intent.getIntExtra(getUsedCountKey(), 0)
    }

    override fun initView() {
        presenter.attachView(this)
        // 设置打开样式
        sfl_vip_code_holder.setRefreshHeader(RefreshHeaderView(this))
        sfl_vip_code_holder.setRefreshFooter(RefreshFooterView(this))
        tv_total_count.text = codeCount.toString()
        // For example, codeCount 10 and usedCount 4 give 6 unused; when the result is 0 the label
        // is hidden.
        val unused = codeCount - usedCount
        tv_un_uesd.text = String.format(getString(R.string.un_used_card_text), unused)
        tv_un_uesd.visibility = when (unused) {
            0 -> View.GONE
            else -> View.VISIBLE
        }
        // 设置recyclerView
        rv_vip_created.layoutManager = LinearLayoutManager(this)
        rv_vip_created.adapter = adapter
        // 设置下拉刷新
        sfl_vip_code_holder.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refresh()
            }
        })
        // 设置加载更多
        sfl_vip_code_holder.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                this@MyMemberCodeRecordActivity.loadNextPage()
            }
        })

        // 设置子项点击事件
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.getItem(position) as MyMemberCodeRecordBean
            // Only status 1 opens the detail screen; every other status shares the invite link
            // instead.
            if (bean.status == 1) {
                startCodeInfo(bean)
            } else {
                // 记录索引并分享邀请链接
                this.pendingShareIndex = position
                shareWeChatLink(bean.code_invite_title, bean.code_invite_description, bean.code_invite_url)
            }
        }

    }

    private fun refresh() {
        // A pull-to-refresh always restarts from the first page, and the response replaces the
        // list.
        this.page = 1
        this.refreshing = true
        requestPage()
    }

    private fun loadNextPage() {
        // Incremented only while the request is built. showMemberCodeRecords then replaces it with
        // the page the response reports.
        this.page += 1
        this.loadingMore = true
        requestPage()
        this.page -= 1
    }

    private fun requestPage() {
        // Fixed page size of 10 records per request.
        val params = mapOf("page" to page, "limit" to 10)
        presenter.getMemberCodeRecords(params)
    }

    /**
     * 跳转会员卡详情界面
     */
    private fun startCodeInfo(bean: MyMemberCodeRecordBean) {
        val intent = Intent()
        // The record is passed whole as a Serializable extra under the key that
        // MyMemberCodeInfoActivity defines.
        intent.putExtra(MyMemberCodeInfoActivity.getBeanKey(), bean as Serializable)
        intent.setClass(this, MyMemberCodeInfoActivity::class.java)
        startActivity(intent)
    }

    private fun shareWeChatLink(title: String, description: String, url: String) {
        val umImage = UMWeb(url)
        umImage.title = title
        umImage.description = description
        // The thumbnail is the app launcher icon, loaded with the application context.
        umImage.setThumb(UMImage(this.applicationContext, R.drawable.ic_launcher))
        ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umImage)
                .setCallback(object : UMShareListener {
                    override fun onResult(share: SHARE_MEDIA?) {
                        // Only a successful share counts; a cancel does nothing and an error only
                        // shows a toast.
                        onShareCompleted()
                    }

                    override fun onCancel(share: SHARE_MEDIA?) {
                    }

                    override fun onError(share: SHARE_MEDIA?, throwable: Throwable?) {
                        val errorStr = StringBuffer("分享失败")
                        // The throwable's message is appended on a new line only when it is
                        // non-empty.
                        if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
                            errorStr.append("\n")
                            errorStr.append(throwable.message)
                        }
                        ToastUtil.show(errorStr.toString())
                    }

                    override fun onStart(share: SHARE_MEDIA?) {
                    }

                }).share()
    }

    companion object {
        /**
         * The same keys are used for the intent extras read in initData and for the saved instance
         * state.
         */
        private const val CODE_COUNT_KEY = "codeCount"
        private const val USED_COUNT_KEY = "usedCount"
        fun getCodeCountKey(): String = CODE_COUNT_KEY
        fun getUsedCountKey(): String = USED_COUNT_KEY
        /**
         * Aliases that return the same key strings as getCodeCountKey and getUsedCountKey.
         */
        val REQUEST_GENERATED_KEY get() = CODE_COUNT_KEY
        val REQUEST_USED_KEY get() = USED_COUNT_KEY
    }

    override fun start() {
        // First load: page is 1 and neither flag is set, so the response replaces the list.
        showLoading()
        requestPage()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showMemberCodeRecords(data: CommonPageResponse<MyMemberCodeRecordBean>) {
        this.page = data.page
        this.pageCount = data.page_count
        // Load-more appends the new page; any other request clears recordList and hands the
        // adapter the new data.
        if (loadingMore) {
            this.adapter.addData(data.data!!)
        } else {
            this.recordList.clear()
            this.adapter.setNewData(data.data!!)
        }
        // Keeps recordList filled with each page's records so positions can be looked up when a
        // share finishes.
        this.recordList.addAll(data.data!!)
    }

    @SuppressLint("RestrictedApi")
    override fun dismissLoading() {
        super<BaseActivity>.dismissLoading()
        if (refreshing) {
            // A refresh is ended through the header's onFinish, while a load-more uses
            // finishLoadMore.
            this.sfl_vip_code_holder.refreshHeader!!.onFinish(this.sfl_vip_code_holder, false)
            refreshing = false
        } else if (loadingMore) {
            this.sfl_vip_code_holder.finishLoadMore()
            loadingMore = false
        }
        // Example: with page_count 3 and page 3, the footer shows no more data and load-more is
        // turned off.
        this.sfl_vip_code_holder.setNoMoreData(this.pageCount == this.page)
        this.sfl_vip_code_holder.setEnableLoadMore(this.pageCount != this.page)
    }

    override fun showError(errorMsg: String, tokenType: Int) {
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    private fun onShareCompleted() {
        if (pendingShareIndex == -1) {
            return
        }
        val bean = this.recordList[pendingShareIndex]
        // Only the first share of a record is counted and reported.
        if (bean.share_num > 0) {
            return
        }
        bean.share_num += 1
        // Redraws the list so the updated share count appears.
        this.adapter.notifyDataSetChanged()
        reportShare(bean.activation_code)
        pendingShareIndex = -1
    }

    private fun reportShare(code: String) {
        val params = mapOf("activation_code" to code)
        presenter.reportCodeShare(params)
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the counts saved below, falling back to 0.
            usedCount = savedInstanceState.getInt(USED_COUNT_KEY, 0)
            codeCount = savedInstanceState.getInt(CODE_COUNT_KEY, 0)
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (outState != null) {
            outState.putInt(USED_COUNT_KEY, usedCount)
            outState.putInt(CODE_COUNT_KEY, codeCount)
        }
    }
}
