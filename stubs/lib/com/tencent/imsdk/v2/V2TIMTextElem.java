// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

/** The content of a text message. */
public class V2TIMTextElem {

    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
