// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM server can't be reached: nobody is logged in.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    /** Builds the message locally, as the SDK does; sending it is another step. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(new V2TIMCustomElem(data, description, extension));
    }

    /** Needs a logged-in session: answers "not logged in". */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.answerNotLoggedIn(callback);
    }

    /** Needs a logged-in session: answers "not logged in". */
    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.answerNotLoggedIn(callback);
    }
}
