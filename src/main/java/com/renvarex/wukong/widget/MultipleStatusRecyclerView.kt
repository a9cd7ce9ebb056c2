/*
 * Wraps a pull-to-refresh RecyclerView in a status layout and drives paged loading through it.
 * setup must run before any request, because it stores the adapter, the paging settings and a
 * PageDataProvider whose Observable requestData subscribes to. Refresh, load-more and
 * status-layout clicks all end in requestData. Results come back to onDataLoaded, onLoadError and
 * onLoadComplete through the three small subscriber classes. pageIndex, actionStatus and the
 * adapter's data are the shared state: actionStatus picks which indicator finishRefresh closes,
 * and pageIndex decides whether a page replaces the list or is appended to it.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrevan.lib.view.multipleType.WkMultipleTypeLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.helper.ObjectValueUtil
import com.renvarex.wukong.util.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.error.ErrorHandler
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import io.reactivex.disposables.Disposable
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MultipleStatusRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * Holds views already found by findCachedView, keyed by resource id; an entry is added only
     * once a lookup succeeds.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private var limit = 30
    /**
     * Page that requestData asks for next; incremented before each load-more and reset to
     * firstPage on refresh or reload.
     */
    private var pageIndex: Int = 1
    /**
     * pageIndex saved when a refresh starts, so onLoadError can go back to it if the refresh
     * fails.
     */
    private var pageBeforeRefresh: Int = 1
    private var dataProvider: PageDataProvider? = null
    var recyclerView: RecyclerView? = null
    var multipleStatusView: WkMultipleTypeLayout? = null
    var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * When pageIndex equals this, onDataLoaded replaces the adapter's data instead of appending to
     * it.
     */
    private var firstPage = 1

    fun getLimit() = limit

    fun getListView() = recyclerView

    /**
     * Set by setup; requestData throws while it is false.
     */
    private var initialized = false
    /**
     * Which gesture started the running request; finishRefresh reads it to close the matching
     * indicator, and onLoadComplete resets it to NONE.
     */
    private var actionStatus = ActionStatus.NONE
    /**
     * When set, onDataLoaded uses it instead of listPath to get the item list out of a response.
     */
    private var beanToListHelper: BeanToListHelper? = null
    private var noMoreListener: OnNoMoreListener? = null
    private var isMoreListener: OnIsMoreListener? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: BaseQuickAdapter<*, BaseViewHolder>? = null
    /**
     * Subscription of the request in flight; cancelRequest disposes it before each new request, so
     * only the latest response is handled.
     */
    private var disposable: Disposable? = null
    /**
     * Path passed to ObjectValueUtil.getValueByPath to find the list inside a response, unless
     * beanToListHelper is set.
     */
    private var listPath: String = "data/data"

    /**
     * Moves to the next page before requesting it; onLoadError steps pageIndex back if the request
     * fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        actionStatus = ActionStatus.LOAD_MORE
        pageIndex++
        requestData()
    }

    /**
     * Load-more is re-enabled here because onDataLoaded turns it off after a short or empty page;
     * the current page is saved before jumping back to firstPage.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val s = findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout
        s.setEnableLoadMore(true)
        actionStatus = ActionStatus.REFRESH
        pageBeforeRefresh = pageIndex
        pageIndex = firstPage
        requestData()
    }

    companion object {
        private const val DEFAULT_PAGE_LIMIT = 30
    }

    private var marginTop = 0
    private var marginBottom = 0

    internal enum class ActionStatus {
        REFRESH,
        LOAD_MORE,
        NONE
    }

    /**
     * Margins are read before initView, which applies them; listeners are attached only after the
     * views exist.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusRecyclerView)
        marginTop = typedArray.getDimensionPixelSize(R.styleable.MultipleStatusRecyclerView_marginTop, 0)
        marginBottom = typedArray.getDimensionPixelSize(R.styleable.MultipleStatusRecyclerView_marginBottom, 0)
        typedArray.recycle()
        initView()
        initListeners()
    }

    /**
     * Installs the custom header and footer and shows the empty state until a load begins.
     */
    fun initView() {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.multiple_status_recycler_view, this, false)
        addView(contentView)
        recyclerView = findCachedView(R.id.refreshLayoutRecyclerView) as RecyclerView
        multipleStatusView = findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout
        smartRefreshLayout = findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout

        (smartRefreshLayout as SmartRefreshLayout).setRefreshHeader(RefreshHeaderView(context))
        (smartRefreshLayout as SmartRefreshLayout).setRefreshFooter(RefreshFooterView(context))
        (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showEmpty()

        // The cast expects the inflated RecyclerView to have margin layout params and throws
        // otherwise; only top and bottom margins are set, each defaulting to 0.
        val layoutParams: ViewGroup.MarginLayoutParams = recyclerView?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, marginBottom)
        recyclerView?.layoutParams = layoutParams


    }

    /**
     * Does nothing when no request is held.
     */
    fun cancelRequest() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (disposable != null) {
            disposable = null
        }

    }

    /**
     * Stores the paging settings and provider, then attaches the layout manager and adapter to the
     * inner RecyclerView. No request is started here.
     */
    fun setup(
        layoutManager: RecyclerView.LayoutManager,
        adapter: BaseQuickAdapter<*, BaseViewHolder>,
        listener: PageDataProvider,
        listPath: String = "data/data",
        firstPage: Int = 1,
        limit: Int = DEFAULT_PAGE_LIMIT,
        pageParamName: String = "page",
        limitParamName: String = "limit"
    ) {
        this.initialized = true
        this.firstPage = firstPage
        this.limit = limit
        this.listPath = listPath
        this.layoutManager = layoutManager
        this.adapter = adapter
        this.dataProvider = listener
        findCachedView(R.id.refreshLayoutRecyclerView)
        .let {
            (it as RecyclerView).layoutManager = this.layoutManager
            it.adapter = this.adapter
        }
    }

    /**
     * Sends pull gestures to onRefresh and onLoadMore, and a status-layout action to requestData,
     * which asks for the current pageIndex again.
     */
    fun initListeners() {
        (findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout).setOnRefreshListener(this)
        (findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout).setOnLoadMoreListener(this)
        (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout)
        .setOnClickActionListener(object : WkMultipleTypeLayout.OnClickActionListener {
            override fun onClickAction(actions: Int) {
                requestData()
            }
        })
    }

    // Whether another page may follow the loaded one
    fun hasMore(items: List<*>): Boolean {
        // With no listener, a full page counts as possibly having more: with limit 30, a page of
        // 30 keeps load-more on and a page of 29 turns it off.
        return if (isMoreListener == null) {
            items.size >= limit
        } else {
            isMoreListener?.isMore(items)!!
        }
    }

    /**
     * The loading state is shown only when the list is empty, so a refresh or load-more over
     * existing items keeps them visible.
     */
    fun requestData() {
        if (!initialized) {
            throw  RuntimeException("No initialization，call init()")
        }
        if (adapter!!.data.isEmpty()) {
            (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showLoading()
        } else {
            (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showContent()
        }
        // With no provider there is nothing to load, so only the indicator is closed.
        if (dataProvider == null) {
            finishRefresh()
            return
        }
        cancelRequest()
        disposable = dataProvider?.fetchPage(pageIndex, limit)?.subscribe(
            MultipleStatusRecyclerView.LoadDataConsumer(this),
            MultipleStatusRecyclerView.ErrorConsumer(this),
            MultipleStatusRecyclerView.CompleteAction(this)
        )
    }

    /**
     * Runs when the Observable completes: closes the indicator, clears the action and releases the
     * subscription.
     */
    fun onLoadComplete() {
        finishRefresh()
        actionStatus = ActionStatus.NONE
        cancelRequest()
    }

    fun onLoadError(t: Throwable) {
        // This undoes the increment from onLoadMore, so a retry asks for the same page again. A
        // failed refresh restores the page reached before it. A failed first load would drop
        // below firstPage, so it is clamped. For example, with firstPage
        // 1 the index goes 1 → 0 → 1.
        if (actionStatus == ActionStatus.REFRESH) {
            pageIndex = pageBeforeRefresh
        } else {
            pageIndex--
        }
        if (pageIndex < firstPage) {
            pageIndex = firstPage
        }
        finishRefresh()
        // With no items, the status layout shows a load error, or a network error when no network
        // is connected; otherwise the items stay visible and only the toast reports the failure.
        if (adapter!!.data.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(context)) {
                (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showLoadError()
            } else {
                (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showNetError()
            }
        } else {
            (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showContent()
        }
        val msg = ErrorHandler.getErrorMessage(t)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Gets the page's items, then either replaces the list on the first page or appends them.
     * Load-more is switched off when the page is empty or hasMore returns false. Any exception
     * here, such as the extracted value not being a List, goes to onLoadError, which also steps
     * pageIndex back.
     */
    fun onDataLoaded(obj: Any) {
        try {
            val localRecyclerView = findCachedView(R.id.refreshLayoutRecyclerView) as RecyclerView
            // Nothing is done while no adapter is attached.
            localRecyclerView.adapter ?: return
            val newItems: List<*> = if (this.beanToListHelper == null) {
                ObjectValueUtil.getInstance().getValueByPath(obj, listPath) as List<*>
            } else {
                this.beanToListHelper!!.convert(obj, pageIndex, this.limit)
            }

            val al = localRecyclerView.adapter as BaseQuickAdapter<Any, *>
            val smartRefreshLayout = findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout

            if (newItems.isNotEmpty()) {
                (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showContent()

                if (pageIndex == firstPage) {
                    al.setNewData(newItems)
                } else {
                    al.data.addAll(newItems)
                    // The start position includes header views: with 1 header, 30 old items and 30
                    // new ones, the data size is 60 and the range starts at 60 - 30 + 1 = 31.
                    al.notifyItemRangeInserted(al.data.size - newItems.size + al.headerLayoutCount, newItems.size)
                    // True only if the list was empty before this page.
                    if (al.data.size == newItems.size) {
                        al.notifyDataSetChanged()
                    }
                }

                if (!hasMore(newItems)) {
                    this.noMoreListener?.onNoMore()
                    smartRefreshLayout.setEnableLoadMore(false)
                }
            } else {
                // An empty page ends paging; load-more stays off until onRefresh or reload turns
                // it on again.
                smartRefreshLayout.setEnableLoadMore(false)
                this.noMoreListener?.onNoMore()
                // On the first page, an empty result also clears the old items.
                if (pageIndex == firstPage) {
                    al.setNewData(newItems)
                    (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showEmpty()
                } else {
                    if (adapter!!.data.isEmpty()) {
                        (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showEmpty()
                    } else {
                        (findCachedView(R.id.refreshLayoutMultipleStatusView) as WkMultipleTypeLayout).showContent()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            this.onLoadError(RuntimeException("load data error"))
        }
    }

    /**
     * Starts over from firstPage with load-more enabled; because the list is now empty,
     * requestData shows the loading state.
     */
    fun reload() {
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()

        (findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout).setEnableLoadMore(true)
        pageIndex = firstPage
        requestData()
    }

    /**
     * With NONE, as for a load started by reload or a status click, no indicator is closed.
     */
    fun finishRefresh() {
        val smartRefreshLayout = findCachedView(R.id.refreshLayoutSmartLayout) as SmartRefreshLayout
        when (actionStatus) {
            ActionStatus.REFRESH -> {
                smartRefreshLayout.finishRefresh()
            }
            ActionStatus.LOAD_MORE -> {
                smartRefreshLayout.finishLoadMore()
            }
            else -> {
            }
        }
    }

    /**
     * Asks for pageIndex as it stands, which onLoadError has already moved back to the failed
     * page.
     */
    fun retry() {
        requestData()
    }

    override fun onClick(v: View?) {
        requestData()
    }

    override
    /**
     * Disposing here stops responses from reaching a view that is no longer attached.
     */
    fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRequest()
    }

    fun setBeanToListHelper(mBeanToListHelper: BeanToListHelper) {
        beanToListHelper = mBeanToListHelper
    }

    fun setOnIsMoreListener(listener: OnIsMoreListener) {
        isMoreListener = listener
    }

    fun setOnNoMoreListener(listener: OnNoMoreListener) {
        noMoreListener = listener
    }

    // Finds a child view by id and caches it once found
    fun findCachedView(resId: Int): View? {
        var view = viewCache.get(resId)
        // A missing id is never cached, so it is looked up again on each call and still returns
        // null.
        if (view == null) {
            findViewById<View>(resId)?.let {
                view = it
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * One subscription per request: each emitted item goes to onDataLoaded, an error to
     * onLoadError and completion to onLoadComplete.
     */
    interface PageDataProvider {
        fun fetchPage(pageIndex: Int, limit: Int): Observable<Any>
    }

    /**
     * Receives the whole response together with the current pageIndex and limit, and returns that
     * page's items.
     */
    interface BeanToListHelper {
        fun convert(bean: Any, pageIndex: Int, limit: Int): List<*>
    }


    /**
     * Passes each emitted response to onDataLoaded of the view it was built with.
     */
    internal class LoadDataConsumer(obj: MultipleStatusRecyclerView) : Consumer<Any> {
        var view = obj
        override fun accept(`o`: Any) {
            view.onDataLoaded(`o`)
        }
    }

    internal class ErrorConsumer(obj: MultipleStatusRecyclerView) : Consumer<Throwable> {
        var view = obj
        override fun accept(t: Throwable) {
            view.onLoadError(t)
        }
    }

    internal class CompleteAction(obj: MultipleStatusRecyclerView) : Action {
        var view = obj

        override fun run() {
            view.onLoadComplete()
        }
    }

    fun interface OnNoMoreListener {
        fun onNoMore()
    }

    /**
     * When set, its answer replaces the size check in hasMore.
     */
    interface OnIsMoreListener {
        fun isMore(items: List<*>): Boolean
    }

}
