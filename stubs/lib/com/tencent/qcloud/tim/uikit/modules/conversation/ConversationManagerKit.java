// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded conversations and the total unread count, and tells the unread watchers when
 * that count changes. Pinning, deleting and clearing unread act on the loaded list only: the IM
 * server can't be reached to store them.
 */
public class ConversationManagerKit {

    public interface MessageUnreadWatcher {

        void updateUnread(int count);
    }

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private ConversationProvider provider = new ConversationProvider();
    private int unreadTotal;

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public void clearUnRead() {
        provider.clearUnread();
        updateUnreadTotal();
    }

    public ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setType(conversation.getType());
        info.setGroup(group);
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(conversation.getShowName());
        info.setUnRead(conversation.getUnreadCount());
        return info;
    }

    void loadConversation(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, 100,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<ConversationInfo> infos = new ArrayList<>();
                        for (V2TIMConversation conversation : result.getConversationList()) {
                            infos.add(TIMConversation2ConversationInfo(conversation));
                        }
                        provider = new ConversationProvider();
                        provider.addConversations(infos);
                        provider.sortByTop();
                        updateUnreadTotal();
                        callBack.onSuccess(provider);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError("ConversationManagerKit", code, desc);
                    }
                });
    }

    void setConversationTop(ConversationInfo info) {
        info.setTop(!info.isTop());
        provider.sortByTop();
    }

    void deleteConversation(ConversationInfo info) {
        provider.remove(info);
        updateUnreadTotal();
    }

    private void updateUnreadTotal() {
        unreadTotal = provider.totalUnread();
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
            watcher.updateUnread(unreadTotal);
        }
    }
}
