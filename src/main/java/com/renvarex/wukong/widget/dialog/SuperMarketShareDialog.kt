/*
 * Shows a full-screen market share poster with a cover image from bgUrl, the member's nickname, a
 * three-column grid of at most six products and a prebuilt QR bitmap, with a ShareArea for sharing
 * or saving. The init order matters: the list is trimmed before the adapter receives it, and the
 * ShareArea is wired last. When sharing needs an image, the share_holder container is captured as
 * a Bitmap. The QR bitmap passed in is recycled on dismiss, so the caller must not draw it
 * afterwards.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.report.ReportTracker
import app.session.UserSession
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MarketProductBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.ui.adapter.SuperMarketShareAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ShareStatistics
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea

/**
 * @desc :集市分享
 */

class SuperMarketShareDialog(private val context: Context,
                             private var products: List<MarketProductBean>,
                             private val bgUrl: String,
                             private var shareInfo: ShareInfoBean,
                             private var qrCodeBitmap: Bitmap) : Dialog(context) {

    /**
     * Caps the poster grid; with three columns this gives two rows.
     */
    private val maxProducts = 6
    private val adapter = SuperMarketShareAdapter()

    init {
        setContentView(R.layout.dialog_super_market_share)
        window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            // The dialog takes ownership of qrCodeBitmap: once recycled it can't be drawn again,
            // so a new dialog needs a fresh bitmap.
            qrCodeBitmap.recycle()
        }
        trimProductList()
        setupProductList()
        setupShareArea()
    }

    fun trimProductList() {
        if (products.size > maxProducts) {
            // For example, ten products become the first six, while six or fewer are left as they
            // are.
            products = products.subList(0, maxProducts)
        }
    }

    fun getHostContext(): Context {
        return context
    }

    fun captureShareImage(): Bitmap {
        val view = findViewById<ConstraintLayout>(R.id.share_holder)
        return ImageUtil.captureView(view)
    }

    fun getShareInfo(): ShareInfoBean {
        return shareInfo
    }

    fun setupShareArea() {
        val shareArea = findViewById<ShareArea>(R.id.sa_area)
        shareArea.setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getShareInfo(): ShareInfoBean {
                return this@SuperMarketShareDialog.getShareInfo()
            }

            override fun getActivity(): Activity {
                // Requires an Activity context; the cast throws otherwise.
                return this@SuperMarketShareDialog.getHostContext() as Activity
            }

            // Result -1 closes the dialog. For a manual share, 0 shows the saved toast, any other
            // value closes the dialog, and both paths are reported. For other shares only 0
            // reacts, with a failure toast.
            override fun onShareResult(result: Int, manualShare: Boolean) {
                if (result == -1) {
                    dismiss()
                } else {
                    if (manualShare) {
                        if (result == 0) {
                            ToastHelper.instance.showToast("保存成功")
                        } else {
                            dismiss()
                        }
                        // Reporting runs only for manual shares, after the toast or dismiss, and
                        // passes the raw result code.
                        ReportTracker.reportShareSupermarket(result.toString())
                        ShareStatistics.INSTANCE.onShareEvent(result, 3)
                    } else {
                        if (result == 0) {
                            ToastHelper.instance.showToast("分享失败")
                        }
                    }
                }
            }

            override fun getBitmap(): Bitmap {
                return this@SuperMarketShareDialog.captureShareImage()
            }
        })
    }

    fun setupProductList() {
        val productInfoView = findViewById<LinearLayout>(R.id.ll_product_info)
        // Child heights are known only after layout, so the info block is sized once, in the first
        // global layout pass.
        productInfoView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so the layoutParams change below, which triggers
                // another layout, doesn't run this again.
                findViewById<LinearLayout>(R.id.ll_product_info).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = findViewById<LinearLayout>(R.id.ll_product_info).layoutParams
                val listHeight = findViewById<RecyclerView>(R.id.rv_product_list).height
                val userInfoHeight = findViewById<ConstraintLayout>(R.id.cl_user_info).height
                // The height is user info plus product list plus 60dp; for example, 200px and
                // 400px at density 2 give 200 + 400 + 120 = 720px.
                layoutParams.height = userInfoHeight + listHeight + DisplayUtils.dpToPxInt(getHostContext(), 60)
                findViewById<LinearLayout>(R.id.ll_product_info).layoutParams = layoutParams

            }
        })
        findViewById<RecyclerView>(R.id.rv_product_list).layoutManager = GridLayoutManager(context, 3)
        // Grid spacing is MARGIN_LEFT_RIGHT dp converted to pixels, and the !! expects dpToPx to
        // return a value.
        findViewById<RecyclerView>(R.id.rv_product_list).addItemDecoration(GridSpacingItemDecoration(3, DisplayHelper.instance.dpToPx(MARGIN_LEFT_RIGHT)!!))
        findViewById<RecyclerView>(R.id.rv_product_list).adapter = adapter
        // The adapter gets the trimmed list, because trimProductList ran earlier in init.
        adapter.setNewData(products)
        // The bundled poster background shows while loading and also when bgUrl fails.
        Glide.with(context).load(bgUrl).error(R.drawable.bg_main_image_qrcode).placeholder(R.drawable.bg_main_image_qrcode).into(findViewById<RoundedImageView>(R.id.iv_cover))
        // The name is left empty when there is no member session.
        findViewById<TextView>(R.id.tv_name).text = UserSession.getMember()?.nickname
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(qrCodeBitmap)
    }

    companion object {

        const val MARGIN_LEFT_RIGHT = 5F

    }

}
