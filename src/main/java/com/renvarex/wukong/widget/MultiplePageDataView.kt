/*
 * Shows loading, content, error and retry states around one Rx subscription whose Observable comes
 * from a caller-supplied DataSource. After setDataSource, start switches to the loading layout and
 * subscribes. The nested NextConsumer, ErrorConsumer and CompleteAction forward each event back to
 * onNext, onError and onComplete, which switch the shown state, pass items to the
 * DataObjectListener and drop the subscription. A retry click and every later start first dispose
 * the previous subscription, and so does detaching from the window, so the disposable field holds
 * at most one subscription.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.classic.common.MultipleStatusView
import com.renvarex.wukong.R
import app.error.ErrorHandler
import com.renvarex.wukong.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MultiplePageDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MultipleStatusView(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Must be set before start; it is kept so each retry can build a fresh Observable from it.
     */
    private var dataSource: DataSource? = null
    /**
     * The current subscription, or null when none is held; it is cleared only through
     * disposeSubscription.
     */
    private var disposable: Disposable? = null
    private var dataObjectListener: DataObjectListener? = null

    init {
        // 描绘视图的 xml 内部属性
        val mConfig = context.obtainStyledAttributes(
            attrs,
            R.styleable.MultipleStatusView, defStyleAttr, 0
        )
        // 加载为空页面
        mEmptyViewResId = mConfig.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.layout_status_empty)
        // 加载错误页面
        mErrorViewResId = mConfig.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.layout_status_load_error)
        // 加载页面
        mLoadingViewResId = mConfig.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.layout_status_loading)
        // 网络异常页面
        mNoNetworkViewResId = mConfig.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.layout_status_net_error)
        // 清除 TypeArray 资源数据
        mConfig.recycle()
        // View 重新加载点击监听
        setOnRetryClickListener(this)
    }

    /**
     * 参数配置
     */
    interface DataSource {
        /**
         * 加载时候需要订阅的数据源
         *
         * @return [Observable]
         */
        fun createObservable(): Observable<out Any>
    }

    interface DataObjectListener {
        /**
         * 数据回调
         *
         * @param data [Any]
         */
        fun onDataReceived(data: Any)
    }

    /**
     * 点击事件
     *
     * @param v [View]
     */
    override fun onClick(v: View) {
        // 重新加载
        start()
    }

    /**
     * 初始化启动加载
     *
     * @param dataSource [DataSource]
     */
    fun setDataSource(dataSource: DataSource) {
        this.dataSource = dataSource
    }

    /**
     * 启动加载
     */
    fun start() {
        // Calling start before setDataSource fails fast with a RuntimeException rather than
        // showing a loading state that never ends.
        if (dataSource == null)
            throw RuntimeException("No initialization，call init()")
        // Disposing first stops an earlier load that is still running from delivering into the new
        // state, for example a slow first request finishing after a retry.
        disposeSubscription()
        // 显示加载中页面
        showLoading()
        // No scheduler is applied here, so the Observable must emit on the main thread, because
        // every callback changes views.
        disposable = dataSource!!.createObservable().subscribe(
            NextConsumer(this@MultiplePageDataView),
            ErrorConsumer(this@MultiplePageDataView),
            CompleteAction(this@MultiplePageDataView)
        )
    }

    /**
     * 回收加载
     */
    private fun disposeSubscription() {
        if (disposable != null && !disposable!!.isDisposed)
            disposable!!.dispose()
        disposable = null
    }

    /**
     * 接收数据
     */
    fun onNext(any: Any) {
        // Every emitted item reaches the listener before the content layout is shown, so a stream
        // with several items triggers both steps once per item.
        dataObjectListener?.onDataReceived(any)
        // 显示内容页面
        showContent()
    }

    /**
     * 加载错误处理函数
     *
     * @param throwable [Throwable]
     */
    fun onError(throwable: Throwable) {
        // 显示错误页面
        showError()
        // 错误信息弹框提示
        ToastUtil.showToast(ErrorHandler.handleException(throwable))
    }

    /**
     * 加载完成，回收资源
     */
    fun onComplete() {
        disposeSubscription()
    }

    // 接收 NextConsumer，NextConsumer 回调 MultiplePageDataView.onNext 方法
    class NextConsumer(private val multiplePage: MultiplePageDataView) : Consumer<Any> {
        override fun accept(any: Any) {
            multiplePage.onNext(any)
        }
    }

    // 接收 ErrorConsumer，ErrorConsumer 回调 MultiplePageDataView.onError 方法
    class ErrorConsumer(private val multiplePage: MultiplePageDataView) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            multiplePage.onError(throwable)
        }
    }

    // 接收 CompleteAction，CompleteAction 回调 MultiplePageDataView.onComplete 方法
    class CompleteAction(private val multiplePage: MultiplePageDataView) : Action {
        override fun run() {
            multiplePage.onComplete()
        }
    }

    // 设置数据回调监听
    fun setCallDataObjectListener(dataObjectListener: DataObjectListener) {
        this.dataObjectListener = dataObjectListener
    }

    /**
     * 解绑模块
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops callbacks from touching this view after it has left the window.
        disposeSubscription()
    }
}
