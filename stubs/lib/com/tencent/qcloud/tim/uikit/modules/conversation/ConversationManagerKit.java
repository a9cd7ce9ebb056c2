// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded conversations and the total unread count, keeps them in step with the IM
 * service (a new message or a read mark updates its row and moves it up), and tells the unread
 * watchers when the count changes. Clearing unread marks every conversation read on the service;
 * pinning and deleting act on the loaded list only, as the stand-in keeps no per-device settings.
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
        for (ConversationInfo info : new ArrayList<>(provider.getDataSource())) {
            if (info.getUnRead() > 0 && !info.isGroup()) {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(info.getId(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        }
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
        if (conversation.getLastMessage() != null) {
            info.setLastMessage(MessageInfoUtil.convertTIMMessage2MessageInfo(conversation.getLastMessage()));
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        return info;
    }

    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            for (V2TIMConversation conversation : conversationList) {
                provider.update(TIMConversation2ConversationInfo(conversation));
            }
            provider.sortByTop();
            updateUnreadTotal();
        }
    };

    void loadConversation(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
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
