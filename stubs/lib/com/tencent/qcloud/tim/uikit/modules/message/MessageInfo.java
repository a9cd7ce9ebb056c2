// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** A message as the chat list shows it: the SDK message, whether this user sent it, and its text. */
public class MessageInfo {

    private final V2TIMMessage timMessage;

    MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /** What a list shows for it: the text, or "[自定义消息]" for a custom message (its description if any). */
    public String getExtra() {
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return timMessage.getTextElem().getText();
        }
        String description = timMessage.getCustomElem().getDescription();
        return description == null || description.isEmpty() ? "[自定义消息]" : description;
    }
}
