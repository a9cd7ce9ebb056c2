// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

import java.util.List;

/** One page of the conversation list. */
public class V2TIMConversationResult {

    private final List<V2TIMConversation> conversationList;

    V2TIMConversationResult(List<V2TIMConversation> conversationList) {
        this.conversationList = conversationList;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
