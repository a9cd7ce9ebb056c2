/*
 * Shows a list of guide products inside a frame and reports to a HeightListener the pixel height
 * the list needs, so that a parent can size it. On attach, the frame attaches two presenters and
 * requests the first 20 items. The product presenter's answer arrives in showGuildProducts, which
 * builds the adapter and computes the height. A share tap goes out through the share presenter,
 * and showMiniProgramCode takes the code result and opens the share screen. Loading and dismiss
 * calls are forwarded to the current activity, and errors are shown as a toast.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.reactivex.disposables.Disposable
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ToastUtil
import app.view2.GuildProductView
import app.view2.MiniProgramCodeView
import app.media.GuildProductHelper

@Suppress("NestedLambdaShadowedImplicitParameter")
class GuideListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GuildProductView, MiniProgramCodeView {
    /**
     * Created lazily on first access, like the share presenter below.
     */
    private val mGuildPresenter by lazy {
        GuildProductPresenter()
    }
    private val mMiniProgramSharePresenter by lazy {
        MiniProgramSharePresenter()
    }
    /**
     * Picks the page path and scene parameters from order_type: 2, 3 and 4 each have their own
     * page, and any other value falls back to the general product page with a different key set.
     * The bean goes along as the extra argument, and showMiniProgramCode casts its obj back to
     * this type. The page index passed is -1.
     */
    fun shareGuildProduct(bean: GuildProductBean) {
        val pagePath: String
        val sceneMap: MutableMap<String, Any?> = mutableMapOf()
        when (bean.order_type) {
            2 -> {
                pagePath = "pages/supermarket/superProduct"
                sceneMap["p"] = bean.product_id
            }
            3 -> {
                pagePath = "pages/product/specialDetail"
                sceneMap["p"] = bean.product_id
                // Only order_type 3 adds sale_market_id to the scene.
                sceneMap["s"] = bean.sale_market_id
            }
            4 -> {
                pagePath = "pages/product/recommendProduct"
                sceneMap["p"] = bean.product_id
            }
            else -> {
                pagePath = "pages/product/product"
                sceneMap["t"] = bean.product_id
                sceneMap["f"] = 1
            }
        }
        val params = mapOf(
            "page" to pagePath,
            "scene" to sceneMap
        )
        mMiniProgramSharePresenter.loadSharePic(params, -1, bean)
    }

    /**
     * This call and the dialog and dismiss calls reach the current activity only when it is a
     * BaseActivity; otherwise they are dropped.
     */
    override fun showLoading() {
        val activity = ActivityStack.getCurrentActivity()
        if (activity is BaseActivity) {
            activity.showLoading()
        }
    }

    override fun showDialogWithDisposable(disposable: Disposable) {
        val activity = ActivityStack.getCurrentActivity()
        if (activity is BaseActivity) {
            activity.showDialogWithDisposable(disposable)
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun showEmpty() {
        // do nothing.
    }

    override fun dismissLoading() {
        val activity = ActivityStack.getCurrentActivity()
        if (activity is BaseActivity) {
            activity.dismissLoading()
        }
    }

    /**
     * Assigned in the init block from the inflated layout, so it is set before any presenter
     * callback can use it.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Reports a height of 0 before loading, then requests type 0 with a limit of 20, passing true
     * as the second argument.
     */
    fun getGuideList() {
        // 闲置一开始就无高度
        heightListener?.onHeightChanged(0)
        val args = mapOf(
            "type" to 0,
            "limit" to 20
        )
        mGuildPresenter.getGuideList(args, true)
    }

    /**
     * Each call rebuilds the whole list: a title entry with no data at index 0, then one product
     * entry per bean in order, in a new adapter that replaces any earlier one.
     */
    override fun showGuildProducts(guideList: MutableList<GuildProductBean>, hasMore: Boolean) {
        val dataList = arrayListOf<GuideProductMultipleItem>()
        dataList.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_TITLE, null))
        guideList.forEach {
            dataList.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, it))
        }
        val adapter = GuideProductAdapter(dataList)
        GuildProductHelper.setupGrid(context, recyclerView, dataList, GuideProductMultipleItem.GUILD_TYPE_PRODUCT)
        // The position indexes dataList, which includes the title entry, so position 1 is the
        // first product. The cast needs a GuildProductBean in that entry.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.add_to_group -> {
                    WuKongGroupDetailActivity.launch(context, dataList[position].data as GuildProductBean)
                }
                R.id.share -> {
                    shareGuildProduct(dataList[position].data as GuildProductBean)
                }
                else -> {
                    // do nothing
                }
            }
        }
        recyclerView.adapter = adapter
        // Height of the product grid, two products per row
        val deviceHeight =  if (guideList.size % 2 == 0) {
            guideList.size / 2 * DisplayUtils.dpToPxInt(context, 110) +
                    maxOf(guideList.size / 2 - 1, 0) * DisplayUtils.dpToPxInt(context, 10)
        } else {
            guideList.size / 2 * DisplayUtils.dpToPxInt(context, 106) +
                    DisplayUtils.dpToPxInt(context, 106) +
                    guideList.size / 2 * DisplayUtils.dpToPxInt(context, 10)
        }
        // A fixed 50 dp is added, so 4 products report 280 dp and an empty list reports 50 dp.
        // Each term is converted to pixels separately, so rounding can differ slightly from
        // converting the dp total.
        heightListener?.onHeightChanged(deviceHeight + DisplayUtils.dpToPxInt(context, 50))
    }

    /**
     * Presenters are attached before getGuideList so its result can reach this view; loading runs
     * again on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mGuildPresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
        getGuideList()
    }

    /**
     * Detaches both presenters, pairing with the attach in onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mGuildPresenter.detachView()
        mMiniProgramSharePresenter.detachView()
    }

    /**
     * The cast fails for anything but a GuildProductBean. The page path carries the member id from
     * the code result, and the share type follows the same order_type cases as shareGuildProduct:
     * 2 gives 3, 3 gives 2, 4 gives 5 and any other value gives 1.
     */
    override fun showMiniProgramCode(
        miniProgramCodeBean: MiniProgramCodeBean,
        pagePageIndex: Int,
        obj: Any?
    ) {
        val guildProduct = obj as GuildProductBean
        val pagePath: String
        val shareType: Int
        when (guildProduct.order_type) {
            2 -> {
                pagePath =
                    "pages/supermarket/superProduct?member_id=${miniProgramCodeBean.mid}&id=${guildProduct.product_id}"
                shareType = 3
            }
            3 -> {
                pagePath =
                    "pages/product/specialDetail?member_id=${miniProgramCodeBean.mid}&id=${guildProduct.product_id}&sale_market_id=${guildProduct.sale_market_id}"
                shareType = 2
            }
            4 -> {
                pagePath =
                    "pages/product/recommendProduct?member_id=${miniProgramCodeBean.mid}&id=${guildProduct.product_id}"
                shareType = 5
            }
            else -> {
                pagePath =
                    "pages/product/product?member_id=${miniProgramCodeBean.mid}&id=${guildProduct.product_id}&is_platform=1"
                shareType = 1
            }
        }
        val shareInfoBean = ShareInfoBean(
            guildProduct.name,
            "",
            pagePath,
            guildProduct.cover
        )
        // Passes the code bitmap, its base map config, the item type mapped from order_type and
        // the product's coupon flag.
        ProductShareActivity.startForGuild(
            context,
            guildProduct,
            shareInfoBean,
            miniProgramCodeBean.codeBitmap,
            miniProgramCodeBean.baseMapConfigBean,
            GuildProductHelper.mapItemType(guildProduct.order_type),
            shareType,
            guildProduct.has_coupon
        )
    }

    /**
     * While null, height changes are not reported. Set it before attach to receive both the
     * initial 0 and the loaded height.
     */
    private var heightListener: HeightListener? = null
    fun setHeightListener(listener: HeightListener) {
        this.heightListener = listener
    }

    interface HeightListener {
        fun onHeightChanged(height: Int)
    }

    /**
     * Runs after the property initializers above it. It inflates into this frame and turns off
     * nested scrolling, so the list's scroll does not chain into a parent that sizes it from the
     * reported height.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_guide_list_view, this, true)
        recyclerView = findViewById(R.id.rv_list)
        recyclerView.isNestedScrollingEnabled = false

    }
}
