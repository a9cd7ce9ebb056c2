// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM server can't be reached: nobody is logged in.
package com.tencent.imsdk.v2;

/** A message; the stand-in only builds custom messages (V2TIMMessageManager.createCustomMessage). */
public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final int elemType;
    private final V2TIMCustomElem customElem;

    V2TIMMessage(V2TIMCustomElem customElem) {
        this.elemType = V2TIM_ELEM_TYPE_CUSTOM;
        this.customElem = customElem;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
