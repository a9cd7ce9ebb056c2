/*
 * Switches a frame between its one content child and a status panel for empty, load-error,
 * no-network, loading or nothing, held in a white full-size CenterLayout that is added on the
 * first measure. Text and images for each status come from a MultipleTypePageProvider. Custom
 * views inflated from XML attributes are stored on that provider's pages and replace the built-in
 * AbnormalView or loading indicator. Each show method records showType, notifies the listener,
 * cancels running fades, swaps the panel's child and toggles visibility. Going back to content
 * cross-fades over 200 ms and then clears the panel.
 */
package com.ralrevan.lib.view.multipleType

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ralrevan.lib.R
import app.pagestate.DefaultPageProvider
import app.multitype.MultipleTypePageProvider
import utils.DisplayUtils
import app.view.AbnormalView
import app.view.CenterLayout

/**
 * 多数据类型
 */
class WkMultipleTypeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), AbnormalView.OnAbnormalActionListener {

    // 主要显示块
    private var contentView: View? = null

    // 居中组件
    var centerLayout: CenterLayout? = null

    // 加载中视图
    private var loadingView: View? = null

    // 异常情况视图
    private var abnormalLayout: AbnormalView? = null

    // 数据集合
    @get:JvmName("multipleTypeDataValue")
    var multipleTypeData: MultipleTypePageProvider? = createMultipleTypeData()
        /**
         * Replaced only through setMultipleTypeData, which also re-applies the current showType to
         * the new pages.
         */
        private set

    // 当前展示类型
    var showType = SHOW_TYPE_CONTENT
        /**
         * The value set in init from the show_type attribute is only recorded; it reaches the
         * screen when onCreateCenterLayout calls applyShowType on the first measure.
         */
        private set

    // 异常点击事件
    private var clickActionListener: OnClickActionListener? = null

    // 当前展示值回调
    private var showTypeListener: OnShowTypeListener? = null

    // 动画集合
    private val animators: MutableList<ObjectAnimator> = mutableListOf()

    // 居中布局偏移量
    private var abnormalOffsetLevel = 0

    // 居中布局偏移量值
    private var abnormalOffsetValue: Float = 0f

    /**
     * Called by the built-in AbnormalView, which registers this layout as its listener. It reports
     * the mode shown at click time, e.g. 2 while the load-error panel is up, so one listener can
     * tell the states apart.
     */
    override fun onAction() {
        clickActionListener?.onClickAction(showType)
    }

    init {
        // A resource id of -1 means the attribute is absent and the built-in view is used. An
        // offset value of 0f means the offset level is used instead.
        val a = context.obtainStyledAttributes(attrs, R.styleable.WkMultipleTypeLayout)
        val defaultShowType = a.getInt(R.styleable.WkMultipleTypeLayout_show_type, SHOW_TYPE_CONTENT)
        abnormalOffsetLevel = a.getInt(R.styleable.WkMultipleTypeLayout_abnormal_offset, 0)
        abnormalOffsetValue = a.getDimension(R.styleable.WkMultipleTypeLayout_abnormal_offset_value, 0f)
        val emptyLayoutId = a.getResourceId(R.styleable.WkMultipleTypeLayout_layout_empty, -1)
        val errorLayoutId = a.getResourceId(R.styleable.WkMultipleTypeLayout_layout_load_error, -1)
        val loadingLayoutId = a.getResourceId(R.styleable.WkMultipleTypeLayout_layout_loading, -1)
        val noNetworkLayoutId = a.getResourceId(R.styleable.WkMultipleTypeLayout_layout_net_error, -1)
        // Each view is inflated without a parent and stored on its provider page, where
        // attachAbnormalLayout and showLoadingView look for it. The loading layout goes into
        // retryPage, which showLoadingView reads for the loading state.
        a.recycle()

        // 空布局
        if (-1 != emptyLayoutId) multipleTypeData?.emptyPage?.contentView = LayoutInflater.from(context).inflate(emptyLayoutId,null,false)

        // 错误布局
        if (-1 != errorLayoutId) multipleTypeData?.errorPage?.contentView = LayoutInflater.from(context).inflate(errorLayoutId,null,false)

        // 加载布局
        if (-1 != loadingLayoutId) multipleTypeData?.retryPage?.contentView = LayoutInflater.from(context).inflate(loadingLayoutId,null,false)

        // 无网络布局
        if (-1 != noNetworkLayoutId) multipleTypeData?.noNetworkPage?.contentView = LayoutInflater.from(context).inflate(noNetworkLayoutId,null,false)

        // This is a plain field write: no listener fires and no view changes, because the panel
        // does not exist yet.
        this.showType = defaultShowType
    }

