/*
 * Binds one product per banner page: its image, title, first tag and price, an optional commission
 * line, and either a coupon block or a discount label. It then reports an exposure for the
 * product. The holder keeps no view references, so onBindView looks up each view on every bind.
 * The constructor context is used only to read string resources, while image loads go through the
 * application instance.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.media.AppHelper
import app.report.ReportTracker
import app.session.UserSession
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.WukongTeamBean.Product
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import java.text.DecimalFormat

class GuessProductBannerAdapter(
    context: Context,
    dataList: ArrayList<Product>
) : BannerAdapter<Product, GuessProductBannerAdapter.GuessProductHolder>(dataList) {
    /**
     * Set in init from the constructor argument; getContext returns it for resource lookups.
     */
    private var context: Context
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): GuessProductHolder {
        return GuessProductHolder(BannerUtils.getView(parent, R.layout.item_guess_product))
    }

    override fun onBindView(holder: GuessProductHolder, data: Product, position: Int, size: Int) {
        val imgProduct = holder.itemView.findViewById<ImageView>(R.id.img_product)
        val txTitle = holder.itemView.findViewById<TextView>(R.id.tv_product_title)
        val tipsTx = holder.itemView.findViewById<TextView>(R.id.tv_tags)
        val priceTx = holder.itemView.findViewById<TextView>(R.id.tv_disc_price)
        val disPrice = holder.itemView.findViewById<TextView>(R.id.tv_tags2)
        val commission = holder.itemView.findViewById<TextView>(R.id.tv_commission)
        // Prefers activity_image and falls back to cover when it is null or blank.
        var imageUrl = data.activity_image
        if (imageUrl.isNullOrBlank()) {
            imageUrl = data.cover
        }
        // Loads with the application instance, so the request follows the application lifecycle
        // rather than the screen's.
        Glide.with(WuKongApplication.getInstance())
            .load(
                imageUrl
            )
            .into(imgProduct)
        txTitle.text = data.name
        // Only the first tag is shown, and a null or empty list hides the tag view.
        if (data.tag_lists.isNullOrEmpty()) {
            tipsTx.visibility = View.GONE
        } else {
            tipsTx.visibility = View.VISIBLE
            tipsTx.text = data.tag_lists.get(0)
        }
        // Throws if price is null. "#0.##" keeps at most two decimals and drops trailing zeros:
        // 12.50 becomes "12.5" and 12.0 becomes "12".
        priceTx.text = java.lang.String.format(
            getContext().getString(R.string.price_unit_text),
            DecimalFormat("#0.##").format(data.price!!.toFloat())
        )
        val userLogin = UserSession.isLoggedIn()
        // The commission line is hidden when the user is logged out or when
        // WKSSOUtil.isForcedOrUnset() is true.
        if (!userLogin || WKSSOUtil.isForcedOrUnset()) {
            commission.visibility = View.GONE
        } else {
            commission.visibility = View.VISIBLE
            // While authorization is pending, earnGoldenPound is shown as it is. Otherwise the
            // commission is formatted, so 3.40 shows the label followed by " ¥3.4", and a null
            // commission throws.
            if (WKSSOUtil.isAuthorizationPending()) {
                commission.text = AppHelper.getEarnLabel() + data.earnGoldenPound
            } else {
                commission.text = AppHelper.getEarnLabel() + " ¥" +
                        DecimalFormat("#0.##").format(data.commission!!.toFloat())
            }
            AppHelper.setCoinIcon(commission, 19)
        }
        AppHelper.setCouponVisible(holder.itemView.findViewById(R.id.ly_coupon), data.has_coupon)
        // Reads back the visibility that setCouponVisible chose, so the discount label appears
        // only when the coupon block is hidden.
        if (holder.itemView.findViewById<View>(R.id.ly_coupon).getVisibility() == View.VISIBLE) {
            disPrice.visibility = View.GONE
        } else {
            disPrice.visibility = View.VISIBLE
            // Needs non-null price and salePrice, and adds the 折 suffix to the rate text from
            // PriceFormatter.
            val discountText = (PriceFormatter
                .formatDiscountRate(data.price!!.toDouble(), data.salePrice!!.toDouble()) + "折")
            disPrice.text = discountText
        }
    val nowStatus = data.now_status
    // The report id is hometown_id, or -1 when now_status is null or hometown_id is 0; for
    // example, 12 stays 12.
    val id = if (nowStatus == null) -1 else nowStatus.hometown_id.takeIf { it != 0 } ?: -1
    // Runs on every bind, so the same product is reported again each time its page is rebound.
    ReportTracker.reportExposeProduct(
        data.product_id.toString(), "2", "Alibaba",
        data.trace_info, id, 0
    )
    }

    fun getContext(): Context {
        return context
    }

    inner class GuessProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        this.context = context
    }
}
