// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM server can't be reached: nobody is logged in.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK entry point. login() answers "IM not available" and the status stays LOGOUT; callbacks
 * come on the main thread, as the SDK's do.
 */
public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The SDK's "not initialized" code: the native SDK can't be loaded here. */
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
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

    public void login(String userID, String userSig, final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_SDK_NOT_INITIALIZED, "IM not available");
            }
        });
    }

    /** Nobody is logged in, so the session is already in the state a logout leaves. */
    public void logout(final V2TIMCallback callback) {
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
        return V2TIM_STATUS_LOGOUT;
    }

    /** The logged-in user's id: empty, as nobody is logged in. */
    public String getLoginUser() {
        return "";
    }

    /** The profile can't be saved while nobody is logged in. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        answerNotLoggedIn(callback);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void answerNotLoggedIn(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in: IM not available");
            }
        });
    }
}