    /**
     * 创建数据集合
     */
    private fun createMultipleTypeData(): MultipleTypePageProvider = DefaultPageProvider(context)

    fun setOnClickActionListener(listener: OnClickActionListener) {
        this.clickActionListener = listener
    }

    fun setOnShowTypeListener(listener: OnShowTypeListener) {
        this.showTypeListener = listener
    }

    /**
     * The value is kept so that onCreateCenterLayout can apply it if the panel is not built yet;
     * otherwise it applies at once.
     */
    fun setAbnormalOffsetLevel(level: Int) {
        abnormalOffsetLevel = level
        centerLayout?.setOffsetLevel(level)
    }

    fun setAbnormalOffsetValue(value: Float) {
        abnormalOffsetValue = value
        centerLayout?.setOffsetValue(value)
    }

    /**
     * 创建中间容器布局
     */
    private fun onCreateCenterLayout() {

        // The panel is built only once.
        if (centerLayout != null) return

        // 只保留内容视图
        if (childCount == 0) {
            return
        } else if (contentView != null) {
            // Keeps contentView and removes every other child so that only one child is wrapped.
            val viewCount = childCount
            for (i in 0 until viewCount) {
                val child = getChildAt(i)
                if (child != this.contentView) removeView(child)
            }
        }

        // 如果子视图大于1
        if (childCount > 1) {
            // Two or more children with no chosen contentView are rejected with a message from
            // resources.
            val errMsg = context.getString(R.string.wk_lib_max_view_one)
            throw RuntimeException(errMsg)
        }

        // 初始化内容
        if (contentView == null) contentView = getChildAt(0)

        // 创建异常面板容器
        centerLayout = CenterLayout(context).apply {
            // Fills the layout and starts hidden. The white background covers the content beneath
            // it while a status shows.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            visibility = GONE
            setBackgroundColor(Color.WHITE)
        }

        // Added after the content so that it draws on top of it.
        this.addView(centerLayout)

        // 设置偏移量
        if (abnormalOffsetValue != 0f) {
            // A nonzero value wins over the level. For example, with abnormal_offset_value set,
            // abnormal_offset is ignored.
            setAbnormalOffsetValue(abnormalOffsetValue)
        } else {
            setAbnormalOffsetLevel(abnormalOffsetLevel)
        }

        // 应用新的展示逻辑
        applyShowType()
    }

