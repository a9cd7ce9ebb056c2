// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;


/**
 * The profile fields the app sets: nickname and avatar.
 */
public class V2TIMUserFullInfo {
    private String nickname;
    private String faceUrl;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
