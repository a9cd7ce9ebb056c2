// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK entry point. login() checks the user sig the backend issued (V2TIMStore.checkSig) and opens
 * the session; callbacks come on the main thread, as the SDK's do.
 */
public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The SDK's "not logged in" code. */
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /** Logs in when the sig is the service's for this user and not expired; else the service's error. */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        final V2TIMStore store = V2TIMStore.get();
        final int code = store.checkSig(userID, userSig);
        if (code == 0) {
            store.loginUser = userID;
            store.loginStatus = V2TIM_STATUS_LOGINED;
        }
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, code == V2TIMStore.ERR_USER_SIG_EXPIRED ? "userSig expired" : "userSig invalid");
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        V2TIMStore store = V2TIMStore.get();
        store.loginUser = "";
        store.loginStatus = V2TIM_STATUS_LOGOUT;
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public int getLoginStatus() {
        return V2TIMStore.get().loginStatus;
    }

    /** The logged-in user's id; empty while nobody is logged in. */
    public String getLoginUser() {
        return V2TIMStore.get().loginUser;
    }

    /** Saves the logged-in user's profile (nickname, avatar) on the service. */
    public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
        V2TIMStore store = V2TIMStore.get();
        if (store.loginStatus != V2TIM_STATUS_LOGINED) {
            answerNotLoggedIn(callback);
            return;
        }
        store.setProfile(store.loginUser, info);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean loggedIn() {
        return V2TIMStore.get().loginStatus == V2TIM_STATUS_LOGINED;
    }

    static void answerNotLoggedIn(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    static <T> void answerNotLoggedIn(final V2TIMValueCallback<T> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    static <T> void answer(final V2TIMValueCallback<T> callback, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }
}
