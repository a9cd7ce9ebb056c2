/*
 * Shows one product's detail page. initData reads the product id and preview image path from the
 * launching intent. initView sizes the header square to the screen width, wires the collapsing
 * toolbar and click handlers, and attaches the presenter. Each onResume asks the presenter for the
 * detail, and the presenter answers through showProductDetail, showError, onCollectSuccess or
 * onCancelCollectSuccess, which fill the page and keep collectState in step with the collect icon.
 * The stock button leads to order confirmation or to identity setup, depending on the stored
 * license flag.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.util.ScreenInfo
import com.orhanobut.logger.Logger
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.flexbox.FlexboxLayout
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.helper.PermissionHelper
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ProductDetailBean
import com.renvarex.wukong.mvp.contract.ProductDetailContract
import com.renvarex.wukong.mvp.presenter.ProductDetailPresenter
import com.renvarex.wukong.ui.banner.BannerViewHolder
import com.renvarex.wukong.ui.banner.ViewHolderCreator
import com.renvarex.wukong.util.ActivityUtil
import com.renvarex.wukong.util.DialogUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ScreenUtil
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.anim.ActivityTransition
import kotlinx.android.synthetic.main.activity_product_detail.*
import kotlinx.android.synthetic.main.include_product_detail_spec.view.*
import java.io.Serializable

/**
 * 功能描述：商品详情
 */
class ProductDetailActivity : BaseActivity(), ProductDetailContract.View {

    /**
     * Read through PreferenceDelegate under AppConfig.userLevelKey, with 1 passed as the fallback
     * argument; showProductDetail shows the batch saving hint only when this is above 1.
     */
    private val userLevel: Int by PreferenceDelegate(AppConfig.userLevelKey, 1)
    /**
     * Read by checkUserLicense when the stock button is tapped: true opens order confirmation,
     * false shows the license dialog.
     */
    private var userIsLicense: Boolean by PreferenceDelegate(AppConfig.userLicenseKey, false)

    /**
     * Lazy, so the presenter is created on its first use, the attachView call in initView.
     */
    private val mProductDetailPresenter: ProductDetailPresenter by lazy { ProductDetailPresenter() }

    /**
     * Collect states as compared against the server's is_collect value: 1 means collected and 0
     * means not collected. Any other value matches neither, so the collect tap does nothing and
     * updateCollectIcon leaves the icon unchanged.
     */
    companion object {
        private var COLLECT_ACTIVE = 1
        private var COLLECT_UNACTIVE = 0

        fun getCollectActive() = COLLECT_ACTIVE
        fun getCollectInactive() = COLLECT_UNACTIVE
    }

    /**
     * Starts at 0, the not-collected state, until showProductDetail copies the server value; the
     * collect callbacks overwrite it after each successful request.
     */
    private var collectState: Int = 0
    private var mProductDetail: ProductDetailBean? = null
    private var productId = 0
    /**
     * Guards the fade-in so it runs once per activity, even though onResume reloads the detail
     * every time.
     */
    private var productInfoAnimated = false

    /**
     * Set in initData and read by the Glide load and the image click in initView, so initData has
     * to run before initView.
     */
    lateinit var imagePath: String

    override fun getLayoutId() = R.layout.activity_product_detail


