// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Draws custom messages; answers whether it drew the message. */
public interface IOnCustomMessageDrawListener {

    boolean onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
