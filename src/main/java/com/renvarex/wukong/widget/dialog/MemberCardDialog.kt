/*
 * Shows a full-screen member card with avatar, name, two counters, an optional WeChat ID and a
 * code image, and wires a share area that shares a snapshot of the card. The constructor sets the
 * layout first, then binds data, then attaches listeners, because each later step looks up views
 * in that layout. The share area pulls its bitmap, activity and share info through callbacks, and
 * the result it reports back decides whether the dialog closes. The passed code bitmap is recycled
 * when the dialog is dismissed.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.ShareArea
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide

class MemberCardDialog(
    val mContext: Context,
    private val data: HomeMemberCardBean,
    val shareInfoBean: ShareInfoBean,
    private val codeBitmap: Bitmap
) : Dialog(mContext) {

        init {
        setContentView(R.layout.dialog_member_card)
        val win: Window? = this.window
        if (win != null) {
            val params: WindowManager.LayoutParams = win.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            win.attributes = params
            win.setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
        // Because the bitmap is recycled here, the caller hands over codeBitmap and must not draw
        // it again after this dialog is dismissed.
        setOnDismissListener { onDismiss(it) }
        bindMemberCard()
        initShareArea()
    }

    private fun onDismiss(v:DialogInterface){
        codeBitmap.recycle()
    }

    private fun bindMemberCard(){
        // While the avatar loads, the app-wide avatar bitmap is shown as a placeholder.
        Glide.with(mContext).load(data.info.avatar)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance().avatarBitmap))
            .into(findViewById<CircleImageView>(R.id.iv_member_icon))

        findViewById<TextView>(R.id.tv_member_name).text = data.info.nickname
        findViewById<TextView>(R.id.tv_ren_qi).text = data.info.support_count.toString()
        findViewById<TextView>(R.id.tv_tian_shu).text = data.info.join_day.toString()

        // An empty or null WeChat ID hides its row with INVISIBLE, so the row still keeps its
        // space in the layout.
        if (TextUtils.isEmpty(data.info.wechat)) {
            findViewById<LinearLayout>(R.id.lly_wx_holder).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_wx).text = "微信号: ${data.info.wechat}"
            // Long IDs drop the icon to leave room for the text: a 16-character ID hides it, while
            // a 15-character one keeps it.
            if (data.info.wechat.count() > 15) {
                findViewById<ImageView>(R.id.iv_wx_icon).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.iv_code).setImageBitmap(codeBitmap)
    }

    private fun initShareArea() {
        findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        findViewById<ShareArea>(R.id.sa_area).setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getBitmap(): Bitmap {
                return captureLayout()
            }

            override fun getActivity(): Activity {
                // The dialog must be built with an Activity context, or this cast throws when the
                // share area asks for it.
                return mContext as Activity
            }

            override fun getShareInfo(): ShareInfoBean {
                return this@MemberCardDialog.shareInfoBean
            }

            override fun onShareResult(id: Int, result: Boolean) {
                // Result codes: -1 always closes the dialog. 0 only shows a save success or
                // failure toast and keeps the dialog open. Any other id closes on success and does
                // nothing on failure.
                if (id == -1) {
                    dismiss()
                    return
                }

                if (result) {
                    if (id == 0){
                        ToastHelper.showToast("保存成功")
                    }else{
                        dismiss()
                    }
                } else {
                    if (id == 0){
                        ToastHelper.showToast("保存失败")
                    }
                }
            }
        })
    }

    private fun captureLayout():Bitmap{
        try {
                // The drawing cache is enabled just long enough to take a bitmap of the card area,
                // then turned off again.
                findViewById<LinearLayout>(R.id.lly_img_holder).isDrawingCacheEnabled = true
                val bmp = Bitmap.createBitmap(findViewById<LinearLayout>(R.id.lly_img_holder).drawingCache)
                findViewById<LinearLayout>(R.id.lly_img_holder).isDrawingCacheEnabled = false
            return bmp
        }catch (e:Exception){
            // Drawing cache unavailable: draw the view directly instead
            return ImageUtil.captureView(findViewById<LinearLayout>(R.id.lly_img_holder))
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

}
