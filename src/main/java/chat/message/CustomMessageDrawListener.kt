/*
 * Hook for the chat message list. Only messages whose element has the custom type go to
 * CustomMessageDispatcher with their payload; every other message returns false.
 */
package chat.message

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class CustomMessageDrawListener : IOnCustomMessageDrawListener {
    override fun onDraw(group: ICustomMessageViewGroup, msg: MessageInfo): Boolean {
        if (msg.timMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            val customElem = msg.timMessage.customElem
            return CustomMessageDispatcher.instance.dispatch(group, customElem.data)
        }
        return false
    }
}
