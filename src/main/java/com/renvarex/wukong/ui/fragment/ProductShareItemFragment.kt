/*
 * Builds one page of a product share poster from fragment arguments, then shrinks the card to fit
 * its container. initView copies the arguments into fields and fills the title, the member's
 * avatar and name, the end time or VIP price, and the price block straight away. It also registers
 * a one-shot global layout listener. Once the scroll container has a non-zero width, that listener
 * scales the card by the ratio of that width to the screen width: scaleLayout runs first for
 * sizes, then scalePadding for paddings, margins and text sizes, and image loading is posted
 * afterwards. createShareBitmap captures the card as it is at call time, so calling it before the
 * listener has run yields the unscaled layout.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.HasCoupon
import com.renvarex.wukong.mvp.bean.ImageBinder
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.Tag
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ImageUtil
import app.media.AppHelper.bindCoupon
import com.bumptech.glide.Glide
import app.session.UserSession
import androidx.core.widget.TextViewCompat
import java.text.DecimalFormat
import java.text.SimpleDateFormat

@SuppressLint("ValidFragment")
class ProductShareItemFragment : BaseFragment() {
    /**
     * Set to true before the listener removes itself, so a layout pass already queued cannot scale
     * the card a second time.
     */
    private var layoutScaled = false
    /**
     * Read from the "code_bitmap" binder; it is shown only when the host is not
     * ProductShareActivity.
     */
    private var codeBitmap: Bitmap? = null
    private var productImageUrl: String? = null
    /**
     * When non-empty, this head image takes precedence over productImageUrl, both for loading into
     * riv_product and for choosing which price layout the card shows.
     */
    private var productHeadImageUrl: String? = null
    /**
     * Used as the card background only outside ProductShareActivity; empty falls back to the white
     * corner shape.
     */
    private var posterBg: String? = null
    private var coupon: HasCoupon? = null
    /**
     * Stays null when "other_tags" is missing, and a null tag hides tv_consumption_tip.
     */
    private var tag: Tag? = null

    /**
     * requireView throws if the fragment has no view, so this works only between view creation and
     * view destruction.
     */
    fun createShareBitmap(): Bitmap? {
        return ImageUtil.captureView(requireView().findViewById<CardView>(R.id.cv_content))
    }

    /**
     * Recurses depth-first and turns each leaf's current laid-out width and height into fixed
     * pixel sizes multiplied by rate, truncated by toInt. For example, rate 0.8 makes a 101x50
     * leaf 80x40. A group whose id is tv_product_name is skipped entirely: neither its children
     * nor the group itself is resized, because a group's own resize happens only at the end of its
     * recursive call.
     */
    private fun scaleLayout(viewGroup: ViewGroup, rate: Double) {
        for (i in 0..viewGroup.childCount.dec()) {
            val childView = viewGroup.getChildAt(i)
            if (childView is ViewGroup) {
                if (childView.id != R.id.tv_product_name)
                    scaleLayout(childView, rate)
            }
            else {
                //set layout
                val parent = childView.parent
                // Leaves inside a ConstraintLayout are sized through a ConstraintSet cloned from
                // the parent and applied back, one leaf at a time; the parent's other constraints
                // are carried along in the clone.
                if (parent is ConstraintLayout) {
                    ConstraintSet().let { constraintSet ->
                        constraintSet.clone(parent)
                        constraintSet.constrainWidth(
                            childView.id,
                            (childView.width * rate).toInt()
                        )
                        constraintSet.constrainHeight(
                            childView.id,
                            (childView.height * rate).toInt()
                        )
                        constraintSet.applyTo(parent)
                    }
                } else {
                    val layoutParams = childView.layoutParams
                    layoutParams.width = (childView.width * rate).toInt()
                    layoutParams.height = (childView.height * rate).toInt()

                    childView.layoutParams = layoutParams
                }
            }
        }

        // Resizes the group itself after all its children, from its pre-scaling laid-out size. The
        // root card passed in is resized here too.
        val layoutParams = viewGroup.layoutParams
        layoutParams.width = (viewGroup.width * rate).toInt()
        layoutParams.height = (viewGroup.height * rate).toInt()

        viewGroup.layoutParams = layoutParams

    }

    /**
     * Second pass over the same tree as scaleLayout: it scales the padding and any margins of
     * every descendant, plus the text size of leaf TextViews. The root group's own padding and
     * margins are left unchanged, and the tv_product_name group and its subtree are skipped again.
     */
    private fun scalePadding(viewGroup: ViewGroup, rate: Double) {
        for (i in 0..viewGroup.childCount.dec()) {
            val childView = viewGroup.getChildAt(i)
            if (childView is ViewGroup) {
                if (childView.id != R.id.tv_product_name) {
                    childView.setPadding(
                        (childView.paddingLeft * rate).toInt(),
                        (childView.paddingTop * rate).toInt(),
                        (childView.paddingRight * rate).toInt(),
                        (childView.paddingBottom * rate).toInt()
                    )

                    val layoutParams = childView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.setMargins(
                            (layoutParams.leftMargin * rate).toInt(),
                            (layoutParams.topMargin * rate).toInt(),
                            (layoutParams.rightMargin * rate).toInt(),
                            (layoutParams.bottomMargin * rate).toInt()
                        )
                    }

                    scalePadding(childView, rate)
                }
            } else {
                childView.setPadding(
                    (childView.paddingLeft * rate).toInt(),
                    (childView.paddingTop * rate).toInt(),
                    (childView.paddingRight * rate).toInt(),
                    (childView.paddingBottom * rate).toInt()
                )

                val layoutParams = childView.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(
                        (layoutParams.leftMargin * rate).toInt(),
                        (layoutParams.topMargin * rate).toInt(),
                        (layoutParams.rightMargin * rate).toInt(),
                        (layoutParams.bottomMargin * rate).toInt()
                    )
                }

                if (childView is TextView) {
                    // textSize is already in pixels, so passing COMPLEX_UNIT_PX avoids a second sp
                    // conversion. For example, 42px at rate 0.75 becomes 31.5px.
                    childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (childView.textSize * rate).toFloat())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every string argument defaults to "", so the emptiness checks below treat a missing key and
     * an empty value alike.
     */
    override fun initView() {
        productImageUrl = requireArguments().getString("PRODUCT_IMG_URL", "")
        productHeadImageUrl = requireArguments().getString("PRODUCT_HIMG_URL", "")
        val productTitle = requireArguments().getString("PRODUCT_TITLE", "")
        val sellMinPrice = requireArguments().getString("PRODUCT_SELL_MIN_PRICE", "")
        val sellMaxPrice = requireArguments().getString("PRODUCT_SELL_MAX_PRICE", "")
        val price = requireArguments().getString("PRODUCT_PRICE", "")
        val productShareUrl = requireArguments().getString("PRODUCT_SHARE_URL", "")
        val endTime = requireArguments().getString("end_time", "")
        val shareInfoBean = requireArguments().getParcelable<ShareInfoBean>("SHARE_INFO")
        val fromType = requireArguments().getInt("FROM_TYPE", -1)
        posterBg = requireArguments().getString("poster_bg", "")
        // A missing key casts null to a non-null type and throws. It is caught and coupon stays
        // null, which is then handed to bindCoupon.
        try {
            coupon = requireArguments().getSerializable("type_coupon") as HasCoupon
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Same pattern as coupon: a missing or mismatched "other_tags" value leaves tag null.
            tag = requireArguments().getSerializable("other_tags") as Tag
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The code bitmap arrives as a binder, and only an ImageBinder instance supplies it; any
        // other binder, or none, leaves codeBitmap null.
        val codeBitmapBinder = requireArguments().getBinder("code_bitmap")
        if (codeBitmapBinder is ImageBinder) {
            codeBitmap = codeBitmapBinder.bitmap
        }

        // Fires on every layout pass until the container has a non-zero width; all scaling and
        // image loading happen inside that single run.
        requireView().findViewById<ScrollView>(R.id.sv_content).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollView = view?.findViewById<ScrollView?>(R.id.sv_content)
                if (!layoutScaled) {
                    //计算宽度缩放比
                    scrollView?.let { view ->
                        val measuredWidth = view.measuredWidth
                        // A width of 0 means the container has not been measured yet. Proceeding
                        // would give a rate of 0 and collapse every size, so the listener keeps
                        // waiting.
                        if (measuredWidth != 0) {
                            layoutScaled = true
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // For example, a container 810px wide on a 1080px screen gives a rate
                            // of 0.75.
                            val widthRate = measuredWidth / DisplayUtils.getScreenWidth(
                                context
                            ).toDouble()

                            //avatar width
                            val riv_aX = requireView().findViewById<RoundedImageView>(R.id.riv_avatar)
                            // The avatar is scaled from its declared layout width rather than its
                            // measured one, and its height is set equal to its width to keep it
                            // square. For example, 120 at rate 0.75 gives 90x90.
                            val layoutParamsX = riv_aX.layoutParams
                            layoutParamsX.width = (layoutParamsX.width * widthRate).toInt()
                            layoutParamsX.height = layoutParamsX.width
                            riv_aX.layoutParams = layoutParamsX

                            //code width
                            val image = requireView().findViewById<ImageView>(R.id.iv_code)
                            // The code image gets the same square scaling from its declared width
                            // as the avatar above.
                            val newLayoutParams = image.layoutParams
                            //修改宽高
                            newLayoutParams.width = (newLayoutParams.width * widthRate).toInt()
                            newLayoutParams.height = newLayoutParams.width
                            image.layoutParams = newLayoutParams

                            val productLayout = requireView().findViewById<CardView>(R.id.cv_content)
                            //缩放其他的
                            scaleLayout(productLayout, widthRate)
                            //缩放padding
                            scalePadding(productLayout, widthRate)

                            // Posted so the images are set after the size changes above have been
                            // queued. The head image is used when present; otherwise the product
                            // image is used if non-empty; if both are empty, riv_product is left
                            // as it is.
                            view.post {
                                if (!productHeadImageUrl.isNullOrEmpty()) {
                                    Glide.with(activity!!)
                                        .load(productHeadImageUrl)
                                        .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().defaultAvatarBitmap))
                                        .into(requireView().findViewById<RoundedImageView>(R.id.riv_product))
                                } else {
                                    if (!productImageUrl.isNullOrEmpty())
                                        Glide.with(activity!!)
                                            .load(productImageUrl)
                                            .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().defaultAvatarBitmap))
                                            .into(requireView().findViewById<RoundedImageView>(R.id.riv_product))
                                }
                                if (activity is ProductShareActivity) {
                                    (activity as ProductShareActivity).run {
                                        // Inside the share activity, the activity's code bitmap is always
                                        // set, even when it is null. The background comes from the
                                        // activity's config and falls back to the white corner
                                        // shape when blank.
                                        requireView().findViewById<ImageView>(R.id.iv_code).setImageBitmap(getCodeBitmap())
                                        if (getMapConfigBean()?.product_share?.pic.isNullOrBlank()) {
                                            requireView().findViewById<ImageView>(R.id.iv_bg)
                                                .setImageResource(R.drawable.base_shape_corner_white)
                                        } else {
                                            Glide.with(activity!!).load(getMapConfigBean()?.product_share?.pic)
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                .into(requireView().findViewById<ImageView>(R.id.iv_bg))
                                        }
                                    }
                                } else {
                                    // Outside ProductShareActivity, the background comes from the
                                    // "poster_bg" argument. DiskCacheStrategy.DATA keeps the
                                    // source data in the disk cache.
                                    if (posterBg.isNullOrEmpty()) {
                                        requireView().findViewById<ImageView>(R.id.iv_bg)
                                            .setImageResource(R.drawable.base_shape_corner_white)
                                    } else {
                                        Glide.with(activity!!)
                                            .load(posterBg)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .into(requireView().findViewById<ImageView>(R.id.iv_bg))
                                    }
                                    // Unlike the activity branch, iv_code is touched only when a
                                    // bitmap was actually passed in.
                                    if (codeBitmap != null) {
                                        requireView().findViewById<ImageView>(R.id.iv_code).setImageBitmap(codeBitmap)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // Everything from here runs immediately after the listener is registered, before it fires,
        // so these texts are in place when scalePadding later scales the text sizes.
        requireView().findViewById<TextView>(R.id.tv_product_name).text = productTitle
        // With no logged-in member, the avatar and name views keep their layout defaults.
        UserSession.member?.run {
            Glide.with(this@ProductShareItemFragment).load(avatar)
                    .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().avatarBitmap))
                    .into(requireView().findViewById<RoundedImageView>(R.id.riv_avatar))

            requireView().findViewById<TextView>(R.id.tv_name).text = nickname
        }
        when {
            // An empty end time or "0" means there is no deadline, and the VIP price is shown
            // instead of the end time.
            endTime.isNotEmpty() && endTime != "0" -> {
                requireView().findViewById<TextView>(R.id.tv_vip_price).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_end_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_end_time).visibility = View.VISIBLE
                // The string must match DateUtils' date-time format, or parse throws. For example,
                // a value for March 5 at 09:30 is shown as 03月05日 09:30.
                val seckillDate = DateUtils.getDateTimeFormat().parse(endTime)
                requireView().findViewById<TextView>(R.id.tv_end_time).text = SimpleDateFormat("MM月dd日 HH:mm").format(seckillDate)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tv_vip_price).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_end_title).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_end_time).visibility = View.GONE
            }
        }
        when {
            // The head image takes priority. Its poster hides the price holder and lets the
            // picture area run to both edges. The coupon is not bound in this case, and when both
            // URLs are empty this whole block changes nothing.
            !productHeadImageUrl.isNullOrEmpty() -> {
                requireView().findViewById<ConstraintLayout>(R.id.rly_price_holder).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_product_pic).run {
                    val layoutParams = layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = 0
                    }
                    this.layoutParams = layoutParams
                }
            }
            !productImageUrl.isNullOrEmpty() -> {
                requireView().findViewById<ConstraintLayout>(R.id.rly_price_holder).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_coupon).run {
                    // coupon may be null here when "type_coupon" was missing.
                    bindCoupon(this, coupon)
                }
                // Rounds only the two top corners of the product picture, by 1dp each.
                requireView().findViewById<RoundedImageView>(R.id.riv_product).setCornerRadius(
                    DisplayUtils.dpToPxInt(context, 1).toFloat(),
                    DisplayUtils.dpToPxInt(context, 1).toFloat(),
                    0f,
                    0f
                )
                requireView().findViewById<TextView>(R.id.tv_price_detail).run {
                    // Type 1 is uniform auto-sizing, so long prices shrink to fit the view instead
                    // of wrapping.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1)
                }
                // Equal min and max prices show the single price and hide the price tip. A range
                // shows the minimum price with tv_price_tip visible. The tag rule is the same in
                // both cases: can_use_consumption == 2 hides the price unit, while any other value
                // or a null tag hides the consumption tip.
                if (sellMinPrice == sellMaxPrice) {
                    if (tag != null) {
                        if (tag!!.can_use_consumption == 2) {
                            requireView().findViewById<TextView>(R.id.tv_price_unit).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_consumption_tip).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_consumption_tip).visibility = View.GONE
                    }
                    // price must be numeric text, and an empty string throws here. "#0.##" drops
                    // trailing zeros, so 12.50 becomes "12.5" and 12.00 becomes "12".
                    requireView().findViewById<TextView>(R.id.tv_price_detail).text = DecimalFormat("#0.##").format(price.toFloat())
                    requireView().findViewById<TextView>(R.id.tv_price_tip).visibility = View.GONE
                } else {
                    if (tag != null) {
                        if (tag!!.can_use_consumption == 2) {
                            requireView().findViewById<TextView>(R.id.tv_price_unit).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_consumption_tip).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_consumption_tip).visibility = View.GONE
                    }
                    // sellMinPrice must be numeric text, and an empty string throws. For example,
                    // "9.90" is shown as "9.9".
                    requireView().findViewById<TextView>(R.id.tv_price_detail).text = DecimalFormat("#0.##").format(sellMinPrice.toFloat())
                    requireView().findViewById<TextView>(R.id.tv_price_tip).visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.ll_product_pic).run {
                    val layoutParams = layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // Restores a 9dp side margin on the picture area. At density 2 that is
                        // 18px on each side, undoing the zero margins used for head-image posters.
                        layoutParams.marginStart = DisplayUtils.dpToPxInt(this@ProductShareItemFragment.context, 9)
                        layoutParams.marginEnd = DisplayUtils.dpToPxInt(this@ProductShareItemFragment.context, 9)
                    }
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.item_share_content
}
