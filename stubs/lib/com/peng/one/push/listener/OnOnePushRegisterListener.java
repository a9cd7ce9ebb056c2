// Stand-in for OnePush (com.peng.one.push, not served): host-service stand-in. No push channel
// (Huawei, Xiaomi, vivo, ...) can be reached from here.
package com.peng.one.push.listener;

/** Asked for each push platform whether the app registers with it. */
public interface OnOnePushRegisterListener {

    boolean onRegisterPush(int platformCode, String platformName);
}
