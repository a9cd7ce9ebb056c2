// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

/** The user the service staff see: an id and a JSON array of profile entries. */
public class YSFUserInfo {

    public String userId;
    public String data;
}
