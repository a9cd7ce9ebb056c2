// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

/** A message: a text or a custom element, with what the service stamps on it once sent. */
public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private final int elemType;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    long seq;
    String sender = "";
    String receiver = "";
    long timestamp;
    String nickName;
    String faceUrl;
    int status = V2TIM_MSG_STATUS_SENDING;

    V2TIMMessage(V2TIMCustomElem customElem) {
        this.elemType = V2TIM_ELEM_TYPE_CUSTOM;
        this.textElem = null;
        this.customElem = customElem;
    }

    V2TIMMessage(V2TIMTextElem textElem) {
        this.elemType = V2TIM_ELEM_TYPE_TEXT;
        this.textElem = textElem;
        this.customElem = null;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getSender() {
        return sender;
    }

    /** The other side of the one-to-one chat, as the logged-in user sees it. */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Seconds since the epoch, set when the service took the message. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    /** Whether the logged-in user sent it (a message not yet sent is the user's own). */
    public boolean isSelf() {
        return sender.isEmpty() || sender.equals(V2TIMStore.get().loginUser);
    }
}
