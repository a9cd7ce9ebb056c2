// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/** The list part of ConversationLayout. */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {

        void onItemClick(View view, int position, ConversationInfo info);
    }

    /** Called as each row is bound, so the app can add its own handling to the row view. */
    public interface OnItemBindViewListener {

        void onBindView(View view, int position, ConversationInfo info);
    }

    private final ConversationListAdapter listAdapter = new ConversationListAdapter();

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(listAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listAdapter.setOnItemClickListener(listener);
    }

    public void setOnItemBindViewListener(OnItemBindViewListener listener) {
        listAdapter.setOnItemBindViewListener(listener);
    }

    ConversationListAdapter getListAdapter() {
        return listAdapter;
    }
}
