// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
// init() can't connect, so the SDK never counts as initialised: isInit() answers false (the app then
// says the service is unavailable), setUserInfo answers onFailed, openServiceActivity opens no window
// but says the service is not available, and there are never unread service messages.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    /** The answer given to requests that need the server. */
    private static final int CODE_UNAVAILABLE = 408;

    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    private Unicorn() {
    }

    /** Keeps the options and image loader; answers false, as the service can't be reached. */
    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return false;
    }

    public static boolean isInit() {
        return false;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo, final RequestCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(CODE_UNAVAILABLE);
                }
            });
        }
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + ": customer service not available", Toast.LENGTH_SHORT).show();
    }

    public static int getUnreadCount() {
        return 0;
    }

    /** Adds (add true) or removes the listener; the count never changes here, so it is never called. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }
}
