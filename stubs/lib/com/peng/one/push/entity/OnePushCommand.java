// Stand-in for OnePush (com.peng.one.push, not served): host-service stand-in. No push channel
// (Huawei, Xiaomi, vivo, ...) can be reached from here.
package com.peng.one.push.entity;

import java.io.Serializable;

/** The result of a push command (register, ...): its type and result code. */
public class OnePushCommand implements Serializable {

    private final int type;
    private final int resultCode;

    public OnePushCommand(int type, int resultCode) {
        this.type = type;
        this.resultCode = resultCode;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OnePushCommand{type=" + type + ", resultCode=" + resultCode + "}";
    }
}