    /**
     * 添加异常布局
     */
    private fun attachAbnormalLayout(): Boolean {
        // Maps showType to its page. Any other value, including SHOW_TYPE_NET_ERROR, falls through
        // to noNetworkPage.
        val itemMultipleType = when (showType) {
            SHOW_TYPE_EMPTY -> multipleTypeData?.emptyPage
            SHOW_TYPE_LOAD_ERROR -> multipleTypeData?.errorPage
            SHOW_TYPE_LOADING -> multipleTypeData?.retryPage
            else -> multipleTypeData?.noNetworkPage
        }

        // 如果已经设置了自定义布局，不用创建默认的异常布局
        if (itemMultipleType?.contentView != null) {
            // Returns false to say a custom view now fills the panel; only showNetError checks
            // this.
            showCustomView(itemMultipleType.contentView!!)
            return false
        }

        // Created once and reused until clearViews drops it.
        if (abnormalLayout == null) {
            abnormalLayout = AbnormalView(context).apply {
                setOnClickAbnormalActionListener(this@WkMultipleTypeLayout)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // 异常布局在centerLayout中
        if (centerLayout == null || centerLayout?.childCount != 0)
            // Removes at most the one existing child at index 0 before adding the built-in view.
            centerLayout?.removeViewAt(0)

        centerLayout?.addView(abnormalLayout)

        return true
    }

    private fun showLoadingView() {

        val retryView = multipleTypeData?.retryPage?.contentView

        if (retryView != null) {
            showCustomView(retryView)
            return
        } else {
            if (loadingView == null) {
                // Builds the loading view by class name through a constructor that takes a
                // Context, with a width of 120 dp in pixels. Any failure is printed, and the
                // ProgressBar below is used.
                try {
                    // 反射创建加载视图
                    loadingView = Class.forName("com.renvarex.wukong.widget.WuKongLoadingView")
                            .getConstructor(Context::class.java)
                            .newInstance(context) as View

                    // 设置宽度
                    val lp = ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT)

                    loadingView?.layoutParams = lp
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (loadingView == null) {
                loadingView = ProgressBar(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            // 异常布局在centerLayout中
            if (centerLayout == null || centerLayout?.childCount != 0)
                centerLayout?.removeViewAt(0)

            centerLayout?.addView(loadingView)
        }
    }

    /**
     * 应用指定展示类型
     */
    private fun applyShowType() {
        // Values outside the six constants do nothing. Called after the panel is built and after
        // the page data is replaced.
        when (showType) {
            SHOW_TYPE_CONTENT -> return showContent()
            SHOW_TYPE_NOTHING -> return showNothing()
            SHOW_TYPE_NET_ERROR -> return showNetError()
            SHOW_TYPE_LOAD_ERROR -> return showLoadError()
            SHOW_TYPE_EMPTY -> return showEmpty()
            SHOW_TYPE_LOADING -> return showLoading()
        }
    }

    /**
     * 清理视图
     */
    fun clearViews() {
        // Removes the panel's children and drops both cached views, so the next status rebuilds
        // them. The click listener is unset so the old view no longer calls back into this layout.
        centerLayout?.removeAllViews()
        // 解除异常事件
        abnormalLayout?.setOnClickAbnormalActionListener(null)
        loadingView = null
        abnormalLayout = null
    }

    /**
     * 展示主界面
     */
    fun showContent() {
        // Repeated calls do not restart the fade. An initial showType of CONTENT also returns
        // here, leaving the panel GONE.
        if (showType == SHOW_TYPE_CONTENT) return

        // 确定当前值
        showType = SHOW_TYPE_CONTENT
        // With no content view, the mode is recorded but there is nothing to fade in and no
        // listener is called.
        if (contentView == null) return
        showTypeListener?.onShowTypeChanged(showType)

        // 展示动画
        val showAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f)
        val hideAnimator = ObjectAnimator.ofFloat(centerLayout, View.ALPHA, 1f, 0f)

        showAnimator.duration = ANIMATION_DURATION_TIME
        hideAnimator.duration = ANIMATION_DURATION_TIME
        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                contentView?.let { it.visibility = View.VISIBLE }
                contentView?.let { it.alpha = 1f }
                loadingView = null
                animators.remove(showAnimator)
            }
        })

        // 隐藏动画
        hideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                centerLayout?.let { it.visibility = View.GONE }
                centerLayout?.let { it.alpha = 1f }
                animators.remove(hideAnimator)

                // The panel is emptied only after it is fully faded out.
                clearViews()
            }
        })

        // Both animators are tracked so cancelAnimators can stop them. Cancelling still runs
        // onAnimationEnd, so a cancelled fade still hides and clears the panel.
        animators.add(showAnimator)
        animators.add(hideAnimator)
        showAnimator.start()
        hideAnimator.start()
    }

    /**
     * 展示空白界面
     */
    fun showEmpty() {
        showType = SHOW_TYPE_EMPTY
        showTypeListener?.onShowTypeChanged(showType)
        // Cancelling must come before attaching. A pending content fade's end listener clears the
        // panel and would otherwise wipe the view added just now.
        cancelAnimators()
        attachAbnormalLayout()
        val emptyPage = multipleTypeData?.emptyPage
        // The page's title and photoDrawable are required; if either is null, the !! operator
        // throws a NullPointerException.
        abnormalLayout?.setContent(
            emptyPage?.title!!,
            emptyPage.info,
            emptyPage.photoDrawable!!,
            emptyPage.btText,
            emptyPage.isShowBt
        )
        centerLayout?.let { it.visibility = View.VISIBLE }
        contentView?.let { it.visibility = View.GONE }
    }

    /**
     * 展示加载失败界面
     */
    fun showLoadError() {
        showType = SHOW_TYPE_LOAD_ERROR
        showTypeListener?.onShowTypeChanged(showType)
        cancelAnimators()
        attachAbnormalLayout()
        val errorPage = multipleTypeData?.errorPage
        abnormalLayout?.setContent(
            errorPage?.title!!,
            errorPage.info,
            errorPage.photoDrawable!!,
            errorPage.btText,
            errorPage.isShowBt
        )
        centerLayout?.let { it.visibility = View.VISIBLE }
        contentView?.let { it.visibility = View.GONE }
    }

    /**
     * 展示加载界面
     */
    fun showLoading() {
        showType = SHOW_TYPE_LOADING
        showTypeListener?.onShowTypeChanged(showType)
        cancelAnimators()
        // The panel is filled with either the custom retryPage view or the cached or newly built
        // loading indicator.
        showLoadingView()
        centerLayout?.let { it.visibility = View.VISIBLE }
        contentView?.let { it.visibility = View.GONE }
    }

    /**
     * 展示无网络加载界面
     */
    fun showNetError() {
        showType = SHOW_TYPE_NET_ERROR
        showTypeListener?.onShowTypeChanged(showType)
        cancelAnimators()
        // Unlike showEmpty and showLoadError, it stops once a custom view is shown and skips
        // setContent.
        if (!attachAbnormalLayout()) return
        val noNetworkPage = multipleTypeData?.noNetworkPage
        abnormalLayout?.setContent(
            noNetworkPage?.title!!,
            noNetworkPage.info,
            noNetworkPage.photoDrawable!!,
            noNetworkPage.btText,
            noNetworkPage.isShowBt
        )
        centerLayout?.let { it.visibility = View.VISIBLE }
        contentView?.let { it.visibility = View.GONE }
    }

    /**
     * 展示空界面
     */
    fun showNothing() {
        showType = SHOW_TYPE_NOTHING
        showTypeListener?.onShowTypeChanged(showType)
        cancelAnimators()
        // Both views are hidden and the panel is emptied, so the next status starts from fresh
        // views.
        clearViews()
        centerLayout?.let { it.visibility = View.GONE }
        contentView?.let { it.visibility = View.GONE }
    }

    fun getMultipleTypeData(): MultipleTypePageProvider? = multipleTypeData

    /**
     * 设置数据集合并刷新展示
     */
    fun setMultipleTypeData(data: MultipleTypePageProvider) {
        this.multipleTypeData = data
        // While showing content this changes nothing on screen, because showContent returns early.
        applyShowType()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops fades so that their listeners do not run on a detached view.
        cancelAnimators()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 判断是否存在中心布局
        if (centerLayout == null && childCount != 0) onCreateCenterLayout()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 展示自定义布局
     */
    private fun showCustomView(customView: View) {
        // 移除已有的子视图
        while ((centerLayout?.childCount ?: 0) > 0)
            // Removes every child, not just the first, before adding the custom view.
            centerLayout?.removeViewAt(0)
        centerLayout?.addView(customView)
        contentView?.let { it.visibility = View.GONE }
        centerLayout?.let { it.visibility = View.VISIBLE }
    }

    private fun cancelAnimators() {
        // 取消时监听会从集合中移除动画，因此遍历副本
        animators.toList().forEach {
            it.cancel()
        }
    }

    /**
     * 异常情况下事件处理事件
     */
    fun interface OnClickActionListener {
        fun onClickAction(mode: Int)
    }

    /**
     * 当前显示值
     */
    interface OnShowTypeListener {
        fun onShowTypeChanged(mode: Int)
    }


    /**
     * These integers are stored in showType, passed to both listeners and read from the show_type
     * attribute.
     */
    companion object {
        // 不展示任何内容
        const val SHOW_TYPE_NOTHING = 0

        // 主界面模式
        const val SHOW_TYPE_CONTENT = 1

        // 加载失败模式
        const val SHOW_TYPE_LOAD_ERROR = 2

        // 无网络加载失败模式
        const val SHOW_TYPE_NET_ERROR = 3

        // 空数据模式
        const val SHOW_TYPE_EMPTY = 4

        // 加载中模式
        const val SHOW_TYPE_LOADING = 5

        // 动画执行时间
        private const val ANIMATION_DURATION_TIME: Long = 200
    }


}
