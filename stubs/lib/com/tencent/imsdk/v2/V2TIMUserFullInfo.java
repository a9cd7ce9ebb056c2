// Stand-in for the Tencent IM SDK (V2TIM, native code that can't run here): a host-service stand-in.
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
