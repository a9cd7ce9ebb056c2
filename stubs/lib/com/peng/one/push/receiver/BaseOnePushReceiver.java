// Stand-in for OnePush (com.peng.one.push, not served): host-service stand-in. No push channel
// (Huawei, Xiaomi, vivo, ...) can be reached from here.
// The app's receiver subclasses this; a broadcast with one of the ACTION_* actions and the push (or
// command) in EXTRA_DATA is handed to the matching method.
package com.peng.one.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;

public abstract class BaseOnePushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_NOTIFICATION = "com.peng.one.push.ACTION_RECEIVE_NOTIFICATION";
    public static final String ACTION_RECEIVE_NOTIFICATION_CLICK = "com.peng.one.push.ACTION_RECEIVE_NOTIFICATION_CLICK";
    public static final String ACTION_RECEIVE_MESSAGE = "com.peng.one.push.ACTION_RECEIVE_MESSAGE";
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "com.peng.one.push.ACTION_RECEIVE_COMMAND_RESULT";
    public static final String EXTRA_DATA = "com.peng.one.push.EXTRA_DATA";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_COMMAND_RESULT.equals(action)) {
            onCommandResult(context, (OnePushCommand) intent.getSerializableExtra(EXTRA_DATA));
            return;
        }
        OnePushMsg message = (OnePushMsg) intent.getSerializableExtra(EXTRA_DATA);
        if (ACTION_RECEIVE_NOTIFICATION.equals(action)) {
            onReceiveNotification(context, message);
        } else if (ACTION_RECEIVE_NOTIFICATION_CLICK.equals(action)) {
            onReceiveNotificationClick(context, message);
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            onReceiveMessage(context, message);
        }
    }

    /** A notification was shown; the platform shows it itself, nothing more to do by default. */
    public void onReceiveNotification(Context context, OnePushMsg msg) {
    }

    public abstract void onReceiveNotificationClick(Context context, OnePushMsg msg);

    public abstract void onReceiveMessage(Context context, OnePushMsg msg);

    public abstract void onCommandResult(Context context, OnePushCommand command);
}
