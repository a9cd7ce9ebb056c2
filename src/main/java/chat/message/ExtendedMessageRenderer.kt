package chat.message

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ContentBean
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

import utils.JsonUtils

/**
 * Renders the custom message types that CustomMessageRenderer leaves out (6, 12 and 13) as a
 * text card: the title, then the rich text, or the description when the message has no text.
 */
class ExtendedMessageRenderer {
    companion object {
        val instance = ExtendedMessageRenderer()
    }

    fun isSupportedType(type: Int): Boolean =
        when (type) {
            6, 12, 13 -> true
            else -> false
        }

    @SuppressLint("InflateParams")
    fun addCustomView(group: ICustomMessageViewGroup, type: Int, content: String): Boolean {
        if (!isSupportedType(type)) return false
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
}
