// Stand-in for OnePush (com.peng.one.push, not served): host-service stand-in. No push channel
// (Huawei, Xiaomi, vivo, ...) can be reached from here.
package com.peng.one.push.entity;

import java.io.Serializable;
import java.util.Map;

/** A push: a notification or a pass-through message, with its key/value payload. */
public class OnePushMsg implements Serializable {

    private final String msg;
    private final Map<String, String> keyValue;

    public OnePushMsg(String msg, Map<String, String> keyValue) {
        this.msg = msg;
        this.keyValue = keyValue;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getKeyValue() {
        return keyValue;
    }

    @Override
    public String toString() {
        return "OnePushMsg{msg='" + msg + "', keyValue=" + keyValue + "}";
    }
}