    /**
     * productId falls back to 0 when the extra is absent. Both back buttons only finish the
     * activity: one sits in the collapsed toolbar row, the other floats over the expanded header.
     */
    override fun initData() {
        val intent = intent
        imagePath = intent.getStringExtra("imagePath")
        productId = intent.getIntExtra("productId", 0)

        iv_back.setOnClickListener {
            finish()
        }

        iv_float_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Hands the app bar, collapsing toolbar and toolbar to ActivityUtil together with the
     * translucent colour, so the status bar colour is set for the header.
     */
    override fun setStatusBarColor() {
        ActivityUtil.setStatusBarColor(this, app_bar, collapsing_toolbar, toolbar, resources.getColor(R.color.color_translucent))
    }

    override fun initView() {
        mProductDetailPresenter.attachView(this)

        setTheme(R.style.AppTheme_TranslucentActivity)

        // The banner, the placeholder image and the app bar are all made square at the screen
        // width, so the expanded header is as tall as the screen is wide.
        val screenWidth = ScreenInfo.getScreenWidth()!!
        val imgLayoutParams = iv_good.layoutParams as CollapsingToolbarLayout.LayoutParams
        val bannerLayoutParams = bannerView.layoutParams as CollapsingToolbarLayout.LayoutParams

        bannerLayoutParams.height = screenWidth
        bannerLayoutParams.width = screenWidth
        bannerView.layoutParams = bannerLayoutParams

        imgLayoutParams.height = screenWidth
        imgLayoutParams.width = screenWidth
        iv_good.layoutParams = imgLayoutParams

        val appbarLayoutParams = app_bar.layoutParams as CoordinatorLayout.LayoutParams
        appbarLayoutParams.height = screenWidth
        appbarLayoutParams.width = screenWidth

        // Shows the image passed by the caller while the detail loads. The half-size thumbnail
        // appears first, and the banner takes its place once album images arrive.
        GlideApp.with(this)
            .load(imagePath)
            .placeholder(R.color.grey)
            .transition(DrawableTransitionOptions().crossFade())
            .thumbnail(0.5f)
            .into(iv_good)

        ActivityTransition.startEnterTransition(this, 300L, DecelerateInterpolator(), AnimatorEndListener())

        // The offset is 0 when fully expanded and falls to minus totalScrollRange when collapsed.
        // For example, with a range of 600 and an offset of -300, the fraction is 0.5 and the
        // toolbar becomes white with alpha 127.
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                val alpha = Math.abs(offset * 1.0f)
                val alpha_percent = alpha / app_bar.totalScrollRange

                toolbar.setBackgroundColor(blendToolbarColor(Color.WHITE, alpha_percent))

                // Visibility switches only at the two ends: fully expanded shows the floating back
                // button, and fully collapsed shows the toolbar row. Positions in between keep
                // whatever was set last.
                if (offset == 0) {
                    // 完全展开
                    rl_toolbar.visibility = View.GONE
                    iv_float_back.visibility = View.VISIBLE
                } else if (offset * -1 == app_bar.totalScrollRange) {
                    rl_toolbar.visibility = View.VISIBLE
                    iv_float_back.visibility = View.GONE
                }
            }
        })

        bannerView.setOnClickListener(NoOpClickListener)

        // Tapping the stock button checks the license flag before going on; see
        // LicenseClickListener.
        tv_in_stock.setOnClickListener(LicenseClickListener(this))

        iv_good.setOnClickListener {
            if (!TextUtils.isEmpty(imagePath)) {
                PermissionHelper.requestPermissions(this, arrayOf(), 0)
            }
        }

        // The state flips only in onCollectSuccess or onCancelCollectSuccess after the server
        // answers, so the tap itself does not change the icon.
        tv_collect.setOnClickListener {
            if (getCollectActive() == collectState) {
                cancelCollect(productId)
            } else if (getCollectInactive() == collectState) {
                addCollect(productId)
            }
        }

        // Opens WebActivity on the purchase URL from the application's current system config, the
        // same config that supplies the note text in showProductDetail.
        noteLayout.setOnClickListener {
            val systemConfig = WuKongApplication.instance.currentSystemConfig
            val url = systemConfig!!.purchase.url

            val intentWebPage = Intent(this@ProductDetailActivity, WebActivity::class.java)
            intentWebPage.putExtra(WebActivity.getParamUrl(), url)
            startActivity(intentWebPage)
        }
    }

    /**
     * Reloads the detail every time the activity returns to the front, so collect state and counts
     * refresh after coming back from another screen.
     */
    override fun onResume() {
        super.onResume()
        requestProductDetail(productId)
    }

    override fun start() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Runs on every successful load, so each step either overwrites earlier content or clears it
     * first.
     */
    override fun showProductDetail(productDetail: ProductDetailBean) {

        // On the first load only, fades the info block in and hides the loading placeholder.
        if (!productInfoAnimated) {
            val cont = AnimationUtils.loadAnimation(this, R.anim.show_alpha)
            lly_product_info_holder.startAnimation(cont)
            product_loading_holder.visibility = View.GONE
            productInfoAnimated = true
        }

        this.mProductDetail = productDetail
        // Takes the collect state from the server, replacing any local value set by an earlier
        // tap.
        collectState = productDetail.is_collect

        tv_good_title.text = productDetail.name

        tv_level_price.text = productDetail.member_price

        tvOTitle.text = ""

        tvNoteTitle.text = ""
        val systemConfig = WuKongApplication.instance.currentSystemConfig
        tvNotes.text = systemConfig!!.purchase.content

        val levelInfoFormat = getResources().getString(R.string.in_stock_confirm_level_info_format)

        // Level 1 hides the original price and its mark; any other level shows them. The level is
        // also inserted into the format string, so level 3 fills it with "3".
        var productLevel = productDetail.level
        if (productLevel == 1) {
            tv_original_price.visibility = View.GONE
            tv_original_price_mark.visibility = View.GONE
        } else {
            tv_original_price.visibility = View.VISIBLE
            tv_original_price_mark.visibility = View.VISIBLE
            tv_original_price.text = productDetail.price
        }
        val levelInfo = String.format(levelInfoFormat, productLevel.toString())
        tv_level.text = levelInfo

        //补货件数
        val purchcaseNum = "" + productDetail.batches
        tv_in_count_limit.text = purchcaseNum

        // The saving hint is built from batches and thrift only for users above level 1; otherwise
        // it is hidden.
        if (userLevel > 1) {
            val batchThrift = "" + productDetail.batches + "件可比LV.1会员多节省" + productDetail.thrift + ""
            tv_in_count_limit_hint.text = batchThrift
        } else {
            tv_in_count_limit_hint.visibility = View.GONE
        }

        //已补货
        val purchaseNum = "" + productDetail.purchcase_num
        tv_stock_count.text = purchaseNum

        //已零售
        val saleNum = "" + productDetail.sale_num
        tv_retail_count.text = saleNum

        //分销价格
        val price = productDetail.sale_price
        tvOPrice.text = getString(R.string.product_o_price, price)

        //商品规格
        if (!productDetail.attr!!.isEmpty()) {
            ll_spec_list.removeAllViews()
            specLayout.visibility = View.VISIBLE
            for (i in 0 until productDetail.attr!!.size) {
                val itemView = layoutInflater.inflate(R.layout.include_product_detail_spec, null)
                val itemLP = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The first row has no top margin; every later row gets 10dp.
                if (i != 0) {
                    itemLP.topMargin = ScreenUtil.dp2px(this, 10)
                }
                val tvSpecName = itemView.tv_spec_type_name
                val flexboxLayout = itemView.flexboxLayout

                tvSpecName.text = productDetail.attr!![i].name

                // Each option value becomes a 15dp TextView in the row's flexbox, with a 10dp
                // right margin between neighbours.
                for (j in 0 until productDetail.attr!![i].item.size) {
                    val itemNameTextView = TextView(this)
                    itemNameTextView.text = productDetail.attr!![i].item[j].name

                    itemNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    itemNameTextView.setTextColor(resources.getColor(R.color.text_color))
                    flexboxLayout.addView(itemNameTextView)
                    val lp = FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(0, 0, ScreenUtil.dp2px(this, 10), 0)
                    itemNameTextView.layoutParams = lp
                }
                ll_spec_list.addView(itemView, itemLP)
            }
        } else {
            specLayout.visibility = View.GONE
        }

        // Refreshes the icon from the server's collect state on every load.
        updateCollectIcon(tv_collect, collectState)

        // Turns escaped entities back into markup so the WebView renders the product description
        // as HTML rather than as visible tags.
        val detailsHtml = stripHtmlTags(productDetail.details)

        // Wide viewport with overview mode fits the page to the screen width, zoom is enabled, and
        // the single column layout keeps text within that width.
        val webSettings = web_view.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // Loads the HTML as a string with no base URL, then shows the scroll view that holds it.
        web_view.loadDataWithBaseURL(null, detailsHtml, "text/html", "utf-8", null)
        nestedScrollView.visibility = View.VISIBLE

        // Copies the album URLs into a fresh list for the banner.
        val sliderData = mutableListOf<String>()
        for (i in 0 until this.mProductDetail!!.album!!.size) {
            sliderData.add(this.mProductDetail!!.album!![i])
        }
        // An empty album leaves the static image from initView in place and the banner hidden.
        if (!sliderData.isEmpty()) {
            bannerView.setPages(sliderData, BannerHolderFactory)
            iv_good.visibility = View.GONE
            bannerView.visibility = View.VISIBLE
        }
    }

    /**
     * Logs and toasts the message; the error code is not used.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        hideLoading()

        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }

    /**
     * Only the success status marks the product collected; any other status shows the server's
     * message and leaves the state as it was.
     */
    override fun onCollectSuccess(commonResponse: CommonResponse<Any>) {
        if (AppConfig.successCode == commonResponse.status) {
            ToastUtil.showToast(resources.getString(R.string.product_collect_hint))
            collectState = COLLECT_ACTIVE
            updateCollectIcon(tv_collect, collectState)
        } else {
            ToastUtil.showToast(commonResponse.message!!)
        }
    }

    /**
     * Mirrors onCollectSuccess: only the success status clears the collected state and icon.
     */
    override fun onCancelCollectSuccess(commonResponse: CommonResponse<Any>) {
        if (AppConfig.successCode == commonResponse.status) {
            ToastUtil.showToast(resources.getString(R.string.product_cancel_collect_hint))
            collectState = COLLECT_UNACTIVE
            updateCollectIcon(tv_collect, collectState)
        } else {
            ToastUtil.showToast(commonResponse.message!!)
        }
    }

    /**
     * Sends the product id in a single-entry map to the presenter, which answers through
     * showProductDetail or showError.
     */
    private fun requestProductDetail(productId: Int) {
        val params = mapOf("" to productId)
        mProductDetailPresenter.getProductDetail(params)
    }

    /**
     * Sends product_id to the presenter; the result returns in onCollectSuccess.
     */
    private fun addCollect(productId: Int) {
        val params = mapOf("product_id" to productId)
        mProductDetailPresenter.collectProduct(params)
    }

    /**
     * Sends product_id to the presenter; the result returns in onCancelCollectSuccess.
     */
    private fun cancelCollect(productId: Int) {
        val params = mapOf("product_id" to productId)
        mProductDetailPresenter.cancelCollectProduct(params)
    }

    /**
     * Banner page holder that shows one image URL per page.
     */
    class BannerImageHolder : BannerViewHolder<String> {

        private var mImageView: ImageView? = null

        /**
         * Stores the inflated ImageView for bindBannerItem, so this has to be called before any
         * bind on the same holder.
         */
        override fun createBannerView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.banner_item, null)
            mImageView = view.findViewById<View>(R.id.banner_image) as ImageView

            return view
        }

        override fun bindBannerItem(context: Context, position: Int, data: String?) {
            GlideApp
                    .with(context)
                    .load(data)
                    .placeholder(R.color.white)
                    .transition(DrawableTransitionOptions().crossFade())
                    .thumbnail(0.5f)
                    .into(mImageView!!)
        }
    }

    /**
     * Returns a new holder on each call, so each banner page keeps its own ImageView.
     */
    private object BannerHolderFactory : ViewHolderCreator<BannerViewHolder<*>> {
        override fun createHolder(): BannerViewHolder<*> = BannerImageHolder()
    }

    /**
     * Keeps the base colour's RGB and scales only its alpha. With white (alpha 255) and a fraction
     * of 0.5, the result is alpha 127 after truncation.
     */
    private fun blendToolbarColor(baseColor: Int, alpha: Float): Int {
        return Color.argb(
            (Color.alpha(baseColor) * alpha).toInt(),
            Color.red(baseColor),
            Color.green(baseColor),
            Color.blue(baseColor)
        )
    }

    private fun startIdentityActivity() {
        val intent = Intent()
        intent.setClass(this@ProductDetailActivity, IdentityActivity::class.java)
        startActivity(intent)
    }

    /**
     * Passes the loaded bean to InStockConfirmOrderActivity under its productDetailKey; before the
     * first showProductDetail it is still null.
     */
    private fun startConfirmOrder() {
        val intent = Intent(this@ProductDetailActivity, InStockConfirmOrderActivity::class.java)
        intent.putExtra(InStockConfirmOrderActivity.productDetailKey, mProductDetail as Serializable?)
        startActivity(intent)
    }

    private fun checkUserLicense(): Boolean = userIsLicense

    /**
     * Despite the name, this unescapes entities instead of removing tags. &amp; is replaced last,
     * so "&amp;lt;" becomes "&lt;" and stays escaped rather than turning into "<". &copy; is
     * dropped entirely.
     */
    private fun stripHtmlTags(str: String): String {
        var result: String = str.replace("&lt;", "<")
        result = result.replace("&gt;", ">")
        result = result.replace("&amp;", "&")
        result = result.replace("&quot;", "\"")
        result = result.replace("&copy;", "")
        return result
    }

    /**
     * Puts the collected or not-collected icon above the text; any other state leaves the current
     * icon unchanged.
     */
    private fun updateCollectIcon(textView: TextView?, collectState: Int) {
        if (COLLECT_ACTIVE == collectState) {
            val drawable = resources
                .getDrawable(R.drawable.icon_product_detail_collect_active)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView!!.setCompoundDrawables(null, drawable, null, null)
        } else if (COLLECT_UNACTIVE == collectState) {
            val drawable = resources
                .getDrawable(R.drawable.icon_product_detail_collect_unactive)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView!!.setCompoundDrawables(null, drawable, null, null)
        }
    }

    // Opens the order confirmation when the user is licensed, otherwise asks to set up the license
    private class LicenseClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
        /**
         * The dialog's trailing lambda is passed to DialogUtil, and when run it opens
         * IdentityActivity.
         */
        override fun onClick(view: View) {
            if (activity.checkUserLicense()) {
                activity.startConfirmOrder()
            } else {
                val alertDialog = DialogUtil.createAlertDialog(activity, activity.getString(R.string.warn_desc_text), activity.getString(R.string.error_setup_license), activity.getString(R.string.license_to_set)) {
                    activity.startIdentityActivity()
                }
                // Touching outside does not dismiss the dialog.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }
        }
    }
}
