package chat.message

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ContentBean
import com.renvarex.wukong.mvp.bean.IMProductMessageContent
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

import com.bumptech.glide.Glide
import utils.JsonUtils

/**
 * Renders the custom message types that CustomMessageRenderer leaves out (6, 12 and 13) as a
 * text card: the title, then the rich text, or the description when the message has no text.
 * Type 24, a product the app sends from its share page, is drawn as a product card.
 */
class ExtendedMessageRenderer {
    companion object {
        val instance = ExtendedMessageRenderer()
    }

    fun isSupportedType(type: Int): Boolean =
        when (type) {
            6, 12, 13, 24 -> true
            else -> false
        }

    @SuppressLint("InflateParams")
    fun addCustomView(group: ICustomMessageViewGroup, type: Int, content: String): Boolean {
        if (!isSupportedType(type)) return false
        if (type == 24) return addProductView(group, content)
        val bean = JsonUtils.instance.fromJson(content, ContentBean::class.java)
        val customView: View =
            LayoutInflater.from(WuKongApplication.instance).inflate(R.layout.item_text_message_layout, null)
        customView.findViewById<TextView>(R.id.title_text).text = bean.title
        val text = bean.content?.text
        customView.findViewById<TextView>(R.id.eleme_text).text = if (text.isNullOrEmpty()) bean.desc else text
        customView.findViewById<View>(R.id.ll_remark).visibility = View.GONE
        customView.findViewById<View>(R.id.tv_push_button).visibility = View.GONE
        group.addMessageContentView(customView)
        return true
    }

    /** The product's card: its name, cover and price (IMProductMessageContent, as ChatMemberListFragment sends it). */
    @SuppressLint("InflateParams")
    private fun addProductView(group: ICustomMessageViewGroup, content: String): Boolean {
        val product = JsonUtils.instance.fromJson(content, IMProductMessageContent::class.java)
        val customView: View =
            LayoutInflater.from(WuKongApplication.instance).inflate(R.layout.item_product_message_layout, null)
        customView.findViewById<TextView>(R.id.title_text).text = product.name
        Glide.with(customView).load(product.cover).into(customView.findViewById<ImageView>(R.id.product_pic))
        customView.findViewById<TextView>(R.id.product_price).text = "¥${product.price}"
        customView.findViewById<View>(R.id.ll_remark).visibility = View.GONE
        customView.findViewById<View>(R.id.tv_push_button).visibility = View.GONE
        group.addMessageContentView(customView)
        return true
    }
}
