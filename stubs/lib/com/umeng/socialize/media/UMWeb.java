// Stand-in for Umeng share (com.umeng.socialize.media, not served): host-service stand-in.
// A web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
