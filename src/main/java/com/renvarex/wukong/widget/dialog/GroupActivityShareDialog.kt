/*
 * Shows a bottom popup with the member's avatar, nickname and a QR code for a fixed share URL, and
 * lets a ShareArea save or share an image of that card. onCreate loads the avatar with Glide,
 * encodes the QR code on an IO thread and sets it on the main thread, then wires the ShareArea.
 * The share image is captured from share_holder only when the ShareArea asks for it, so it
 * reflects whatever is drawn at that moment.
 */
package com.renvarex.wukong.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea
import io.reactivex.android.schedulers.AndroidSchedulers
import app.session.UserSession

class GroupActivityShareDialog(context: Context) : BasePopupView(context) {

    private val shareUrl = "https://h5.example/#/index"

    /**
     * Builds and shows the popup with a slide-and-fade-from-bottom animation, so callers need no
     * instance.
     */
    companion object Launcher {
        fun show(context: Context) {
            com.lxj.xpopup.XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(GroupActivityShareDialog(context))
                .show()
        }
    }

    override fun getPopupLayoutId(): Int = R.layout.dialog_group_activity_share

    /**
     * The lint check is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        // A logged-in member is required, since member!! throws without one. The placeholder shows
        // the app's cached avatar bitmap while the image loads.
        com.bumptech.glide.Glide.with(context)
            .load(UserSession.member!!.avatar)
            .placeholder(BitmapDrawable(context.resources, WuKongApplication.getInstance().avatarBitmap))
            .into(findViewById<RoundedImageView>(R.id.riv_avatar))
        findViewById<TextView>(R.id.tv_name).text = UserSession.member!!.nickname

        // The QR code is encoded at 100dp converted to pixels. A null bitmap or an encoding error
        // leaves iv_qr_code unchanged, because the error handler is empty.
        io.reactivex.Flowable.fromCallable { cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(shareUrl, DisplayUtils.dpToPxInt(WuKongApplication.getInstance(), 100)) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                bitmap?.let {
                    findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(it)
                }
            }, {})

        setupShareArea()
    }

    fun setupShareArea() {
        // The activity comes from ApiRequests, and no ShareInfoBean is supplied, only the captured
        // bitmap.
        findViewById<ShareArea>(R.id.sa_area).setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getActivity(): Activity? = ApiRequests.getCurrentActivity()

            override fun getBitmap(): Bitmap = getShareBitmap()

            override fun getShareInfo(): ShareInfoBean? = null

            override fun onShareResult(position: Int, result: Boolean) {
                // Position -1 dismisses. Position 0, the save action going by its toasts, reports
                // success or failure and keeps the dialog open. Other positions dismiss on success
                // and do nothing on failure.
                when {
                    position == -1 -> dismiss()
                    result -> if (position == 0) ToastHelper.show("保存成功") else dismiss()
                    else -> if (position == 0) ToastHelper.show("分享失败")
                }
            }
        })
    }

    private fun getShareBitmap(): Bitmap {
        return ImageUtil.captureView(findViewById<LinearLayout>(R.id.share_holder))
    }
}
