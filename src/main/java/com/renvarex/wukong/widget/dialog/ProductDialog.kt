/*
 * Shows a full-screen share poster with a title, an optional row of left and right actions, and a
 * background image. On top of the poster it shows one of two templates: template 0 fills the top
 * layout with a code bitmap and a name, and template 1 fills the bottom layout with a product
 * image, name, prices and a QR bitmap. The dialog inflates its layout, and bindViews then caches
 * the views in nullable fields, while bindClickListeners routes taps to onClick. Builder collects
 * settings and build() applies them through the public setters. When the background bitmap
 * arrives, resizePoster fits the card to the screen, and getPosterBitmap can then capture it.
 */
package com.renvarex.wukong.widget.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ImageUtil

import java.text.DecimalFormat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Acts as its own View.OnClickListener, so a single onClick handles the action, close and
 * blank-area taps.
 */
class ProductDialog(context: Context) : Dialog(context, R.style.full_screen_dialog), View.OnClickListener {

    /**
     * actionListener must be set for onClick to handle any tap; closeListener only receives the
     * bottom action tap.
     */
    private var actionListener: ActionListener? = null
    private var closeListener: CloseListener? = null

    private var titleText: TextView? = null
    private var cardView: CardView? = null
    private var backgroundImage: ImageView? = null
    private var loadingView: View? = null

    private var topLayout: ConstraintLayout? = null
    private var codeImage: ImageView? = null
    private var nameText: TextView? = null

    private var bottomLayout: ConstraintLayout? = null
    private var goodImage: ImageView? = null
    private var goodNameText: TextView? = null
    private var goodPriceText: TextView? = null
    private var originalPriceText: TextView? = null
    private var qrCodeImage: ImageView? = null

    private var bottomActionLayout: LinearLayout? = null

    private var divider: View? = null

    /**
     * Set in bindViews to the same CardView as cardView; resizePoster changes its layout params.
     */
    private var posterFrame: CardView? = null

    init {
        setContentView(R.layout.app_dialog_share_poster)
        // The decor padding is cleared and both window dimensions are set to MATCH_PARENT so the
        // layout covers the whole screen.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.height = ActionBar.LayoutParams.MATCH_PARENT
        lp.width = ActionBar.LayoutParams.MATCH_PARENT

        window!!.attributes = lp
        window!!.setWindowAnimations(R.style.full_screen_animation)

        // bindViews must run first because bindClickListeners reads the bottomActionLayout field
        // that bindViews assigns.
        bindViews()
        bindClickListeners()
    }

    private fun bindViews() {
        titleText = findViewById(R.id.share_title)
        cardView = findViewById(R.id.product_frame)
        backgroundImage = findViewById(R.id.share_background)
        loadingView = findViewById(R.id.poster_loading)

        topLayout = findViewById(R.id.top_layout)
        codeImage = findViewById(R.id.top_qr_code)
        nameText = findViewById(R.id.top_name)

        bottomLayout = findViewById(R.id.bottom_layout)
        goodImage = findViewById(R.id.good_image)
        goodNameText = findViewById(R.id.good_name)
        goodPriceText = findViewById(R.id.good_price)
        originalPriceText = findViewById(R.id.original_price)
        qrCodeImage = findViewById(R.id.qr_code)
        // Assigning flags replaces every existing paint flag with strike-through alone, so
        // anti-aliasing is switched back on in the next line.
        originalPriceText?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        originalPriceText?.paint?.isAntiAlias = true

        bottomActionLayout = findViewById(R.id.bottom_action_layout)

        divider = findViewById(R.id.vw_divider)

        posterFrame = cardView
    }

    /**
     * Every setting is optional. build() calls a dialog setter only for values that are non-null,
     * so any value left unset keeps the layout's default.
     */
    class Builder(private val context: Context) {

        private var title: String? = null
        private var styledTitle: SpannableString? = null

        private var actionVisible: Boolean = false
        private var posterVisible: Boolean = false

