/*
 * Runs a swipeable card deck of pool products. Pages of products arrive through the
 * ProductPoolView callbacks. They are deduplicated by product_id against poolProducts and appended
 * to the adapter. Card swipes, from a finger or from the like and unlike buttons, report a verdict
 * to the presenter and can trigger the next page load. The adapter, the touch callback and the
 * swipe logic all read and change the same items list. The liked count shown in the options menu
 * is kept in selfLikesCount and redrawn through invalidateOptionsMenu.
 */
package com.renvarex.wukong.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.transition.Fade
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ProductPoolBean
import com.renvarex.wukong.mvp.bean.ProductPoolBean.PoolProduct
import com.renvarex.wukong.mvp.model.ProductPoolMultipleItem
import com.renvarex.wukong.mvp.presenter.ProductPoolPresenter
import com.renvarex.wukong.ui.adapter.ProductPoolAdapter
import com.renvarex.wukong.util.CanvasItemTouchCallback
import com.renvarex.wukong.util.CardLayoutManager
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper

import com.renvarex.wukong.AppConfig
import app.view2.ProductPoolView
import app.event.ResetAdapterEvent
import com.renvarex.wukong.util.CardSwipeListener as OnCardSwipeListener

import kotlinx.android.synthetic.main.activity_product_pool.*

import org.greenrobot.eventbus.EventBus

class ProductPoolActivity : BaseActivity(), ProductPoolView {

    /**
     * Shared list: the adapter and CanvasItemTouchCallback both get this same instance, so swipe
     * positions index into it directly.
     */
    private val items = arrayListOf<ProductPoolMultipleItem>()
    /**
     * Every product added so far; filterNewProducts checks incoming pages against it. It stays
     * null until the first page arrives.
     */
    private var poolProducts: ArrayList<PoolProduct>? = null
    private var touchCallback: CanvasItemTouchCallback<ProductPoolMultipleItem>? = null
    private var cardLayoutManager: CardLayoutManager? = null
    private val adapter = ProductPoolAdapter(items)
    /**
     * currentPage is advanced only by loadNextPage, and only while it is below pageCount, which
     * comes from the latest response.
     */
    private var currentPage = 1
    private var pageCount = 0

    private var hasLoadedPool = false

    private var selfLikesCount: Int = 0

    private var toast: Toast? = null

    private val hasShowPoolTipPref = Preference(AppConfig.hasShowPoolTipKey, false)

    /**
     * Delegated to hasShowPoolTipPref, so reads and writes go through the Preference object rather
     * than a plain field.
     */
    private var hasShowPoolTip by hasShowPoolTipPref

    private val presenter by lazy { ProductPoolPresenter() }

    private fun postRefreshEvent() {
        EventBus.getDefault().post(ResetAdapterEvent())
    }

    private fun hideSwipeTips() {
        iv_like_tip.visibility = View.GONE
        iv_dislike_tip.visibility = View.GONE
    }

    private fun swipeRight() {
        animateSwipeHint(false)
    }

    /**
     * Does nothing once currentPage has reached pageCount, so swipes near the end of the last page
     * fire no further requests.
     */
    private fun loadNextPage() {
        if (currentPage < pageCount) {
            currentPage++
            loadPool()
        }
    }

    override fun setSelectAll(selectAll: Boolean) {
        // Only a true value changes anything: it raises the count by one and redraws the menu
        // title.
        if (selectAll) setSelfLikesCount(selfLikesCount + 1)
    }

    private fun openCollectPage() {
        startActivity(Intent(this, ProductPoolCollectActivity::class.java))
    }

    private fun swipeLeft() {
        animateSwipeHint(true)
    }

    private fun setSelfLikesCount(selfLikesCount: Int) {
        this.selfLikesCount = selfLikesCount
        // Makes the system call onPrepareOptionsMenu again, which rebuilds the title with the new
        // count.
        invalidateOptionsMenu()
    }

