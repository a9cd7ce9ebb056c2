/*
 * A bottom-sliding popup that lays out a shareable card for a hometown: background, name, tags,
 * the signed-in member's avatar and nickname, a code image loaded from codeUrl and a three-column
 * product grid. show builds and displays it. onCreate fills the views, then wires up the
 * ShareArea. The ShareArea's callbacks capture the share_holder card as a bitmap and either close
 * the popup or keep it open, depending on the result type.
 */
package com.renvarex.wukong.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.stacklabelview.StackLabel
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.Hometown
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.ui.adapter.HometownShareItemAdapter
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastUtil
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import app.report.ReportTracker
import app.session.UserSession

class HometownShareDialog(
    context: Context,
    hometownInfo: Hometown,
    codeUrl: String
) : BasePopupView(context) {

    private val viewCache: MutableMap<Int, View> = HashMap()

    /**
     * Looks up each id once and keeps the view. A miss is not stored, so later calls retry
     * findViewById. The cast is unchecked, so the requested type must match the layout.
     */
    private fun <T : View> findViewCached(id: Int): T? {
        return (viewCache[id] ?: findViewById<T>(id)?.apply { viewCache[id] = this }) as T
    }

    val hometown = hometownInfo
    val codeUrl = codeUrl

    /**
     * Captures the share_holder card; called from the ShareArea's getBitmap each time a bitmap is
     * requested.
     */
    private fun getShareBitmap(): Bitmap? {
        return ImageUtil.captureView(findViewCached<CardView>(R.id.share_holder)!!)
    }

    override fun onCreate() {
        super.onCreate()

        Glide.with(context)
            .load(hometown.bg_url)
            .into(findViewCached<RoundedImageView>(R.id.riv_bg)!!)

        findViewCached<TextView>(R.id.tv_hometown_name)!!.text = hometown.hometown
        findViewCached<StackLabel>(R.id.stack_label)!!.setLabels(hometown.tags)

        // Needs a signed-in member, since getMember is forced non-null both here and for the
        // nickname below. The application's avatar bitmap shows until the image loads.
        Glide.with(context)
            .load(UserSession.getMember()!!.avatar)
            .placeholder(
                BitmapDrawable(
                    context.resources,
                    WuKongApplication.getInstance().avatarBitmap
                )
            )
            .into(findViewCached<RoundedImageView>(R.id.riv_avatar)!!)
        findViewCached<TextView>(R.id.tv_name)!!.text = UserSession.getMember()!!.nickname

        Glide.with(context)
            .load(codeUrl)
            .into(findViewCached<ImageView>(R.id.iv_code)!!)

        val layoutManager = GridLayoutManager(context, 3)
        val itemAdapter = HometownShareItemAdapter(hometown.products.toMutableList())
        findViewCached<RecyclerView>(R.id.rv_product_list)!!.layoutManager = layoutManager
        // Adds the spacing decoration only when none exists, so a repeated onCreate on the same
        // list does not stack the spacing. The 3 matches the grid's span count.
        if (findViewCached<RecyclerView>(R.id.rv_product_list)!!.itemDecorationCount == 0) {
            findViewCached<RecyclerView>(R.id.rv_product_list)!!.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    DisplayHelper.dpToPx(4f)!!
                )
            )
        }

        findViewCached<RecyclerView>(R.id.rv_product_list)!!.adapter = itemAdapter

        initShareArea()
    }

    /**
     * Type -1 closes the popup at once. On success the share is reported: type 0 then shows a
     * toast and keeps the popup open, and any other type closes it. On failure, only type 0 shows
     * a toast; other failures leave the popup open without a message.
     */
    fun initShareArea() {
        findViewCached<ShareArea>(R.id.sa_area)!!.setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun onShareResult(type: Int, success: Boolean) {
                if (type == -1) {
                    dismiss()
                    return
                }
                if (success) {
                    ReportTracker.reportShareHometown(hometown.id.toString())
                    if (type == 0) {
                        ToastUtil.showToast("保存成功")
                    } else {
                        dismiss()
                    }
                } else {
                    if (type == 0) {
                        ToastUtil.showToast("分享失败")
                    }
                }
            }

            override fun getBitmap(): Bitmap? {
                return getShareBitmap()
            }

            // Returns null; the card's content is supplied only as the bitmap.
            override fun getShareInfo(): ShareInfoBean? {
                return null
            }

            override fun getActivity(): Activity? {
                return ActivityStack.getCurrentActivity()
            }
        })
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_hometown_share
    }

    companion object {
        /**
         * Shows the popup with a translate-and-fade animation from the bottom.
         */
        fun show(
            context: Context,
            hometownInfo: Hometown,
            codeUrl: String
        ) {
            val shareDialog = HometownShareDialog(
                context,
                hometownInfo,
                codeUrl
            )
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(shareDialog)
                .show()
        }
    }
}
