// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

    /** Pinned rows first, then by their last message, the latest first. */
    void sortByTop() {
        List<ConversationInfo> pinned = new ArrayList<>();
        List<ConversationInfo> others = new ArrayList<>();
        for (ConversationInfo info : dataSource) {
            (info.isTop() ? pinned : others).add(info);
        }
        Comparator<ConversationInfo> latestFirst = new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        };
        Collections.sort(pinned, latestFirst);
        Collections.sort(others, latestFirst);
        dataSource.clear();
        dataSource.addAll(pinned);
        dataSource.addAll(others);
        notifyChanged();
    }

    /** Replaces the row of the same conversation (keeping its pin), or adds it. */
    void update(ConversationInfo changed) {
        for (int i = 0; i < dataSource.size(); i++) {
            ConversationInfo row = dataSource.get(i);
            if (row.getId().equals(changed.getId()) && row.isGroup() == changed.isGroup()) {
                changed.setTop(row.isTop());
                dataSource.set(i, changed);
                return;
            }
        }
        dataSource.add(changed);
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
