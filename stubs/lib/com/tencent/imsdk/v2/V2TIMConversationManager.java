// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM server can't be reached: nobody is logged in.
package com.tencent.imsdk.v2;

import java.util.ArrayList;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** No conversation is held offline: every page is empty. */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new V2TIMConversationResult(new ArrayList<V2TIMConversation>()));
            }
        });
    }
}
