/*
 * Builds one ViewPager page per shipment in an order, showing its carrier, tracking number and
 * latest trace. instantiateItem inflates the page, fills it from the LogisticsBean at that
 * position and adds it to the container. The page view is itself the key object, which
 * isViewFromObject and destroyItem rely on. A copy button puts the tracking number on the
 * clipboard, and the detail entry opens CheckLogisticsActivity.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.ui.activity.CheckLogisticsActivity
import com.renvarex.wukong.util.ToastHelper
import androidx.viewpager.widget.PagerAdapter
import java.text.SimpleDateFormat

class LogisticsPagerAdapter(data: List<LogisticsBean>, retailOrderDetailBean: RetailOrderDetailBean) : PagerAdapter() {

    private var logistics: List<LogisticsBean> = data

    private var retailOrder: RetailOrderDetailBean = retailOrderDetailBean

    override fun getCount() = logistics.size

    /**
     * A page matches its key only when the key is the same view returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, data: Any) = view == data

    @SuppressLint("SimpleDateFormat")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, because the view is added to the container explicitly before
        // it is returned.
        val item = LayoutInflater.from(container.context).inflate(R.layout.item_logistics, container, false)
        //物流公司
        val company: TextView = item.findViewById(R.id.tv_logistics_company)
        //物流编号
        val number: TextView = item.findViewById(R.id.tv_logistics_number)
        //物流中转站
        val transferAddress: TextView = item.findViewById(R.id.tv_transfer_address)
        //物流中转日期
        val transferTime: TextView = item.findViewById(R.id.tv_transfer_time)
        //复制物流单号
        val copyButton: TextView = item.findViewById(R.id.tv_copy)
        //物流信息入口
        val infoButton: LinearLayout = item.findViewById(R.id.layout_logistics_info)
        val itemData = logistics[position]
        company.text = String.format(container.context.resources.getString(R.string.WL_LogisticsCompany), itemData.delivery_name)
        number.text = String.format(container.context.resources.getString(R.string.WL_LogisticsNumber), itemData.delivery_no)
        copyButton.setOnClickListener {
            copyToClipboard(itemData.delivery_no)
        }
        // 订单物流详情
        if (itemData.traces != null && itemData.traces!!.isNotEmpty()){
            val trace = itemData.traces!![0]
            transferAddress.text = trace.AcceptStation
            var time = ""
            try {
                // Reformats dashes to dots, e.g. yyyy-MM-dd to yyyy.MM.dd; on a parse failure,
                // time stays empty and the field is blanked.
                val d = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(trace.AcceptTime)
                time = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(d)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            transferTime.text = time
        }
        infoButton.setOnClickListener {
            // Every page opens the same detail screen, keyed by the order's sub_order_id and not
            // by the page's shipment.
            CheckLogisticsActivity.start(container.context,retailOrder.sub_order_id.toString())
        }
        container.addView(item)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun copyToClipboard(text: String) {
        // Uses the application instance for the clipboard service, so no Activity context is
        // needed.
        val clipboard: ClipboardManager = WuKongApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = ClipData.newPlainText("物流单号", text)
        clipboard.setPrimaryClip(data)
        ToastHelper.showToast("已复制物流单号")
    }

}
