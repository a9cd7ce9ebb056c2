// Stand-in for Umeng share (com.umeng.socialize, not served): host-service stand-in.
package com.umeng.socialize;

public class Config {

    /** Set by setMiniPreView(): mini programs would be shared in their preview version. */
    private static boolean miniPreView = false;

    private Config() {
    }

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
