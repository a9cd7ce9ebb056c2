// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of a conversation list; the adapter it is attached to is told of changes. */
public class ConversationProvider {

    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private ConversationListAdapter adapter;

    public void addConversations(List<ConversationInfo> conversations) {
        dataSource.addAll(conversations);
        notifyChanged();
    }

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Pinned rows first, otherwise in the order they came. */
    void sortByTop() {
        List<ConversationInfo> pinned = new ArrayList<>();
        List<ConversationInfo> others = new ArrayList<>();
        for (ConversationInfo info : dataSource) {
            (info.isTop() ? pinned : others).add(info);
        }
        dataSource.clear();
        dataSource.addAll(pinned);
        dataSource.addAll(others);
        notifyChanged();
    }

    void remove(ConversationInfo info) {
        dataSource.remove(info);
        notifyChanged();
    }

    int totalUnread() {
        int total = 0;
        for (ConversationInfo info : dataSource) {
            total += info.getUnRead();
        }
        return total;
    }

    void clearUnread() {
        for (ConversationInfo info : dataSource) {
            info.setUnRead(0);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