        private var actionListener: ActionListener? = null
        private var closeListener: CloseListener? = null

        /**
         * 0 selects the top team layout and 1 the bottom product layout; any other value leaves
         * both layouts as inflated while the poster is still shown.
         */
        private var templateType: Int = 0

        private var backgroundUrl: String? = null

        private var teamCodeBitmap: Bitmap? = null
        private var teamName: String? = null

        private var goodImageUrl: String? = null
        private var goodName: String? = null
        private var goodPrice: String? = null
        private var originalPrice: String? = null
        private var qrBitmap: Bitmap? = null

        companion object

        /**
         * title and styledTitle both write titleText; when both are set, the styled title wins
         * because it is applied second.
         */
        fun build(): ProductDialog {

            val dialog = ProductDialog(context)

            if (null != title) {
                dialog.setTitleText(title!!)
            }

            if (null != styledTitle) {
                dialog.setStyledTitle(styledTitle!!)
            }

            if (null != actionListener) {
                dialog.setActionListener(actionListener!!)
            }

            if (null != closeListener) {
                dialog.setCloseListener(closeListener!!)
            }

            // Both flags are always applied: without showActions, the action row and divider are
            // hidden, and without setTemplate, the card is hidden.
            dialog.setActionLayoutVisible(actionVisible)

            dialog.setPosterVisible(posterVisible)

            if (posterVisible) {

                // A null or empty URL skips loading, so the loading view and the card size stay as
                // laid out.
                if (null != backgroundUrl && backgroundUrl!!.isNotEmpty()) {
                    dialog.loadBackground(backgroundUrl!!)
                }

                if (templateType == 0) {
                    dialog.setTopLayoutVisible(true)
                    dialog.setBottomLayoutVisible(false)
                    if (null != teamCodeBitmap) {
                        dialog.setCodeImage(teamCodeBitmap!!)
                    }

                    // TextUtils.isEmpty treats null and "" alike, so either one hides the name
                    // view.
                    if (TextUtils.isEmpty(teamName)) {
                        dialog.setNameVisible(false)
                    } else {
                        dialog.setNameVisible(true)
                        dialog.setNameText(teamName!!)
                    }
                } else if (templateType == 1) {
                    dialog.setTopLayoutVisible(false)
                    dialog.setBottomLayoutVisible(true)
                    if (null != goodImageUrl) {
                        dialog.loadGoodImage(goodImageUrl!!)
                    }
                    if (null != goodName) {
                        dialog.setGoodName(goodName!!)
                    }
                    if (null != goodPrice) {
                        dialog.setGoodPrice(goodPrice!!)
                    }
                    if (null != originalPrice) {
                        dialog.setOriginalPrice(originalPrice!!)
                    }
                    if (null != qrBitmap) {
                        dialog.setQrCode(qrBitmap!!)
                    }
                }
            }
            return dialog
        }

        fun showActions(): Builder {
            this.actionVisible = true
            return this
        }

        fun setCloseListener(listener: CloseListener): Builder {
            this.closeListener = listener
            return this
        }

        fun setActionListener(listener: ActionListener): Builder {
            this.actionListener = listener
            return this
        }

        /**
         * The only builder call that shows the poster; without it, build() ignores the values
         * given to setTeamInfo and setGoodInfo.
         */
        fun setTemplate(templateType: Int, bgImgUrl: String): Builder {
            this.posterVisible = true
            this.templateType = templateType
            this.backgroundUrl = bgImgUrl
            return this
        }

        /**
         * A null or empty teamName hides the name view in template 0.
         */
        fun setTeamInfo(teamCode: Bitmap, teamName: String?): Builder {
            this.teamCodeBitmap = teamCode
            this.teamName = teamName
            return this
        }

        /** The product template's data (template 1); a null value leaves its view as it is. */
        fun setGoodInfo(goodImageUrl: String?, goodName: String?, goodPrice: String?, originalPrice: String?, qrCode: Bitmap?): Builder {
            this.goodImageUrl = goodImageUrl
            this.goodName = goodName
            this.goodPrice = goodPrice
            this.originalPrice = originalPrice
            this.qrBitmap = qrCode
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
    }

