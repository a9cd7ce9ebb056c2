// Stand-in for OnePush (com.peng.one.push, not served): host-service stand-in. No push channel
// (Huawei, Xiaomi, vivo, ...) can be reached from here.
// init() finds no push platform to offer the listener, so register() has nothing to register with.
package com.peng.one.push;

import android.app.Application;
import android.util.Log;

import com.peng.one.push.listener.OnOnePushRegisterListener;

public class OnePush {

    private static final String TAG = "OnePush";

    private static Application application;
    private static OnOnePushRegisterListener registerListener;

    private OnePush() {
    }

    public static void init(Application app, OnOnePushRegisterListener listener) {
        application = app;
        registerListener = listener;
    }

    public static void register() {
        Log.i(TAG, "no push platform available: nothing registered");
    }
}
