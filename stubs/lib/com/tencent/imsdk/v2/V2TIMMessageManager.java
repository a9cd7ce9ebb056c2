// Stand-in for the Tencent IM SDK V2TIM API (com.tencent.imsdk:imsdk 5.1.62 is served, but it loads
// libImSDK.so and calls into it from getLoginUser() and every list/login call, which fails on a JVM
// under Robolectric): host-service stand-in. The IM service is played in memory by V2TIMStore.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    /** Builds the message locally, as the SDK does; sending it is another step. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(new V2TIMCustomElem(data, description, extension));
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text));
    }

    /** Sends a message to a user (one-to-one; there are no groups here): it joins their conversation. */
    public void sendMessage(final V2TIMMessage message, String receiver, String groupID,
            final V2TIMValueCallback<V2TIMMessage> callback) {
        if (!V2TIMManager.loggedIn() || receiver == null || receiver.isEmpty()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.answerNotLoggedIn(callback);
            return;
        }
        V2TIMStore store = V2TIMStore.get();
        V2TIMManager.answer(callback, store.store(message, store.loginUser, receiver, 0));
    }

    /** The messages with a user, up to count before lastMsg (null: the latest), oldest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
            final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.loggedIn()) {
            V2TIMManager.answerNotLoggedIn(callback);
            return;
        }
        List<V2TIMMessage> all = V2TIMStore.get().history(userID);
        int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
        V2TIMManager.answer(callback, new ArrayList<>(all.subList(Math.max(0, end - count), end)));
    }

    /** Marks what the user sent to the logged-in user as read: the conversation's unread count clears. */
    public void markC2CMessageAsRead(String userID, final V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn()) {
            V2TIMManager.answerNotLoggedIn(callback);
            return;
        }
        V2TIMStore.get().markRead(userID);
        V2TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** There are no groups here: a group the user is not in can't be marked. */
    public void markGroupMessageAsRead(String groupID, final V2TIMCallback callback) {
        if (!V2TIMManager.loggedIn()) {
            V2TIMManager.answerNotLoggedIn(callback);
            return;
        }
        V2TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(V2TIMStore.ERR_NOT_GROUP_MEMBER, "not a member of the group");
            }
        });
    }
}
