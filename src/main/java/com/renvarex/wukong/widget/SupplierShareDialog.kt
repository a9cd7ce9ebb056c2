/*
 * A bottom popup that renders a supplier share card and embeds a ShareArea. The card shows a
 * background, the supplier name and product count, the member's avatar and nickname, a code image
 * and a three-column product grid. The ShareArea's bitmap is a capture of the share_holder view,
 * so whatever the card shows at tap time is what gets saved or shared. ShareArea results decide
 * whether the popup closes or shows a toast.
 */
package com.renvarex.wukong.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import app.session.UserSession
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.SupplierInfoBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.ui.adapter.SupplierShareItemAdapter
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.custom_supplier_share_dialog.view.*
import com.lxj.xpopup.XPopup

class SupplierShareDialog(context: Context, private var supplierInfoBean: SupplierInfoBean, var productList: MutableList<WukongTeamBean.Product>, private val codeUrl: String) :
    BasePopupView(context) {
    override fun getPopupLayoutId(): Int = R.layout.custom_supplier_share_dialog

    override fun onCreate() {
        super.onCreate()
        // Rounds only the top corners of the background, by 12 dp.
        val transformation = RoundedCornersTransformation(DensityUtil.dp2px(12), 0, RoundedCornersTransformation.CornerType.TOP)
        Glide.with(context)
            .load(R.drawable.supplier_share_bg)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(iv_bg)

        tv_supplier.text = supplierInfoBean.abbreviation
        tv_count.text = "在售商品：${supplierInfoBean.product_num}件"
        Glide.with(context).load(supplierInfoBean.logo_url).into(iv_logo)
        // Requires a logged-in member, since the avatar and nickname both dereference
        // UserSession.getMember() with !!. The application's avatar bitmap is the placeholder
        // until the avatar URL loads.
        Glide.with(context).load(UserSession.getMember()!!.avatar).apply(RequestOptions.placeholderOf(BitmapDrawable(context.resources, WuKongApplication.getInstance().getAvatarBitmap()))).into(riv_avatar)
        Glide.with(context).load(codeUrl).into(iv_code)
        tv_name.text = UserSession.getMember()!!.nickname
        val layoutManager = GridLayoutManager(context, 3)
        val adapter = SupplierShareItemAdapter(productList)
        rv_product_list.layoutManager = layoutManager
        // The count check keeps a repeated onCreate from stacking extra spacing decorations on top
        // of the 6 dp gaps.
        if(rv_product_list.itemDecorationCount == 0) {
            rv_product_list.addItemDecoration(GridSpacingItemDecoration(3, DisplayHelper.dpToPx(6f)!!))
        }
        rv_product_list.adapter = adapter
        initShareArea()
    }

    fun initShareArea() {
        sa_area.setShareAreaListener(object : ShareArea.ShareAreaListener {
            // Code -1 always dismisses. On success, code 0 toasts and keeps the popup open, while
            // any other code dismisses it. On failure, only code 0 shows a toast, and failed
            // WEIXIN shares leave the popup open with no message.
            override fun onShareResult(shareConstant: Int, success: Boolean) {
                if (shareConstant == -1) {
                    dismiss()
                    return
                }
                if (success) {
                    if (shareConstant == 0) {
                        ToastHelper.showToast("保存成功")
                    } else {
                        dismiss()
                    }
                } else {
                    if (shareConstant == 0) {
                        ToastHelper.showToast("分享失败")
                    }
                }
            }

            override fun getBitmap(): Bitmap {
                return getShareBitmap()
            }

            // If this returns null, every share button reports failure.
            override fun getActivity(): Activity? = ApiRequests.getCurrentActivity()

            // Returning null makes a code 3 share report failure at once.
            override fun getShareInfo(): ShareInfoBean? {
                return null
            }
        })
    }

    private fun getShareBitmap(): Bitmap {
        return ImageUtil.captureView(share_holder)
    }


    companion object {
        /**
         * Builds the dialog and shows it through XPopup, sliding and fading in from the bottom.
         */
        fun show(context: Context, supplierInfoBean: SupplierInfoBean, productList: MutableList<WukongTeamBean.Product>, codeUrl: String) {
            val dialog = SupplierShareDialog(context, supplierInfoBean, productList, codeUrl)
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(dialog)
                .show()
        }
    }


}
