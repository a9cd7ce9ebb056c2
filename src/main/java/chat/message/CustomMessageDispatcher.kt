/*
 * Turns the raw bytes of a custom message into a view. The bytes are read as UTF-8 JSON into a
 * CustomMessageBean. Its type then picks a renderer, trying CustomMessageRenderer first and
 * ExtendedMessageRenderer second.
 */
package chat.message

import com.renvarex.wukong.mvp.bean.CustomMessageBean
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

import utils.JsonUtils

class CustomMessageDispatcher {
    companion object {
        val instance = CustomMessageDispatcher()
    }

    fun dispatch(parent: ICustomMessageViewGroup, data: ByteArray): Boolean {
        return try {
            val customStr = String(data)
            val customBean = JsonUtils.instance.fromJson(
                customStr,
                CustomMessageBean::class.java
            )
            val type = customBean.type
            val content = customBean.content
            when {
                CustomMessageRenderer.instance.isSupportedType(type) -> CustomMessageRenderer.instance.addCustomView(parent, type, content)
                ExtendedMessageRenderer.instance.isSupportedType(type) -> ExtendedMessageRenderer.instance.addCustomView(parent, type, content)
                else -> false
            }
        } catch (e: Throwable) {
            // Any failure, such as malformed JSON or an exception thrown while building a view, is
            // reported as false, meaning the message was not drawn.
            false
        }
    }
}
