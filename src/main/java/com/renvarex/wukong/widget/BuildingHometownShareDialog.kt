/*
 * Builds a shareable hometown card popup: onCreate fills in the avatar, nickname, a shortened
 * hometown slogan, rank, help count and a QR code image, then gives a ShareArea a listener that
 * captures the card layout as a bitmap when asked. The companion show method creates the popup and
 * displays it through XPopup, sliding and fading in from the bottom. ShareArea reports outcomes
 * through onShareResult, which reports successful shares to ReportTracker, shows toasts for the
 * save case and dismisses the popup on some outcomes.
 */
package com.renvarex.wukong.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.HometownMiniInfo
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.bumptech.glide.Glide
import app.session.UserSession
import app.report.ReportTracker
import com.lxj.xpopup.XPopup

class BuildingHometownShareDialog(context: Context, private val hometownMiniInfo: HometownMiniInfo, private val codeUrl: String) : BasePopupView(context) {

    /**
     * 遍历筛选地址
     */
    val excludeText = listOf("市", "自治区", "地区", "自治州", "特别行政区", "馆")

    override fun getPopupLayoutId(): Int = R.layout.popup_hometown_share

    companion object {
        fun show(context: Context, hometownMiniInfo: HometownMiniInfo, codeUrl: String) {
            val dialog = BuildingHometownShareDialog(context, hometownMiniInfo, codeUrl)
            // Callers need only the context, the hometown data and the QR image URL; construction
            // and display happen together here.
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        //头像
        Glide.with(context).load(UserSession.member!!.avatar).placeholder(BitmapDrawable(context.resources, WuKongApplication.instance().getAvatarBitmap()))
            .into(findViewById<RoundedImageView>(R.id.riv_avatar))
        //名字
        findViewById<TextView>(R.id.tv_name).text = UserSession.member!!.nickname

        //地址
        val area = with(hometownMiniInfo.hometown) {
            // Each listed word is removed wherever it appears, in list order, not just at the end;
            // for example 北京市 becomes 北京, giving 冲啊，北京人.
            var currentArea = this
            excludeText.forEach {
                currentArea = currentArea.replace(it, "")
            }
            "冲啊，${currentArea}人"
        }
        findViewById<TextView>(R.id.tv_area).text = area
        //排名
        if (hometownMiniInfo.hometownPower == 0) {
            findViewById<TextView>(R.id.tv_rank).text = "暂未上榜"
        } else {
            val rank = "第${hometownMiniInfo.hometownPower}名"
            findViewById<TextView>(R.id.tv_rank).text = rank
        }
        //火力值
        val fireText = "${hometownMiniInfo.help_num}个助力值"
        findViewById<TextView>(R.id.tv_fire).text = fireText
        //二维码
        Glide.with(context).load(codeUrl).into(findViewById<ImageView>(R.id.iv_code))

        setupShareArea()
    }

    private fun setupShareArea() {
        findViewById<ShareArea>(R.id.sa_area).setShareAreaListener(object : ShareArea.ShareAreaListener {
            // Each call reads shareBitmap, which captures share_holder again, so the image shows
            // the card as it looks at that moment.
            override fun getBitmap(): Bitmap {
                return shareBitmap
            }

            override fun getActivity(): Activity {
                // Needs a current activity; the non-null assertion throws when ApiRequests returns
                // none.
                return ApiRequests.getCurrentActivity()!!
            }

            override fun getShareInfo(): ShareInfoBean? {
                return null
            }

            override fun onShareResult(code: Int, success: Boolean) {
                // Code -1 closes the popup with no report or toast, whatever the success flag
                // says.
                if (code == -1) {
                    dismiss()
                    return
                }
                if (success) {
                    ReportTracker.instance.reportShareHometownHelp(hometownMiniInfo.id)
                    // On success, code 0 keeps the popup open and shows a toast; any other code
                    // dismisses it once the share has been reported.
                    if (code == 0) {//保存
                        ToastHelper.instance.show("保存成功")
                    } else {
                        dismiss()
                    }
                } else {
                    // On failure only code 0 shows a toast; other codes leave the popup open
                    // without feedback.
                    if (code == 0) {//保存
                        ToastHelper.instance.show("分享失败")
                    }
                }
            }
        })
    }

    /**
     * A getter with no stored value, so every read runs captureView again.
     */
    private val shareBitmap: Bitmap
        get() = ImageUtil.captureView(findViewById<ConstraintLayout>(R.id.share_holder))
}
