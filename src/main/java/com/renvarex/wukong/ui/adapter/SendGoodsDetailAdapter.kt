/*
 * Renders a two-level list where brand header rows and product rows alternate, picking a layout by
 * each item's type and casting the item's data to the matching bean. The base adapter calls
 * convert for each bound row, and convert hands off to convertItem. That method registers the same
 * child click targets on every row, then fills either the brand views or the product views.
 * Checkboxes are set by comparing each bean's is_selected with AppConfig.CheckState.getSelected(),
 * so they follow the beans and a selection change shows only after the data is changed and the row
 * is rebound.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.model.SendGoodsDetailMultipleItem
import com.renvarex.wukong.util.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 显示提货单下的商品信息 adapter
 */
class SendGoodsDetailAdapter(data: List<SendGoodsDetailMultipleItem>) : BaseMultiItemQuickAdapter<SendGoodsDetailMultipleItem, BaseViewHolder>(data) {
    /**
     * Each item type gets its own layout. An item whose type matches neither constant has no
     * layout registered here.
     */
    init {
        addItemType(SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND, R.layout.item_send_goods_detail_list_type_brand)
        addItemType(SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS, R.layout.item_send_goods_detail_list_type_goods)
    }

    override fun convert(helper: BaseViewHolder?, item: SendGoodsDetailMultipleItem?) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder?, item: SendGoodsDetailMultipleItem?) {
        helper?.let {
            // One set of ids covers the clickable views of both layouts, so the host's item-child
            // click handler must tell rows apart by view id and position.
            it.addOnClickListener(R.id.cb_goods_check)
                    .addOnClickListener(R.id.iv_check)
                    .addOnClickListener(R.id.iv_remove)
                    .addOnClickListener(R.id.tv_spec_info)
                    .addOnClickListener(R.id.cb_brand_check)
                    .addOnClickListener(R.id.tv_num)
            when (it.itemViewType) {
                SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_BRAND -> {
                    // Brand rows must carry a ShoppingCarListBean and goods rows a
                    // ShoppingCarListBean.Product. A null item or a mismatched data type throws at
                    // the cast.
                    val brandBean = item!!.data as ShoppingCarListBean
                    val ivBrandLogo = it.getView(R.id.iv_goods_brand) as ImageView
                    // The checkbox is only written here, never read back, so it shows is_selected
                    // as of the last bind.
                    it.getView<CheckBox>(R.id.cb_brand_check).isChecked = AppConfig.CheckState.getSelected() == brandBean.is_selected
                    val dividerLine = it.getView<View>(R.id.view_line)
                    // Only the row at adapter position 0 hides its divider, so the first header
                    // has no line above it while later headers are set off from the group before
                    // them.
                    if (it.adapterPosition == 0) {
                        dividerLine.visibility = View.GONE
                    } else {
                        dividerLine.visibility = View.VISIBLE
                    }
                    // The logo is requested only while the view has no tag, and this adapter never
                    // sets one. The image is center-cropped, then given 3dp rounded corners on all
                    // sides, with a white placeholder and a half-size thumbnail shown first.
                    if (ivBrandLogo.getTag() == null) {
                        GlideApp.with(mContext)
                                .load(brandBean.brand_logo)
                                .placeholder(R.color.white)
                                .transition(DrawableTransitionOptions().crossFade())
                                .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(DensityUtil.instance.dpToPx(3), 0, RoundedCornersTransformation.CornerType.ALL))))
                                .thumbnail(0.5f)
                                .into(ivBrandLogo)
                    }
                    it.setText(R.id.tv_brand_name, brandBean.brand_name)
                }
                SendGoodsDetailMultipleItem.SEND_GOODS_DETAIL_TYPE_GOODS -> {
                    // Long clicks are registered only for product rows, on their root layout.
                    it.addOnLongClickListener(R.id.rl_root)
                    val ivRemove = it.getView<ImageView>(R.id.iv_remove)
                    val ivCheck = it.getView<ImageView>(R.id.iv_check)
                    val productInfoBean = item!!.data as ShoppingCarListBean.Product
                    val layout = it.getView<RelativeLayout>(R.id.rl_root)
                    val params = layout.layoutParams as RecyclerView.LayoutParams
                    // The size includes brand rows, so only the very last row of the list gets a
                    // bottom margin. For example, with 5 items, position 4 gets 20dp above and
                    // below, while positions 0–3 get 20dp above only.
                    if (it.adapterPosition == data.size - 1) {
                        params.setMargins(0, DensityUtil.instance.dpToPx(20), 0, DensityUtil.instance.dpToPx(20))
                    } else {
                        params.setMargins(0, DensityUtil.instance.dpToPx(20), 0, 0)
                    }

                    // The params object is assigned back so the view lays out again with the
                    // changed margins.
                    layout.layoutParams = params
                    val ivGoodsImage = it.getView<ImageView>(R.id.iv_goods_image)
                    if (ivGoodsImage.getTag() == null) {
                        GlideApp.with(mContext)
                                .load(productInfoBean.cover)
                                .placeholder(R.color.white)
                                .transition(DrawableTransitionOptions().crossFade())
                                .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(DensityUtil.instance.dpToPx(3), 0, RoundedCornersTransformation.CornerType.ALL))))
                                .thumbnail(0.5f)
                                .into(ivGoodsImage)
                    }
                    it.getView<CheckBox>(R.id.cb_goods_check).isChecked = AppConfig.CheckState.getSelected() == productInfoBean.is_selected
                    it.setText(R.id.tv_goods_name, productInfoBean.name)
                    // The count is turned into text so that it shows as a value.
                    it.setText(R.id.tv_num, productInfoBean.number.toString())

                    // With an empty attribute string the spec view is not updated and keeps the
                    // text from the layout or from an earlier bind of this holder.
                    if (productInfoBean.product_attr_names.isNotEmpty()) {
                        it.setText(R.id.tv_spec_info, productInfoBean.product_attr_names)
                    }
                }
            }
            Unit
        }
    }
}
