/*
 * Shows a full-screen dialog with a transparent background, holding the user's avatar, nickname
 * and a QR bitmap inside an image holder, with a ShareArea below it. The ShareArea asks this
 * dialog for the activity, the share info and a bitmap captured from the holder. It then reports a
 * share type and result, and these decide whether the dialog shows a toast or dismisses.
 * Dismissing the dialog recycles the QR bitmap, so the caller must not use that bitmap afterwards.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide
import app.session.UserSession

class ShareDialog(
    val mContext: Context,
    val shareInfoBean: ShareInfoBean,
    private val qrBitmap: Bitmap?
) : Dialog(mContext) {
    init {
        setContentView(R.layout.app_dialog_share)
        val win = window
        if (null != win) {
            val lp = win.attributes
            // -1 equals MATCH_PARENT, so the window fills the screen in both directions.
            lp.width = -1
            lp.height = -1
            win.attributes = lp
            win.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Outside taps do not cancel the dialog; only the close icon or a share result closes it.
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            //退出，关闭界面的时候，回收bitmap
            if (null != qrBitmap) {
                qrBitmap.recycle()
            }
        }

        bindShareArea()
        bindShareInfo()
    }

    private fun captureShareImage(): Bitmap? {
        var bitmap: Bitmap? = null
        // Copies the holder's drawing cache. If anything throws, for example because the cache is
        // null, the capture falls back to ImageUtil.captureView.
        try {
            findViewById<RelativeLayout>(R.id.rly_img_holder).isDrawingCacheEnabled =
                true
            bitmap = Bitmap.createBitmap(
                findViewById<RelativeLayout>(R.id.rly_img_holder)
                    .drawingCache
            )
            findViewById<RelativeLayout>(R.id.rly_img_holder)
                .isDrawingCacheEnabled = false
        } catch (e: Exception) {
            bitmap = ImageUtil.captureView(findViewById<RelativeLayout>(R.id.rly_img_holder))
        }
        return bitmap
    }

    private fun bindShareArea() {
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<ShareArea>(R.id.sa_area)
            .setShareAreaListener(object : ShareArea.ShareAreaListener {
                override fun getActivity(): Activity {
                    // Assumes the dialog was created with an Activity context; any other context
                    // throws ClassCastException when the ShareArea asks for it.
                    return mContext as Activity
                }

                override fun getBitmap(): Bitmap? {
                    return captureShareImage()
                }

                override fun getShareInfo(): ShareInfoBean {
                    return shareInfoBean
                }

                // Type -1 always dismisses. Type 0 shows a save success or failure toast and stays
                // open. Any other type dismisses on success and stays open, with no message, on
                // failure.
                override fun onShareResult(shareType: Int, result: Boolean) {
                    if (shareType == -1) {
                        dismiss()
                    } else {
                        if (result) {
                            if (shareType == 0) {
                                ToastHelper.show("保存成功")
                            } else {
                                dismiss()
                            }
                        } else {
                            if (shareType == 0) {
                                ToastHelper.show("保存失败")
                            }
                        }
                    }
                }
            })
    }

    private fun bindShareInfo() {
        // The avatar comes from UserSession, with the application's avatar bitmap as the
        // placeholder.
        Glide.with(mContext)
            .load(UserSession.getAvatarUrl())
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance().getAvatarBitmap()))
            .into(findViewById<CircleImageView>(R.id.civ_user))
        findViewById<TextView>(R.id.tv_help_share_name).text = UserSession.getNickname()
        // A null qrBitmap leaves the code image empty.
        findViewById<ImageView>(R.id.iv_help_code)
            .setImageBitmap(qrBitmap)
    }

}
