/*
 * Shows a full-screen poster dialog with up to nine market products in a three-column grid, a
 * cover image and a QR code, and lets the user save or share it through a ShareArea. The
 * constructor sets up the window, then trims the list, fills the grid and cover, and wires the
 * share callbacks, in that order. When the ShareArea asks for an image, the share_holder layout is
 * rendered to a bitmap on demand. The dialog recycles the QR bitmap on dismiss, so callers must
 * not reuse it afterwards.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.report.ReportTracker
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.ui.adapter.SpecialMarketShareAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ShareStatistics
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea

class SharePosterDialog(private val mContext: Context,
                        private val sourceId: Int,
                        private var dataList: List<SaleMarketProductBean>,
                        private val posterPic: String,
                        private val shareInfoBean: ShareInfoBean,
                        private val codeBitmap: Bitmap,
                        private val textColor: String,
                        private val useLocalCover: Boolean) : Dialog(mContext) {

    init {
        setContentView(R.layout.dialog_share_poster)
        // A transparent background and MATCH_PARENT on both axes let the layout itself cover the
        // whole screen, including the close area around the poster.
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = lp
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Outside taps do not cancel, so closing goes through v_close_area or a share result.
        setCanceledOnTouchOutside(false)
        // After dismiss the QR bitmap cannot be used, so reopening needs a new dialog with a fresh
        // bitmap.
        setOnDismissListener {
            codeBitmap.recycle()
        }

        // trimProducts must run before initProductList, because the adapter receives dataList as
        // it is at that moment.
        trimProducts()
        initProductList()
        initShareArea()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun trimProducts() {
        // Caps the grid at nine items, three full rows of three; a list of 12 keeps items 0 to 8.
        if (dataList.size > 9) {
            dataList = dataList.subList(0, 9)
        }
    }


    private fun createShareBitmap(): Bitmap {
        return try {
            // Snapshots the poster region through the drawing cache and turns the cache off again
            // right after copying. If any step throws, for example when the cache is null,
            // ImageUtil.captureView renders the view instead.
            findViewById<ConstraintLayout>(R.id.share_holder).isDrawingCacheEnabled = true
            val bitmap: Bitmap = Bitmap.createBitmap(findViewById<ConstraintLayout>(R.id.share_holder).drawingCache)
            findViewById<ConstraintLayout>(R.id.share_holder).isDrawingCacheEnabled = false
            bitmap
        } catch (e: Exception) {
            ImageUtil.captureView(findViewById<ConstraintLayout>(R.id.share_holder))
        }
    }

    private fun initShareArea() {
        findViewById<View>(R.id.v_close_area).setOnClickListener { onCloseClick(it) }

        findViewById<ShareArea>(R.id.sa_area).setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getShareInfo(): ShareInfoBean {
                return shareInfoBean
            }

            override fun getActivity(): Activity {
                // The dialog must be created with an Activity context; any other Context throws
                // ClassCastException here.
                return mContext as Activity
            }

            override fun onShareResult(code: Int, success: Boolean) {
                // Code -1 closes the dialog with no toast and no report.
                if (code == -1) {
                    dismiss()
                    return
                }

                if (success) {
                    // A successful code 0 shows the save toast and keeps the dialog open, while
                    // any other successful code closes it.
                    if (code == 0) {
                        ToastHelper.showShortToast("保存成功")
                    } else {
                        dismiss()
                    }

                    // Every successful code, including 0, is sent to the tracker and the
                    // statistics. Failures are not reported, and only a failed code 0 shows a
                    // toast.
                    ReportTracker.reportShareMarket(sourceId.toString(), code.toString())
                    ShareStatistics.INSTANCE.onShareEvent(code, 2)
                } else {
                    if (code == 0) {
                        ToastHelper.showShortToast("分享失败")
                    }
                }
            }

            override fun getBitmap(): Bitmap? {
                // A new bitmap is rendered on each request, so it reflects the poster as currently
                // shown.
                return createShareBitmap()
            }
        })
    }

    private fun initProductList() {
        val layoutManager = GridLayoutManager(mContext, 3)
        val adapter = SpecialMarketShareAdapter(dataList, textColor, useLocalCover)
        findViewById<RecyclerView>(R.id.rv_product_list).apply {
            this.layoutManager = layoutManager
            // The decoration's span count of 3 must match the layout manager's span count, or the
            // spacing lands on the wrong columns.
            addItemDecoration(GridSpacingItemDecoration(3, DisplayHelper.dpToPx(5f)!!))
            this.adapter = adapter
        }

        val drawable = ShapeDrawable()
        drawable.shape

        // useLocalCover picks a bundled cover drawable; otherwise Glide loads posterPic
        // asynchronously into the same view.
        if (useLocalCover) {
            findViewById<RoundedImageView>(R.id.iv_cover).setImageResource(R.drawable.ch_bg_share_special_market_cover)
        } else {
            Glide.with(mContext)
                    .load(posterPic)
                    .into(findViewById<RoundedImageView>(R.id.iv_cover))
        }

        // This is the same Bitmap that the dismiss listener recycles.
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(codeBitmap)
    }
}