    /**
     * 重新调整海报尺寸
     */
    fun resizePoster(posterBitmap: Bitmap) {
        // Sizes the card to keep the bitmap's aspect ratio inside a box that is the screen width
        // minus 20dp wide and the screen height minus the bottom bar and 90dp tall. Nothing
        // happens when posterFrame is null.
        val layout = posterFrame ?: return
        // Width over height; for example, 1080 by 1920 gives 0.5625.
        val imgRatio: Double = posterBitmap.width.toDouble() / posterBitmap.height
        //到这儿就是确定海报的尺寸了，同时也确定了布局的尺寸，同时更改了卡片布局尺寸
        val posterWidth = DisplayHelper.screenWidth!! - DisplayHelper.dpToPx(20.0F)!!
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the bar's natural height
        // even before the first layout pass.
        val bottomHeight: Int = findViewById<LinearLayout>(R.id.ll_share_bottom).run {
            this.measure(0, 0)
            this.measuredHeight
        }
        val posterHeight = DisplayHelper.screenHeight!! - bottomHeight - DisplayHelper.dpToPx(90.0F)!!
        val posterParam = layout.layoutParams
        // Example at density 3 on a 1080 by 1920 screen with a 300px bar: the box is 1020 by 1350.
        // With a ratio of 0.5625, 1020 / 0.5625 is about 1813, which is more than 1350, so height
        // is the base and the card becomes 759 by 1350. With a ratio of 1.0, the width 1020 gives
        // a height of 1020, which fits, so the card becomes 1020 by 1020.
        if (posterWidth / imgRatio > posterHeight) {
            // 使用高度做基准
            if (posterHeight * imgRatio > posterWidth) {
                //这种情况特殊，所以海报的宽度依赖屏幕宽度
                var p = posterWidth
                do {
                    p -= 2
                } while (p / imgRatio <= posterHeight)
                posterParam.width = posterWidth
                posterParam.height = (posterWidth / imgRatio).toInt()
            } else {
                //这种情况直接设置海报的高度
                posterParam.width = (posterHeight * imgRatio).toInt()
                posterParam.height = posterHeight
            }
        } else {
            //使用宽度做基准
            posterParam.width = posterWidth
            posterParam.height = (posterWidth / imgRatio).toInt()
        }
    }

    fun getPosterBitmap(): Bitmap? {
        val frame = cardView
        val loading = loadingView
        // Captures only while the card is visible and the loading view is gone, that is, after the
        // background has arrived. In every other case, including missing views, it returns null.
        if (frame?.visibility == View.VISIBLE && loading?.visibility == View.GONE) {
            return ImageUtil.captureView(cardView!!)
        }
        return null
    }

    private fun bindClickListeners() {
        val leftActionLayout = findViewById<LinearLayout>(R.id.left_action_layout)
        val rightActionLayout = findViewById<LinearLayout>(R.id.right_action_layout)

        val closeView = findViewById<ImageView>(R.id.close_view)
        val blankView = findViewById<View>(R.id.vw_blank)

        leftActionLayout.setOnClickListener(this)
        rightActionLayout.setOnClickListener(this)
        closeView.setOnClickListener(this)
        blankView.setOnClickListener(this)

        // Uses the nullable field from bindViews, unlike the four views above, which are looked up
        // directly.
        bottomActionLayout?.setOnClickListener(this)
    }

