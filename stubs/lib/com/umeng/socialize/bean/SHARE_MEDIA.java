// Stand-in for Umeng share (com.umeng.socialize, not served): host-service stand-in.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
