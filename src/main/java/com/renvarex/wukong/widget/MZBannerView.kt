/*
 * Looping works by reporting 500 copies of the data to the pager and mapping each page position
 * back to an item by modulo, starting mid-way so both directions have room. setPages installs a
 * new adapter, rebuilds the dots and jumps to the start page. start and pause add and remove a
 * delayed runnable on the main thread that moves one page every three seconds. The pager's
 * page-change listener keeps the highlighted dot in step.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvarex.wukong.ui.banner.BannerViewHolder
import com.renvarex.wukong.ui.banner.ViewHolderCreator
import com.renvarex.wukong.util.DisplayUtils

/**
 * A paged banner: each page is made by a [BannerViewHolder] from the creator, dots at the bottom show
 * the page, and after start() the pages turn by themselves. With looping on, paging runs round
 * from the last page to the first.
 */
class MZBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Receives the clicked page view and its item index in the data, not the pager position.
     */
    fun interface BannerPageClickListener {
        fun onPageClick(view: View?, position: Int)
    }

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private val pageHandler = Handler(Looper.getMainLooper())
    private var datas: List<Any?> = emptyList()
    private var creator: ViewHolderCreator<*>? = null
    private var pageClickListener: BannerPageClickListener? = null
    private var canLoop = true
    private var running = false
    private val delay = 3000L

    /**
     * Reposts itself after each turn, so one post from start keeps pages turning until running is
     * cleared or there is at most one page.
     */
    private val turnPage = object : Runnable {
        override fun run() {
            if (!running || pageCount() <= 1) return
            viewPager.currentItem = viewPager.currentItem + 1
            pageHandler.postDelayed(this, delay)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        val indicatorParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        indicatorParams.bottomMargin = DisplayUtils.dpToPxInt(context, 8)
        addView(indicator, indicatorParams)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Example: with 4 items, page 1002 lights dot 2; coerceAtLeast(1) keeps an empty list
            // from dividing by zero.
            override fun onPageSelected(position: Int) = selectDot(position % datas.size.coerceAtLeast(1))
        })
    }

    /**
     * Replaces the data and creator and installs a new adapter, so pages made for the old data are
     * dropped; a null list counts as empty, leaving no pages and no dots.
     */
    fun <T, VH : BannerViewHolder<*>> setPages(datas: List<T>?, creator: ViewHolderCreator<VH>) {
        this.datas = datas ?: emptyList()
        this.creator = creator
        viewPager.adapter = BannerAdapter()
        buildDots()
        viewPager.setCurrentItem(startItem(), false)
    }

    fun setBannerPageClickListener(listener: BannerPageClickListener?) {
        pageClickListener = listener
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The page count depends on canLoop, so the adapter is told it changed and the pager returns
     * to the start page.
     */
    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
        viewPager.adapter?.notifyDataSetChanged()
        viewPager.setCurrentItem(startItem(), false)
    }

    fun start() {
        // Cancelling first keeps a repeated start from leaving two posts that would each turn a
        // page.
        pause()
        running = true
        pageHandler.postDelayed(turnPage, delay)
    }

    fun pause() {
        running = false
        pageHandler.removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    /**
     * Example: 4 items with looping give 2000 pages; a single item, or looping off, gives the item
     * count.
     */
    private fun pageCount() = if (canLoop && datas.size > 1) datas.size * 500 else datas.size

    /** With looping, paging starts mid-way at a first page, so both directions have room. */
    private fun startItem() = if (canLoop && datas.size > 1) datas.size * 250 else 0

    /**
     * One 6dp dot per item, with half a dot's width of margin on each side.
     */
    private fun buildDots() {
        indicator.removeAllViews()
        val size = DisplayUtils.dpToPxInt(context, 6)
        for (i in datas.indices) {
            val dot = View(context)
            val params = LinearLayout.LayoutParams(size, size)
            params.leftMargin = size / 2
            params.rightMargin = size / 2
            indicator.addView(dot, params)
        }
        selectDot(0)
    }

    private fun selectDot(index: Int) {
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == index) Color.WHITE else Color.parseColor("#80FFFFFF"))
            }
        }
    }

    private inner class BannerAdapter : PagerAdapter() {

        override fun getCount() = pageCount()

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        @Suppress("UNCHECKED_CAST")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val index = position % datas.size
            // Each page gets a new holder and view; destroyItem only removes the view.
            val holder = creator!!.createHolder() as BannerViewHolder<Any?>
            val view = holder.createView(container.context)
            holder.onBind(container.context, index, datas[index])
            view.setOnClickListener { pageClickListener?.onPageClick(it, index) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
