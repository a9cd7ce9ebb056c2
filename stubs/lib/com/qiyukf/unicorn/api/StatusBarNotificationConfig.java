// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

import android.app.Activity;

/** How incoming service messages are notified: the small icon, and the activity a tap opens. */
public class StatusBarNotificationConfig {

    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
