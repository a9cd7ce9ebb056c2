/*
 * Shows the current member's name and a QR code for a gift link, and lets the user share a
 * snapshot of that card to WeChat or WeChat Moments, or save it. The link is built from the web
 * member URL held by the application plus the encrypted order id from the intent. If that URL is
 * missing, initView asks the presenter to load it, and showToggleState tries again once the
 * presenter calls back. QR encoding runs on the io scheduler, and the bitmap is applied on the
 * main thread.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.cardview.widget.CardView
import app.session.UserSession
import app.view2.PerformanceView
import app.view2.ToggleStateView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.PerformanceCenterBean
import com.renvarex.wukong.mvp.presenter.PerformanceCenterPresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.ProductDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_share_gift.*
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

class ShareGiftActivity : BaseActivity(), PerformanceView, ToggleStateView {
    private val mPerformanceCenterPresenter: PerformanceCenterPresenter by lazy { PerformanceCenterPresenter() }
    private val mWebMemberUrlPresenter: WebMemberUrlPresenter by lazy { WebMemberUrlPresenter() }
    /**
     * Set only in initData; buildShareUrl throws UninitializedPropertyAccessException if it runs
     * before then.
     */
    private lateinit var mEncryptOrderId: String

    override fun getLayoutId(): Int {
        return R.layout.activity_share_gift
    }

    override fun loadData() {
    }

    override fun showError3(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Both error callbacks end in the same short toast.
     */
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)

    override fun showPerformance(data: PerformanceCenterBean) {
    }

    /**
     * Ignores flag and index and reads the URL from the application again; if it is still empty,
     * no QR code is drawn.
     */
    override fun showToggleState(flag: Boolean, index: Int) {
        val shareUrl = WuKongApplication.getInstance().getWebMemberUrl()
        if (!TextUtils.isEmpty(shareUrl)) {
            loadQrCode(buildShareUrl(shareUrl!!))
        }
    }

    override fun initData() {
        intent.getStringExtra("short_no")!!
        // The !! throws if the extra is absent, so callers must always pass encrypt_order_id.
        mEncryptOrderId = intent.getStringExtra("encrypt_order_id")!!
        intent.getIntExtra("from_type", 17)
    }

    override fun initView() {
        mPerformanceCenterPresenter.attachView(this)
        mWebMemberUrlPresenter.attachView(this)
        val userBean = UserSession.getMember()
        val nickName = userBean?.nickname
        val realName = userBean?.realname
        // The nickname wins over the real name; if both are null or empty, tv_name keeps its
        // layout text.
        if (!TextUtils.isEmpty(nickName) && nickName!!.isNotEmpty()) {
            tv_name.text = nickName
        } else if (!TextUtils.isEmpty(realName) && realName!!.isNotEmpty()) {
            tv_name.text = realName
        }
        tv_share_git.setOnClickListener {
            showShareDialog()
        }
        // Same check as in showToggleState: use the cached URL at once, or else fetch it and wait
        // for the callback.
        val shareUrl = WuKongApplication.getInstance().getWebMemberUrl()
        if (!TextUtils.isEmpty(shareUrl)) {
            loadQrCode(buildShareUrl(shareUrl!!))
        } else {
            mWebMemberUrlPresenter.loadMemberUrl(true, 3)
        }
    }

    /**
     * Example: "a/H5" becomes "a/dailySale/#/acceptGifts?id=<order id>", while "a/h5" keeps its
     * suffix because the match is case-sensitive.
     */
    private fun buildShareUrl(baseUrl: String): String {
        // Drop a trailing "/H5" segment before appending the gift page path
        val currentBaseUrl = if (baseUrl.endsWith("/H5")) {
            baseUrl.substring(0, baseUrl.length - 3)
        } else {
            baseUrl
        }
        return "$currentBaseUrl/dailySale/#/acceptGifts?id=$mEncryptOrderId"
    }

    override fun onDestroy() {
        mPerformanceCenterPresenter.detachView()
        mWebMemberUrlPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Snapshots the cv_img card, which holds the name and QR code; ImageUtil.captureView may
     * return null.
     */
    fun captureCardView(): Bitmap? {
        val cardView = findViewById<CardView>(R.id.cv_img)
        return ImageUtil.captureView(cardView)
    }

    private fun saveCodeImage() {
        val bitmap = captureCardView()
        if (bitmap != null) {
            ImageUtil.saveBitmap(bitmap)
            ToastHelper.showShortToast(getString(R.string.code_save_success_text))
        } else {
            ToastHelper.showShortToast(getString(R.string.code_save_error_text))
        }
    }

    private fun shareToPlatform(platform: SHARE_MEDIA) {
        // The card is captured twice, once for the image and once for its thumbnail.
        val umImage = UMImage(this, captureCardView())
        umImage.setThumb(UMImage(this, captureCardView()))
        ShareAction(this)
            .setPlatform(platform)
            .withMedia(umImage)
            .setCallback(ShareResultListener())
            .share()
    }

    /**
     * Only failures are reported, as a "分享失败" toast with the throwable's message on a second line
     * when it has one; cancel, start and result do nothing.
     */
    private class ShareResultListener : UMShareListener {
        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
            val errorMsgBuilder = StringBuffer().apply {
                append("分享失败")
                if (t != null && !TextUtils.isEmpty(t.message)) {
                    append("\n")
                    append(t.message)
                }
            }
            ToastHelper.showShortToast(errorMsgBuilder.toString())
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
        }

        override fun onResult(p0: SHARE_MEDIA?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }

    /**
     * Left action shares to a WeChat chat, right action to WeChat Moments, and the dialog's close
     * action saves the card image.
     */
    private fun showShareDialog() {
        val dialog = ProductDialog.Builder(this)
            .showActions()
            .setTitle("分享")
            .setActionListener(object : ProductDialog.ActionListener {
                override fun onLeftClick() {
                    shareToPlatform(SHARE_MEDIA.WEIXIN)
                }

                override fun onRightClick() {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            })
            .setCloseListener(object : ProductDialog.CloseListener {
                override fun onActionClick() {
                    saveCodeImage()
                }
            }).build()
        dialog.show()
    }

    @SuppressLint("CheckResult")
    private fun loadQrCode(shareUrl: String) {
        // RxJava 2 rejects null from fromCallable, so a null from the encoder arrives as an error;
        // both paths call showQrBitmap.
        Flowable.fromCallable { createQrBitmap(shareUrl) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap: Bitmap? ->
                    showQrBitmap(bitmap)
                },
                { _: Throwable ->
                    showQrBitmap(null)
                }
            )
    }

    private fun createQrBitmap(shareUrl: String): Bitmap? {
        return QRCodeEncoder.syncEncodeQRCode(
            shareUrl,
            DisplayUtils.dpToPxInt(applicationContext, 100)
        )
    }

    private fun showQrBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves iv_code showing whatever it showed before.
        bitmap?.let {
            iv_code.setImageBitmap(bitmap)
        }
    }
}
