// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** The logged-in user's conversations, latest first, a page of count from nextSeq (an index here). */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (!V2TIMManager.loggedIn()) {
            V2TIMManager.answerNotLoggedIn(callback);
            return;
        }
        List<V2TIMConversation> all = V2TIMStore.get().conversations();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        V2TIMManager.answer(callback, new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMStore.get().addConversationListener(listener);
    }
}
