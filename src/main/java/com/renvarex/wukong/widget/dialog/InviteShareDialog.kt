/*
 * Shows a full-screen invite card with the member's avatar, nickname, join-day count and a QR
 * code, above a ShareArea that shares or saves the card. The QR code is encoded on the io
 * scheduler and set on the main thread. That subscription is disposed on cancel or dismiss, so a
 * late result no longer touches the views. When the ShareArea needs an image, captureShareArea
 * snapshots the card container.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

/**
 * @desc :邀请码分享
 */

class InviteShareDialog(private val context: Context, private val memberCard: HomeMemberCardBean) : Dialog(context) {

    /**
     * Holds the QR-encoding subscription so that closing the dialog can stop it.
     */
    private val disposables=CompositeDisposable()

    init {
        setContentView(R.layout.dialog_invite_share)
        // A full-screen transparent window lets the layout draw its own backdrop.
        window?.apply {
            attributes=attributes.apply {
                width= ViewGroup.LayoutParams.MATCH_PARENT
                height= ViewGroup.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
        setupHeader()
        setupShareArea()
    }

    fun getHostContext(): Context {
        return context
    }

    /**
     * Tries the view's drawing cache first and copies it, because the cache is released once
     * caching is switched off; any exception falls back to ImageUtil.captureView on the same
     * container.
     */
    fun captureShareArea(): Bitmap {
        return try {
            findViewById<RelativeLayout>(R.id.rl_area_holder).run {
                this.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(this.drawingCache)
                this.isDrawingCacheEnabled = false
                bitmap
            }
        } catch (e: Exception) {
            val view = findViewById<RelativeLayout>(R.id.rl_area_holder)
            ImageUtil.captureView(view)
        }
    }

    fun setupShareArea() {
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        val shareArea = findViewById<ShareArea>(R.id.sa_area)
        shareArea.setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getShareInfo(): ShareInfoBean {
                return ShareInfoBean()
            }

            override fun getActivity(): Activity {
                // Requires an Activity context; any other context throws here.
                return getHostContext() as Activity
            }

            // Result -1 always closes the dialog. For a manual share, 0 shows the saved toast and
            // any other value closes the dialog. For other shares only 0 reacts, with a failure
            // toast, and the dialog stays open.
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
                    } else {
                        if (result == 0) {
                            ToastHelper.instance.showToast("分享失败")
                        }
                    }
                }
            }

            override fun getBitmap(): Bitmap {
                return captureShareArea()
            }

        })
    }

    fun setupHeader() {
        Glide.with(context)
            .load(memberCard.info.avatar)
            .placeholder(BitmapDrawable(context.resources,WuKongApplication.instance().getAvatarBitmap()))
            .into(findViewById<CircleImageView>(R.id.civ_invite_avatar))
        findViewById<TextView>(R.id.tv_keeper_name).text = memberCard.info.nickname
        findViewById<TextView>(R.id.tv_invite_day).text = memberCard.info.join_day.toString()

        // Encodes shareComments_url into a QR bitmap of size 850 off the main thread, then sets it
        // on iv_invite_code on the main thread.
        disposables.add(Observable.fromCallable { QRCodeEncoder.syncEncodeQRCode(memberCard.info.shareComments_url, 850) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { findViewById<ImageView>(R.id.iv_invite_code).setImageBitmap(it) })
    }

    override fun cancel() {
        // Disposing before the base call drops a QR result that arrives while the dialog is
        // closing.
        disposables.dispose()
        super.cancel()
    }

    override fun dismiss() {
        disposables.dispose()
        super.dismiss()
    }
}
