/*
 * A share panel view that turns button taps into save or share actions and reports outcomes
 * through one ShareAreaListener as an action code plus a success flag. Setup runs in a fixed
 * order: XML flags are read, then the layout is inflated and optional controls hidden, then clicks
 * are bound. The listener supplies the Activity, bitmap and mini-program info at tap time. Without
 * a listener, every button does nothing visible apart from the install-check toasts.
 */
package com.renvarex.wukong.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.AppUtils
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.AppConfig
import app.rx2.SchedulerUtils
import app.session.UserSession
import com.bumptech.glide.Glide
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import kotlinx.android.synthetic.main.common_share_area.view.*
import io.reactivex.Observable

class ShareArea @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var hideCloseButton = false
    private var hideSaveImage = false
    private var contentView: View? = null
    private var listener: ShareAreaListener? = null
    init {
        initAttributes(context, attrs)
    }

    /**
     * Flags are read by index from the first and second ShareArea styleable entries and default to
     * false. With no attrs, nothing is hidden. Inflation and binding run after the flags are set,
     * so inflateLayout sees their final values.
     */
    private fun initAttributes(context: Context,attrs: AttributeSet?) {
        attrs?.also {a ->
            context.obtainStyledAttributes(a,R.styleable.ShareArea).run {
                hideCloseButton = getBoolean(0, false)
                hideSaveImage = getBoolean(1, false)
                recycle()
            }
        }
        inflateLayout(context)
        bindClicks()
    }

    /**
     * The codes follow the listener doc. Close reports -1, and the host treats -1 as close
     * whatever the flag. The two WEIXIN buttons share only if the package is installed; otherwise
     * they show a toast and report no result.
     */
    private fun bindClicks() {
        iv_close.setOnClickListener {
            listener?.onShareResult(-1, false)
        }
        ll_share_message.setOnClickListener { share(4) }
        ll_share_we_chat.setOnClickListener {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                share(1)
            } else {
                ToastHelper.showToast("您还没有安装微信")
            }

        }
        ll_share_we_chat_circle.setOnClickListener {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                share(2)
            } else {
                ToastHelper.showToast("您还没有安装微信")
            }

        }
        ll_share_save_img.setOnClickListener { saveImage() }
    }

    /**
     * The layout is inflated unattached and then added explicitly. The synthetic view lookups used
     * here and in bindClicks resolve only after addView.
     */
    private fun inflateLayout(context: Context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_share_area, this, false)
        addView(contentView)
        if (hideCloseButton) {
            iv_close.visibility = View.GONE
        }
        if (hideSaveImage) {
            ll_share_save_img.visibility = View.GONE
        }
    }

    /**
     * A non-null bitmap from the listener is written by ImageUtil and reported as code 0 success.
     * A null bitmap reports code 0 failure.
     */
    private fun saveImage() {
        listener?.getBitmap()?.also { bitmap ->
            ImageUtil.saveBitmap(bitmap)
            listener?.onShareResult(0, true)
        } ?: listener?.onShareResult(0, false)
    }

    /**
     * A null activity fails every code, including 4. Code 3 takes its thumbnail from thumbUrl when
     * that is non-empty, loading it with a Glide future wrapped by Observable.fromFuture; a load
     * error reports failure. Otherwise it uses drawable resource thumbId unless that is -1, and
     * fails if neither is set. Code 4 runs no SDK share and reports success at once. Any other
     * code shares the listener's bitmap, which is also used as the thumbnail, to WEIXIN for 1 and
     * WEIXIN_CIRCLE otherwise.
     */
    private fun share(shareConstant: Int) {
        listener?.getActivity()?.also { activity ->
            ShareAction(activity).also { action ->
                if(shareConstant == 3) {
                    listener?.getShareInfo()?.also { shareInfo->
                        when {
                            shareInfo.thumbUrl.isNotEmpty() -> Observable
                                .fromFuture(
                                    Glide.with(activity)
                                    .asBitmap()
                                    .load(shareInfo.thumbUrl)
                                    .submit())
                                .compose(SchedulerUtils.ioToMain())
                                .subscribe({ shareMiniProgram(shareInfo,it,action,shareConstant)}, { listener?.onShareResult(shareConstant, false)})
                            shareInfo.thumbId != -1 -> shareMiniProgram(shareInfo, BitmapFactory.decodeResource(resources, shareInfo.thumbId), action,shareConstant)
                            else -> listener?.onShareResult(shareConstant, false)
                        }
                    } ?: listener?.onShareResult(shareConstant, false)
                } else if (shareConstant == 4) {
                    listener?.onShareResult(shareConstant, true)
                } else {
                    listener?.getBitmap()?.also { bitmap->
                        val imageMedia = UMImage(context,bitmap).apply {
                            setThumb(UMImage(context,bitmap))
                        }
                        action.withMedia(imageMedia).setPlatform(
                            if (shareConstant == 1) {
                                SHARE_MEDIA.WEIXIN
                            } else {
                                SHARE_MEDIA.WEIXIN_CIRCLE
                            }
                        )
                        shareWithCallback(shareConstant,action)
                    } ?: listener?.onShareResult(shareConstant, false)
                }

            }
        } ?: listener?.onShareResult(shareConstant, false)
    }

    fun setShareAreaListener(listener: ShareAreaListener) {
        this.listener = listener
    }

    /**
     * 设置“分享消息”按钮是否可见
     */
    fun setShareMessageEnable(enable: Boolean) {
        ll_share_message.visibility = if(enable) View.VISIBLE else View.GONE
    }

    private fun shareMiniProgram(shareInfo: ShareInfoBean, bitmap: Bitmap?, action: ShareAction, shareConstant:Int) {
        UserSession.getMember()?.also {
            val shopUrl = if (it.shop_url.startsWith("http")) {
                it.shop_url
            } else {
                "http://${it.shop_url}"
            }
            val uMin = UMMin(shopUrl)
            uMin.apply {
                setThumb(UMImage(context,bitmap))
                title = shareInfo.title
                description = shareInfo.desc
                path = shareInfo.path
                if (AppConfig.WK_IS_RELEASE) {
                    userName = "YOUR_MINI_PROGRAM_ID"
                } else {
                    val shopMiniProgramId by Preference("shop_material_mini_program_id", "YOUR_MINI_PROGRAM_ID")
                    val isShopPreview by Preference("is_shop_preview", true)
                    userName = shopMiniProgramId
                    //设置小程序点发布状态
                    if (isShopPreview) {
                        Config.setMiniPreView()
                    }
                }
            }
            action.withMedia(uMin).setPlatform(SHARE_MEDIA.WEIXIN)
            shareWithCallback(shareConstant, action)
        }

    }

    /**
     * Attaches the callback, then starts the share. Only onResult (success) and onError (failure)
     * reach the listener, carrying the code the share started with.
     */
    private fun shareWithCallback(shareConstant: Int, action: ShareAction) {
        action.setCallback(object : UMShareListener {
            override fun onStart(media: SHARE_MEDIA?) {
            }

            override fun onResult(media: SHARE_MEDIA?) {
                listener?.onShareResult(shareConstant, true)
            }

            override fun onCancel(media: SHARE_MEDIA?) {
            }

            override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                listener?.onShareResult(shareConstant, false)
            }
        }).share()
    }

    /**
     * The getters are called on each tap rather than cached.
     */
    interface ShareAreaListener {
        /**
         * shareConstant：-1 关闭，0 保存图片，1 微信好友，2 朋友圈，3 小程序，4 分享消息
         */
        fun onShareResult(shareConstant:Int,success: Boolean)
        /**
         * Used by save (code 0) and image shares (1, 2). Returning null reports failure for that
         * code.
         */
        fun getBitmap() : Bitmap?
        fun getActivity() : Activity?
        fun getShareInfo() : ShareInfoBean?
    }

}
