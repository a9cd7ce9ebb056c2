// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Draws custom messages; answers whether it drew the message. */
public interface IOnCustomMessageDrawListener {

    boolean onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
