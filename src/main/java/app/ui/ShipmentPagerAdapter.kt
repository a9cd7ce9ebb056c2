/*
 * Builds one page per shipment showing its products, courier name and tracking number, with
 * actions to copy the number and to request more. Pages are inflated fresh in instantiateItem,
 * added to the container and returned as the page key, which isViewFromObject compares and
 * destroyItem removes. Product slots are filled through bindProduct and loadImage, and the more
 * action goes to the callback given at construction.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.util.ToastHelper

class ShipmentPagerAdapter(
        val data: MutableList<LogisticsBean>,
        private val onMoreClick: (LogisticsBean) -> Unit
) : PagerAdapter() {

    /**
     * The key returned by instantiateItem is the page view itself, so a view matches only its own
     * key.
     */
    override fun isViewFromObject(view: View, data: Any) = view == data

    override fun getCount(): Int = data.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = LayoutInflater.from(container.context).inflate(
                R.layout.item_order_list_logistics, container, false
        )
        val layoutGoodsImage1: View = pageView.findViewById(R.id.layoutGoodsImage1)
        val ivGoodsImage1: ImageView = pageView.findViewById(R.id.ivGoodsImage1)
        val tvImageSize1: TextView = pageView.findViewById(R.id.tvImageSize1)
        val layoutGoodsImage2: View = pageView.findViewById(R.id.layoutGoodsImage2)
        val ivGoodsImage2: ImageView = pageView.findViewById(R.id.ivGoodsImage2)
        val tvImageSize2: TextView = pageView.findViewById(R.id.tvImageSize2)
        val layoutGoodsImage3: View = pageView.findViewById(R.id.layoutGoodsImage3)
        val ivGoodsImage3: ImageView = pageView.findViewById(R.id.ivGoodsImage3)
        val tvImageSize3: TextView = pageView.findViewById(R.id.tvImageSize3)
        val layoutMore: View = pageView.findViewById(R.id.layoutMore)
        val layoutGoodsName: ViewGroup = pageView.findViewById(R.id.layoutGoods)
        val goodsName: TextView = pageView.findViewById(R.id.tvGoodsName)
        val tvGoodsSpec: TextView = pageView.findViewById(R.id.tvGoodsSpec)
        val tvTotalCount: TextView = pageView.findViewById(R.id.tvTotalCount)
        val tvCompany: TextView = pageView.findViewById(R.id.tvCompany)
        val tvOrderNo: TextView = pageView.findViewById(R.id.tvOrderNo)
        val tvCopyNo: TextView = pageView.findViewById(R.id.tvCopyNo)
        // This shipment's products list decides which slots and rows show.
        val logisticsData = data[position]
        layoutMore.setOnClickListener { handleMoreClick(logisticsData, it) }
        // All three image slots start hidden and are shown only for products actually present.
        layoutGoodsImage1.visibility = View.GONE
        layoutGoodsImage2.visibility = View.GONE
        layoutGoodsImage3.visibility = View.GONE
        // A single product shows its name, spec and only the first slot; the total count text is
        // not set in this branch.
        if (logisticsData.products.size == 1) {
            layoutGoodsImage1.visibility = View.VISIBLE
            layoutGoodsImage2.visibility = View.GONE
            layoutGoodsImage3.visibility = View.GONE
            layoutGoodsName.visibility = View.VISIBLE
            layoutMore.visibility = View.GONE
            goodsName.text = logisticsData.products[0].name
            tvGoodsSpec.text = "规格：${logisticsData.products[0].spec}"
            with(logisticsData.products[0]) { bindProduct(logisticsData.products[0], ivGoodsImage1, tvImageSize1) }
        } else {
            // Two or more products, or none, hide the name row. The first three fill the image
            // slots, the more row shows only beyond three, and the total counts every product. For
            // example, quantities 2, 1, 3 and 1 show three slots, the more row and a total of 7
            // items.
            layoutGoodsName.visibility = View.GONE
            if (logisticsData.products.size > 3) {
                layoutMore.visibility = View.VISIBLE
            } else {
                layoutMore.visibility = View.GONE
            }
            var totalCount = 0
            for ((index, item) in logisticsData.products.withIndex()) {
                when (index) {
                    0 -> {
                        layoutGoodsImage1.visibility = View.VISIBLE
                        item.apply { bindProduct(item, ivGoodsImage1, tvImageSize1) }
                    }
                    1 -> {
                        layoutGoodsImage2.visibility = View.VISIBLE
                        item.apply { bindProduct(item, ivGoodsImage2, tvImageSize2) }
                    }
                    2 -> {
                        layoutGoodsImage3.visibility = View.VISIBLE
                        item.apply { bindProduct(item, ivGoodsImage3, tvImageSize3) }
                    }
                }
                totalCount += item.number
            }
            tvTotalCount.text = "共${totalCount}件"
        }
        tvCompany.text = "快递公司：${logisticsData.delivery_name}"
        tvOrderNo.text = "物流单号：${logisticsData.delivery_no}"
        tvCopyNo.setOnClickListener {
            handleCopyClick(logisticsData, it)
        }
        // The page must be added to the container here, because the pager does not add it.
        container.addView(pageView)
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun handleMoreClick(logisticsData: LogisticsBean, view: View) {
        onMoreClick(logisticsData)
    }

    private fun handleCopyClick(logisticsData: LogisticsBean, view: View) {
        copyToClipboard(logisticsData.delivery_no)
    }

    /**
     * Uses the application context for the clipboard and labels the clip as the tracking number,
     * then shows a confirmation toast.
     */
    private fun copyToClipboard(deliveryNo: String?) {
        val clipboardManager = WuKongApplication.context.getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("物流单号", deliveryNo)
        clipboardManager.setPrimaryClip( clipData)
        ToastHelper.showToast("已复制物流单号")
    }

    /**
     * Loads the cover into the slot and shows the quantity as x followed by the number, for
     * example x3.
     */
    private fun bindProduct(
            product: LogisticsBean.LogisticsProduct,
            ivGoodsImage: ImageView,
            tvImageSize: TextView
    ) {
        loadImage(ivGoodsImage, product.cover)
        tvImageSize.text = "x${product.number}"
    }

    /**
     * Shows the app's default avatar bitmap while the cover loads.
     */
    private fun loadImage(ivGoodsImage: ImageView, cover: String?) {
        Glide.with(ivGoodsImage.context).load(cover).placeholder(BitmapDrawable(
                ivGoodsImage.context.resources, WuKongApplication.instance.defaultAvatarBitmap)
        ).into(ivGoodsImage)
    }
}
