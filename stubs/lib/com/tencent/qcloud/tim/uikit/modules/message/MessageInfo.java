// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** A message as the chat list shows it: the SDK message and whether this user sent it. */
public class MessageInfo {

    private final V2TIMMessage timMessage;
    private final boolean self;

    MessageInfo(V2TIMMessage timMessage, boolean self) {
        this.timMessage = timMessage;
        this.self = self;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return self;
    }
}
