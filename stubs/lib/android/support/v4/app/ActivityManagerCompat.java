// Stand-in for the support library's ActivityManagerCompat (com.android.support:support-compat, not served on
// Maven Central): Room 1.1.1 (android.arch.persistence.room:runtime, in the pom) calls isLowRamDevice when its
// builder picks the journal mode for MembersDatabase.
package android.support.v4.app;

import android.app.ActivityManager;

public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    public static boolean isLowRamDevice(ActivityManager activityManager) {
        return activityManager.isLowRamDevice();
    }
}
