/*
 * Binds product-pool items into a RecyclerView, picking each cell's layout from its item type:
 * normal product cells and a closing cell that links to the collect page. Both kinds of cell get
 * the same size from setItemSize. It starts from the screen width minus 14dp, then fitHeight
 * shrinks that width until it plus a 110dp bottom strip fits inside the attached RecyclerView's
 * height. Product cells are filled by bindProduct from the item's PoolProduct. Taps go through
 * onProductClick and onCollectClick to openGroupDetail and openCollectPage, which start activities
 * from the adapter's context.
 */
package com.renvarex.wukong.ui.adapter

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import app.media.AppHelper

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ProductPoolBean
import com.renvarex.wukong.mvp.model.ProductPoolMultipleItem
import com.renvarex.wukong.ui.activity.ProductPoolCollectActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenInfo
import com.zhy.view.flowlayout.FlowLayout

import com.bumptech.glide.load.MultiTransformation

import java.text.DecimalFormat

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ProductPoolAdapter(data: MutableList<ProductPoolMultipleItem>) : BaseMultiItemQuickAdapter<ProductPoolMultipleItem, BaseViewHolder>(data) {

    init {
        // 不同类型对应不同布局
        addItemType(ProductPoolMultipleItem.TYPE_NOEMAL, R.layout.item_product_pool_product)
        addItemType(ProductPoolMultipleItem.TYPE_BOTTOM, R.layout.item_product_pool_collect)
    }

    override fun convert(helper: BaseViewHolder, item: ProductPoolMultipleItem?) {
        // A null item is skipped entirely, so a recycled holder keeps whatever it showed last.
        if (null == item) return
        when (item.itemType) {
            ProductPoolMultipleItem.TYPE_NOEMAL -> {
                setItemSize(helper)
                bindProduct(helper, item.data)
                // The listener is set again on every bind so that the captured item is the one now
                // at this position, not one from an earlier use of the recycled view.
                helper.itemView?.setOnClickListener {
                    onProductClick(item, this, it)
                }
            }
            ProductPoolMultipleItem.TYPE_BOTTOM -> {
                setItemSize(helper)
                helper.getView<TextView>(R.id.tv_collect_page_link)?.setOnClickListener {
                    onCollectClick(this, it)
                }
            }
        }
    }

    // 宽度加上底部高度超出列表高度时，逐步缩小
    fun fitHeight(height: Int): Int {
        // Recurses, cutting 2px per step, until height plus 110dp is no more than
        // recyclerView.height, so it needs the list to be laid out already. Example at density 3
        // on a 1080px screen: the start is 1080-42=1038, the strip is 330, and the list is 1200
        // tall. 1038+330=1368 is too tall, and 84 steps later 870+330=1200 fits, so it returns
        // 870.
        val floatHeight = 110f
        val bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, floatHeight, mContext.resources.displayMetrics)
        val calcHeight = height + bottomHeight.toInt()
        if(calcHeight > recyclerView.height) {
            return fitHeight(height - 2)
        }
        return height
    }

    fun setItemSize(holder: BaseViewHolder?) {
        // The non-null assertion throws if ScreenInfo reports no width.
        ScreenInfo.getScreenWidth()!!.let { width ->
            val adjustValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, mContext.resources.displayMetrics)
            val fittedWidth = fitHeight(width - adjustValue.toInt())
            val floatHeight = 110f
            val bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, floatHeight, mContext.resources.displayMetrics)
            // The height uses the same 110dp strip that fitHeight reserved, so width plus strip is
            // the sum already checked against the RecyclerView height.
            val height = fittedWidth + bottomHeight.toInt()
            // A null holder returns here, after the sizes are worked out but before any layout
            // params change.
            val itemView = holder?.itemView ?: return
            val params = itemView.layoutParams
            params.width = fittedWidth
            params.height = height
            itemView.layoutParams = params
        }
    }

    private fun onProductClick(item: ProductPoolMultipleItem, adapter: ProductPoolAdapter, view: View?) {
        if (null != item.data) {
            // Only items carrying product data open the detail page; taps on items without data do
            // nothing.
            adapter.openGroupDetail(item.data!!)
        }
    }

    private fun onCollectClick(adapter: ProductPoolAdapter, view: View?) {
        adapter.openCollectPage()
    }

    /**
     * A null product leaves every view as it was; the tag layout is only looked up.
     */
    fun bindProduct(holder: BaseViewHolder?, data: ProductPoolBean.PoolProduct?) {
        val tagsLayout = holder?.getView<FlowLayout>(R.id.flow_layout_tags)
        if (data != null) {
            // 标签
            val dataSize = data.tag_lists.size
            if (dataSize > 0) {
                tagsLayout?.visibility = View.VISIBLE
                // Recycled holders still hold the previous product's tag views, so they are
                // cleared before the new tags are inflated.
                tagsLayout?.removeAllViews()
                for (i in 0..(dataSize - 1)) {
                    // Inflated with the FlowLayout as parent but not attached, so its layout
                    // params fit the FlowLayout; addView then attaches it.
                    val tag = mLayoutInflater.inflate(R.layout.item_flowlayout_tag,
                            tagsLayout, false) as TextView
                    tag.text = data.tag_lists[i]
                    tagsLayout?.addView(tag)
                }
            } else {
                tagsLayout?.visibility = View.GONE
            }

            val msgBoxDetail = holder?.getView<LinearLayout>(R.id.msg_box_detail)
            // The message box shows only when both the avatar and the text are non-empty;
            // otherwise it is hidden with GONE, freeing its space.
            if (!TextUtils.isEmpty(data.msg_avatar)
                    && !TextUtils.isEmpty(data.msg_text)) {
                msgBoxDetail?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.img_head_image)?.let {
                    Glide.with(WuKongApplication.context)
                            .load(data.msg_avatar)
                            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.avatarBitmap))
                            .into(it)
                }
                holder?.setText(R.id.tv_goods_prompt, data.msg_text)
            } else if (null != msgBoxDetail) {
                msgBoxDetail.visibility = View.GONE
            }

            holder?.getView<ImageView>(R.id.iv_product_image)?.let {
                // Rounds only the top corners by 8dp. It runs after CenterCrop in the
                // MultiTransformation, so the corners are cut from the cropped image.
                val corners = RoundedCornersTransformation(DensityUtil.dp2px(8), 0, RoundedCornersTransformation.CornerType.TOP)
                Glide.with(WuKongApplication.context)
                        .load(data.cover)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.defaultAvatarBitmap))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), corners)))
                        .into(it)
            }

            // 点赞数
            val likesCount = if (data.product_likes_count > 9999) (data.product_likes_count.toFloat() / 10000.0f).toString() + "W" else data.product_likes_count.toString()
            // Counts above 9999 are divided by 10000 as a float and suffixed with W; for example
            // 12345 becomes "1.2345W" and 10000 becomes "1.0W", while 9999 stays "9999".
            holder?.setText(R.id.tv_likes, likesCount)

            // 折扣
            val discountRate = PriceFormatter.formatDiscountRate(data.member_price.toDouble(), data.sale_price.toDouble())
            // A null or blank discount hides the discount label (setGone with false) and shows the
            // others-purchase layout. Otherwise the others-purchase layout is hidden and the rate
            // is shown with the 折 suffix.
            if (discountRate.isNullOrBlank()) {
                holder?.setGone(R.id.tv_discount_rate, false)?.setVisible(R.id.layout_others_purchase, true)
            } else {
                holder?.setGone(R.id.layout_others_purchase, false)?.setVisible(R.id.tv_discount_rate, true)
                holder?.setText(R.id.tv_discount_rate, discountRate + "折")
            }
            // 商品名称
            holder?.setText(R.id.tv_product_name, data.product_name)
            // 拼团价
            holder?.setText(R.id.tv_product_member_price, "¥" + DecimalFormat.getInstance().format(data.member_price.toFloat()))
            // 零售价
            val marketPriceTitle = "零售价"
            // The prices use the default-locale DecimalFormat on float values, so grouping and
            // decimal marks follow the device locale.
            holder?.setText(R.id.tv_market_price, marketPriceTitle + "¥" + DecimalFormat.getInstance().format(data.sale_price.toFloat()))
            // 赚
            holder?.setText(R.id.tv_product_prediect_income, AppHelper.getEarnLabel() + "¥" + DecimalFormat.getInstance().format(data.profit.toFloat()))

            // 停售倒计时
            val layoutImgThcount = holder?.getView<RelativeLayout>(R.id.layout_img_thcount)
            // A missing, empty or "0" end value hides the countdown badge; any other string is
            // shown as given, followed by 天后停售.
            if (data.diff_end_at.isNullOrEmpty()
                    || data.diff_end_at!! == "0") {
                // INVISIBLE rather than GONE keeps the badge's space, so the rest of the cell does
                // not shift.
                layoutImgThcount?.visibility = View.INVISIBLE
            } else {
                layoutImgThcount?.visibility = View.VISIBLE
                holder?.setText(R.id.tv_group_making_count, data.diff_end_at + "天后停售")
            }
        }

    }

    fun openCollectPage() {
        val intent = Intent(mContext, ProductPoolCollectActivity::class.java)
        mContext.startActivity(intent)
    }

    fun openGroupDetail(item: ProductPoolBean.PoolProduct) {
        val intent = Intent(mContext, WuKongGroupDetailActivity::class.java)

        intent.putExtra("cover_image", item.cover)
        intent.putExtra("group_goods_id", item.product_id)
        // Every detail page opened from this adapter is sent launchBy 1 together with the
        // product's cover and id.
        intent.putExtra("launchBy", 1)

        mContext.startActivity(intent)
    }
}