    /**
     * 加载背景图片
     */
    fun loadBackground(bgImgUrl: String) {
        // Both Glide caches are skipped, so every call fetches the URL again. The default avatar
        // bitmap is the placeholder. The loading view stays visible until onResourceReady runs, so
        // a failed load keeps getPosterBitmap returning null.
        val image = backgroundImage ?: return
        loadingView?.visibility = View.VISIBLE
        Glide.with(image.context).asBitmap()
            .load(bgImgUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(BitmapDrawable(image.context.resources, WuKongApplication.instance().getDefaultAvatarBitmap()))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The card is resized before the bitmap is shown; hiding the loading view
                    // afterwards is what allows getPosterBitmap to capture the card.
                    resizePoster(resource)
                    image.setImageBitmap(resource)
                    loadingView?.visibility = View.GONE
                }
            })
    }

    fun setPosterVisible(visible: Boolean) {
        cardView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    /**
     * The action row and its divider are always shown or hidden together.
     */
    fun setActionLayoutVisible(visible: Boolean) {
        bottomActionLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        divider?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setQrCode(code: Bitmap) {
        qrCodeImage?.setImageBitmap(code)
    }

    /**
     * Unlike loadBackground, this load uses Glide's default caching, has no placeholder and has no
     * loading indicator.
     */
    fun loadGoodImage(goodImgUrl: String) {
        val image = goodImage ?: return
        Glide.with(image.context).asBitmap()
            .load(goodImgUrl)
            .into(ImageViewTarget(image))
    }

    fun setBottomLayoutVisible(visible: Boolean) {
        bottomLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGoodName(name: String) {
        goodNameText?.text = name
    }

    fun setGoodPrice(price: String) {
        // "#0.##" rounds to at most two decimals (HALF_EVEN) and drops trailing zeros, for example
        // "12.50" becomes "12.5" and "3.00" becomes "3". A non-numeric string makes toFloat throw
        // NumberFormatException.
        val df = DecimalFormat("#0.##")
        goodPriceText?.text = df.format(price.toFloat())
    }

    /**
     * For example, "99.90" becomes "原 ¥99.9". The strike-through flag is ORed in here, which keeps
     * the other paint flags. A non-numeric price throws NumberFormatException, as in setGoodPrice.
     */
    fun setOriginalPrice(price: String) {
        val df = DecimalFormat("#0.##")
        val showPrice = "原 ¥".plus(df.format(price.toFloat()))
        originalPriceText?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        originalPriceText?.text = showPrice
    }

    /**
     * Only sets the bitmap once it is ready; a failed load leaves the image view unchanged.
     */
    private class ImageViewTarget(
        private val imageView: ImageView
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
        }
    }

    fun setStyledTitle(title: SpannableString) {
        titleText?.text = title
    }

    fun setActionListener(listener: ActionListener) {
        this.actionListener = listener
    }

    fun setCodeImage(code: Bitmap) {
        this.codeImage?.setImageBitmap(code)
    }

    fun setTopLayoutVisible(visible: Boolean) {
        this.topLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNameText(name: String) {
        this.nameText?.text = name
    }

    fun setNameVisible(nameVisible: Boolean) {
        this.nameText?.visibility = if (nameVisible) View.VISIBLE else View.GONE
    }

    fun setTitleText(title: String) {
        titleText?.text = title
    }

    /**
     * With no action listener set, this returns before the when, so even close and blank-area taps
     * do not dismiss the dialog. Every handled tap dismisses the dialog after any callback runs.
     * The bottom action tap goes to closeListener, but it is reached only when an action listener
     * is also set.
     */
    override fun onClick(v: View?) {
        val id: Int = v!!.id
        val listener = this.actionListener ?: return
        when (id) {
            R.id.left_action_layout -> {
                listener.onLeftClick()
                dismiss()
            }
            R.id.right_action_layout -> {
                listener.onRightClick()
                dismiss()
            }
            R.id.close_view,
            R.id.vw_blank -> {
                dismiss()
            }
            R.id.bottom_action_layout -> {
                this.closeListener?.onActionClick()
                dismiss()
            }
        }
    }

    /**
     * Receives the left and right action taps; the dialog dismisses itself right after each
     * callback.
     */
    interface ActionListener {
        fun onLeftClick()

        fun onRightClick()
    }

    /**
     * Receives the tap on the bottom action layout, just before the dialog dismisses itself.
     */
    interface CloseListener {

        fun onActionClick()
    }
}
