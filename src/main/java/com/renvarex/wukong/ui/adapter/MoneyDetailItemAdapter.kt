/*
 * Shows key/value rows of a bill's details, each with an optional note line below. For the two
 * order-number keys, the value is drawn blue and underlined, and tapping it copies the value to
 * the clipboard and shows a toast. Other values are reformatted when they parse as the dashed date
 * pattern and are otherwise shown unchanged. The note view is hidden whenever desc is null or
 * empty.
 */
package com.renvarex.wukong.ui.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BillInfoBean
import com.renvarex.wukong.util.ToastHelper
import java.text.SimpleDateFormat

class MoneyDetailItemAdapter(layoutResId: Int, dataList: MutableList<BillInfoBean.Description>) :
        BaseQuickAdapter<BillInfoBean.Description, BaseViewHolder>(layoutResId, dataList) {
    override fun convert(helper: BaseViewHolder, b: BillInfoBean.Description?) {
        b?.apply {
            helper.setText(R.id.tv_title, key)
            val view = helper.getView<TextView>(R.id.tv_content)
            // Keys are compared by exact string, so a key that differs in any character falls
            // through to the plain-text branch.
            if (key == "订单号" || key == "退款单号") {
                val str = SpannableString(value)
                // Every span covers the whole value; an empty value gives zero-length spans and
                // nothing tappable.
                str.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.blue_007AFF)),
                            0,
                            value.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.setSpan(UnderlineSpan(), 0, value.length, 0)
                // The ClickableSpan receives taps only because LinkMovementMethod is installed on
                // the view below.
                str.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("copy order", value))
                        ToastHelper.instance.showMessage("已复制${key}到剪切板")
                    }
                    
                    // super is not called, so the default link underline is not applied here; the
                    // UnderlineSpan added above supplies the underline instead.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = mContext.resources.getColor(R.color.blue_007AFF)
                    }
                }, 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.text = str
                view.movementMethod = LinkMovementMethod.getInstance()
            } else {
                var str = value
                try {
                    // parse reads only a leading match, so text after the seconds is dropped; a
                    // value that does not match throws, and str keeps the raw value.
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value)
                    str = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date)
                } catch (e: Exception) {
                    // 非日期内容，按原值显示
                }
                view.text = str
            }
            val describeView = helper.getView<TextView>(R.id.tv_describe)
            // Both checks cover the same cases, so desc!! below is reached only with a non-null,
            // non-empty value.
            if (desc.isNullOrEmpty() || TextUtils.isEmpty(desc)) {
                describeView.visibility = View.GONE
            } else {
                describeView.visibility = View.VISIBLE
                describeView.text = desc!!
            }
        }
    }
}