    private fun animateSwipeHint(toLeft: Boolean) {
        // The card travels from 0 to minus or plus the full screen width, so it ends fully off
        // screen on the chosen side.
        val animator = if (toLeft) {
            ValueAnimator.ofFloat(0f, -DisplayHelper.getScreenWidth()!!.toFloat())
        } else {
            ValueAnimator.ofFloat(0f, DisplayHelper.getScreenWidth()!!.toFloat())
        }
        animator.interpolator = LinearInterpolator()
        animator.duration = 200

        // Picks the child to move: the last child when there are three or fewer, otherwise index
        // 3. With 2 children that is index 1; with 6 it is index 3.
        val cardPosition = if (recycler_view.childCount <= 3) recycler_view.childCount - 1 else 3
        val cardView = recycler_view.getChildAt(cardPosition)
        val holder = recycler_view.getChildViewHolder(cardView)
        // Only normal product cards are animated; a press while the bottom marker is the chosen
        // card does nothing.
        if (holder.getItemViewType() == ProductPoolMultipleItem.TYPE_NOEMAL) {
            // Each frame replays a drag through onChildDraw with the current offset, so a button
            // press draws the same way a finger swipe does.
            animator.addUpdateListener {
                val animatedValue = it.animatedValue
                val dxNew = animatedValue as Float;
                touchCallback?.let { callback ->
                    callback.onChildDraw(callback.getCanvas(), recycler_view, holder, dxNew, 0f, ItemTouchHelper.UP, true)
                }
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                // At the end the swipe is committed by hand, with LEFT or RIGHT following toLeft.
                // Any exception from onSwiped or clearView is swallowed.
                override fun onAnimationEnd(animation: Animator?) {
                    try {
                        val direction = if (toLeft) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT
                        touchCallback?.onSwiped(holder, direction)
                        touchCallback?.clearView(recycler_view, holder)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            })
            animator.start()
        }
    }

    override fun showProductPool(data: ProductPoolBean) {
        pageCount = data.page_count
        val poolItems = arrayListOf<ProductPoolMultipleItem>()

        // The first response resets poolProducts and shows content. Later responses pass only
        // products whose ids are not already held.
        if (!hasLoadedPool) {
            poolProducts = arrayListOf()
            poolProducts?.addAll(data.data)
            data.data.forEach { poolItems.add(ProductPoolMultipleItem(ProductPoolMultipleItem.TYPE_NOEMAL, it)) }
            statusView?.showContent()
            setSelfLikesCount(data.self_likes_count)
            hasLoadedPool = true

            // The centred tip toast shows once, and the flag is then set so later loads skip it.
            if (!hasShowPoolTip) {
                toast = Toast(this)
                toast?.view = layoutInflater.inflate(R.layout.layout_toast_pool_tip, null)
                toast?.duration = Toast.LENGTH_LONG
                toast?.setGravity(Gravity.CENTER, 0, 0)
                toast?.show()
                hasShowPoolTip = true
            }

            // An empty first page hides the like and unlike controls. INVISIBLE keeps their space
            // in the layout.
            if (poolItems.size == 0) {
                lly_control_holder.visibility = View.INVISIBLE
            } else {
                lly_control_holder.visibility = View.VISIBLE
                cardLayoutManager?.setScrollEnabled(true)
            }
        } else {
            val newProducts = filterNewProducts(data.data)
            // When every product in the page is already known, the method returns before the
            // bottom marker below can be added.
            if (newProducts.isEmpty()) return else {
                poolProducts?.addAll(newProducts)
                newProducts.forEach { poolItems.add(ProductPoolMultipleItem(ProductPoolMultipleItem.TYPE_NOEMAL, it)) }
                lly_control_holder.visibility = View.VISIBLE
                cardLayoutManager?.setScrollEnabled(true)
            }
        }

        // A TYPE_BOTTOM item with null data marks the end of the deck once the last page is
        // reached.
        if (currentPage >= pageCount) poolItems.add(ProductPoolMultipleItem(ProductPoolMultipleItem.TYPE_BOTTOM, null))

        adapter.addData(poolItems)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
        // After the first successful load, errors only toast and the cards already shown stay in
        // place.
        if (!hasLoadedPool) statusView?.showError()
    }

    override fun loadData() {
        statusView?.showLoading()
        loadPool()
        // The reset event is posted 200 ms later on the main thread, after the fetch has been
        // started.
        Handler().postDelayed({ postRefreshEvent() }, 200)
    }

    override fun initView() {
        presenter.attachView(this)

        statusView = pool_list
        adapter.bindToRecyclerView(recycler_view)
        // The callback gets the adapter and the shared items list. The layout manager gets the
        // ItemTouchHelper, so it must be created before the manager.
        touchCallback = CanvasItemTouchCallback(adapter, items)
        val itemTouchHelper = ItemTouchHelper(touchCallback!!)
        cardLayoutManager = CardLayoutManager(recycler_view, itemTouchHelper)
        recycler_view.layoutManager = cardLayoutManager!!
        itemTouchHelper.attachToRecyclerView(recycler_view)

        touchCallback?.setCallback(CardSwipeListener())

        // LEFT is not like, RIGHT is like
        iv_unlike.setOnClickListener { swipeLeft() }
        iv_like.setOnClickListener { swipeRight() }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_pool
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window enter and exit transitions exist only from Lollipop on, so older devices open
        // without the 500 ms fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val ts = Fade()
            ts.duration = 500
            window.enterTransition = ts
            window.exitTransition = ts
        }
        // The transitions are set before super.onCreate, so they are in place before the base
        // class runs its own setup.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.pool_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        presenter.detachView()
        toast?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_self_likes -> {
                openCollectPage()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.menu_item_self_likes)
        if (item != null) {
            val title = "我的喜欢 $selfLikesCount"
            val spannable = SpannableString(title)
            // The prefix is four characters plus a space, so bolding from index 5 covers just the
            // number. A count of 12 gives length 7, and the span is 5 to 7.
            spannable.setSpan(StyleSpan(Typeface.BOLD), 5, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            item.title = spannable
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns the products in input order, minus any whose product_id already appears in
     * poolProducts. An empty input or a null poolProducts skips the check.
     */
    private fun filterNewProducts(products: List<PoolProduct>): ArrayList<PoolProduct> {
        val newProducts = arrayListOf<PoolProduct>()
        if (products.isEmpty()) return newProducts
        newProducts.addAll(products)
        if (poolProducts == null) return newProducts
        val disProductIds = arrayListOf<PoolProduct>()
        products.forEach { product ->
            val productId = product.product_id
            poolProducts!!.forEach {
                if (productId == it.product_id) {
                    disProductIds.add(product)
                    // This return only ends the current inner lambda call. The inner loop still
                    // runs over the rest of poolProducts, so an id can be added more than once,
                    // which removeAll tolerates.
                    return@forEach
                }
            }
        }
        newProducts.removeAll(disProductIds)
        return newProducts
    }

    private fun loadPool() {
        // Request parameters for the presenter: page and limit.
        val params = hashMapOf(
                Pair<String, Any>("page", 1),
                Pair<String, Any>("limit", 50)
        )
        presenter.fetchProductPool(params)
    }

    inner class CardSwipeListener : OnCardSwipeListener<ProductPoolMultipleItem> {
        override fun onSwipedClear() {
            hideSwipeTips()
        }

        override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Int) {
            "ratio----------$ratio"
            "direction----------$direction"
            // A zero ratio means the card is back at rest, so both tips hide. Otherwise RIGHT
            // shows the like tip and any other direction shows the dislike tip.
            if (ratio != 0f) {
                if (direction == ItemTouchHelper.RIGHT) {
                    // Visibility is changed only when it differs, so repeated drag frames do not
                    // reset the views.
                    if (iv_like_tip.visibility != View.VISIBLE) iv_like_tip.visibility = View.VISIBLE
                    if (iv_dislike_tip.visibility != View.GONE) iv_dislike_tip.visibility = View.GONE
                } else {
                    if (iv_like_tip.visibility != View.GONE) iv_like_tip.visibility = View.GONE
                    if (iv_dislike_tip.visibility != View.VISIBLE) iv_dislike_tip.visibility = View.VISIBLE
                }
            } else {
                hideSwipeTips()
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, item: ProductPoolMultipleItem?, direction: Int) {
            hideSwipeTips()
            if (viewHolder != null) {
                val pos = viewHolder.adapterPosition
                // Counts the cards left after this one. With 50 items and pos 40 that is 9, which
                // is below the threshold of 10, so the next page is requested. Decks of 10 or
                // fewer items use a threshold of 5.
                val restItemCount = items.size - 1 - pos
                if (restItemCount < if (items.size <= 10) 5 else 10) {
                    loadNextPage()
                }

                // When the next card is the last item, as with 50 items and pos 48, the controls
                // hide and card scrolling is turned off.
                if (pos + 1 == items.size - 1) {
                    lly_control_holder.visibility = View.INVISIBLE
                    cardLayoutManager?.setScrollEnabled(false)
                } else {
                    cardLayoutManager?.setScrollEnabled(true)
                }
            }
            if (item != null) {
                // Items without data, such as the bottom marker, send nothing to the presenter.
                val poolProduct = item.data ?: return
                val productId = poolProduct.product_id
                // A LEFT swipe passes true to updateProductType; any other direction passes false.
                if (direction == ItemTouchHelper.LEFT) {
                    presenter.updateProductType(productId, true)
                } else {
                    presenter.updateProductType(productId, false)
                }
            }
        }
    }
}
