/*
 * Builds a collapsible panel that lists guild products in a horizontal RecyclerView and opens a
 * product's detail screen when one is tapped. The constructor inflates the layout into the panel
 * itself. bind() then fills the title, chooses between the fold icon and a back area, wires the
 * click handlers and installs animator listeners. Folding and unfolding go through toggleGuide(),
 * which slides the content and fades the background over 300 ms. The listeners flip the shared
 * expanded flag only when the slide ends, and block the icon while it runs.
 */
package com.renvarex.wukong.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.GuideProductDialogAdapter
import com.renvarex.wukong.util.DisplayUtils

class GuideProductPanel(context: Context) : RelativeLayout(context) {

    /**
     * Callback for taps on the back area; bind() forwards only back clicks to it.
     */
    interface OperateListener {
        fun onOperate()
    }

    /**
     * True while the content sits in place. It starts true, and toggleGuide() reads it to pick a
     * direction. Only the content animator's onAnimationEnd flips it, so during a slide it still
     * holds the old state.
     */
    private var expanded = true

    init {
        inflateLayout(context)
    }

    fun bind(
        list: List<GuildProductBean>?,
        title: String,
        showBack: Boolean,
        operateListener: OperateListener
    ) {
        findViewById<TextView>(R.id.tv_title).text = title

        // showBack decides which single control the header shows: the back area, which calls
        // operateListener, or the fold icon.
        if (showBack) {
            findViewById<ImageView>(R.id.iv_operate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_operate).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_back).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            onBackClick(operateListener, it)
        }

        // animate() returns the same ViewPropertyAnimator for a view on every call, so this
        // listener stays attached and fires for the slides later started in toggleGuide().
        findViewById<LinearLayout>(R.id.ll_guide_content).animate().setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                // Making the icon unclickable blocks a second toggle mid-slide; onHeaderClick
                // checks the same flag.
                findViewById<ImageView>(R.id.iv_operate).isClickable = false

            }

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                findViewById<ImageView>(R.id.iv_operate).isClickable = true
                // Collapsing from expanded=true ends with false here, and the background is then
                // made unclickable.
                expanded = !expanded
                findViewById<View>(R.id.view_bg).isClickable = expanded

            }

        })

        // The background has its own listener: it is clickable while the fade runs, then only if
        // the panel ended up expanded.
        findViewById<View>(R.id.view_bg).animate().setListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                findViewById<View>(R.id.view_bg).isClickable = true
            }

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                findViewById<View>(R.id.view_bg).isClickable = expanded

            }
        })
        findViewById<ImageView>(R.id.iv_operate).setOnClickListener { toggleGuide(it) }
        findViewById<LinearLayout>(R.id.ll_header).setOnClickListener { onHeaderClick(it) }

        /**
         * 商品列表
         */
        if (list != null) {
            // With a null list this block is skipped, leaving the RecyclerView without an adapter
            // or decoration while the header still works.
            val linearLayoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            findViewById<RecyclerView>(R.id.rl_guide_product).layoutManager = linearLayoutManager
            // The decoration receives the same list so it can tell which position is last.
            findViewById<RecyclerView>(R.id.rl_guide_product).addItemDecoration(ProductItemDecoration(list, this))
            val guideProductDialogAdapter =
                GuideProductDialogAdapter(list.toMutableList())
            guideProductDialogAdapter.setOnItemClickListener { adapter, view, position ->
                onProductClick(
                    list,
                    adapter,
                    view,
                    position
                )
            }
            findViewById<RecyclerView>(R.id.rl_guide_product).adapter = guideProductDialogAdapter
        }
    }

    private fun onBackClick(operateListener: OperateListener, view: View) {
        operateListener.onOperate()
    }

    private fun onProductClick(
        list: List<GuildProductBean>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position comes from the adapter and indexes list directly; the chosen bean is passed
        // to the detail screen.
        WuKongGroupDetailActivity.startFromGuild(context, list[position])
    }

    private fun onHeaderClick(it: View?) {
        findViewById<ImageView>(R.id.iv_operate).apply {
            // Header taps act as icon taps only when the icon is shown and no slide is running, so
            // the header does nothing while the back area is displayed.
            if (visibility == View.VISIBLE && isClickable) performClick()
        }
    }

    private fun toggleGuide(it: View?) {
        if (expanded) {
            // The icon changes at once, while expanded flips only when the slide finishes.
            findViewById<ImageView>(R.id.iv_operate).setImageResource(R.drawable.product_panel_unfold)
            // Collapsing moves the content down by the product list's current measured height;
            // before the list is measured that height is 0 and nothing moves.
            findViewById<LinearLayout>(R.id.ll_guide_content).animate()
                .translationY(findViewById<RecyclerView>(R.id.rl_guide_product).measuredHeight.toFloat())
                .setStartDelay(0)
                .setDuration(300)
                .start()
            findViewById<View>(R.id.view_bg).animate()
                .alpha(0f)
                .setStartDelay(0)
                .setDuration(300)
                .start()
        } else {
            // Expanding returns the content to its laid-out position and fades the background back
            // in.
            findViewById<ImageView>(R.id.iv_operate).setImageResource(R.drawable.product_panel_fold)
            findViewById<LinearLayout>(R.id.ll_guide_content).animate()
                .translationY(0f)
                .setStartDelay(0)
                .setDuration(300)
                .start()
            findViewById<View>(R.id.view_bg).animate()
                .alpha(1f)
                .setStartDelay(0)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Attaches the inflated views to this panel; init calls it, so every findViewById in bind()
     * has views to find.
     */
    fun inflateLayout(context: Context?) {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_group_activity_products, this)
    }

    /**
     * 推荐商品间距
     */
    internal class ProductItemDecoration(private val products: List<GuildProductBean>, private val panel: GuideProductPanel) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The indexed set calls Rect.set(left, top, right, bottom): left 4dp, top 0, bottom 0,
            // and a right gap of 4dp, or 16dp for the last item. With 3 products, positions 0 and
            // 1 get 4dp on the right and position 2 gets 16dp.
            if (parent.getChildAdapterPosition(view) == this.products.size -1) {
                outRect[DisplayUtils.dpToPxInt(this.panel.context, 4)
                        , 0
                    , DisplayUtils.dpToPxInt(this.panel.context, 16)] = 0

            } else {
                outRect[DisplayUtils.dpToPxInt(this.panel.context, 4)
                        , 0
                    , DisplayUtils.dpToPxInt(this.panel.context, 4)] = 0
            }
        }
    }

}
