// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

/** Look of the service window. */
public class UICustomization {

    /** Avatar (url) shown beside the user's own messages. */
    public String rightAvatar;
}
