// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat, oldest first: the peer's messages on the left (avatar, bubble), the
 * user's on the right. A custom message is drawn by the custom draw listener; one it does not draw
 * shows as "[自定义消息]". Tapping the avatar or long-pressing a bubble reports to the item listener,
 * with the row's position counted as in TUIKit's list, whose first row is its loading header.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private int[] avatarSize;
    private int avatarRadius;
    private boolean leftAvatarVisible = true;
    private Drawable leftBubble;
    private String leftAvatarUrl;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    /** The chat's messages (ChatLayout loads them from the service), oldest first. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToEnd();
    }

    public void addMessage(MessageInfo message) {
        messages.add(message);
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    public void scrollToEnd() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The long-press menu of a message row: the stand-in's rows offer no copy/delete/revoke actions. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public int[] getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(int[] size) {
        avatarSize = size;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    /**
     * In this stub the radius is only stored and no row reads it, so avatars stay square, unlike
     * TUIKit, which rounds each row's avatar by this radius.
     */
    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setLeftAvatarVisible(boolean visible) {
        leftAvatarVisible = visible;
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
    }

    public void setLeftAvatarUrl(String url) {
        leftAvatarUrl = url;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The bubble: the draw listener puts a custom message's view in it. */
    private static final class Bubble extends FrameLayout implements ICustomMessageViewGroup {

        Bubble(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view) {
            addView(view);
        }
    }

    private static final class RowHolder extends ViewHolder {

        final LinearLayout row;

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    private final class RowAdapter extends Adapter<RowHolder> {

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = dp(8);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            final MessageInfo info = messages.get(position);
            LinearLayout row = holder.row;
            row.removeAllViews();
            boolean self = info.isSelf();
            row.setGravity(self ? Gravity.END : Gravity.START);
            // Only avatarSize[0] is read, as a dp value used for both width and height, and 38 is
            // used when no size was set, whereas TUIKit takes the width from index 0 and the
            // height from index 1.
            int size = dp(avatarSize == null ? 38 : avatarSize[0]);
            // The avatar here is a plain light-grey box that never loads the sender's face URL,
            // unlike TUIKit, which loads that image into the row's avatar.
            ImageView avatar = new ImageView(row.getContext());
            avatar.setBackgroundColor(Color.LTGRAY);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (onItemClickListener != null && at != NO_POSITION) {
                        onItemClickListener.onUserIconClick(v, at + 1, messages.get(at));
                    }
                }
            });
            Bubble bubble = new Bubble(row.getContext());
            int padding = dp(8);
            bubble.setPadding(padding, padding, padding, padding);
            if (!self && leftBubble != null) {
                bubble.setBackground(leftBubble);
            } else {
                bubble.setBackgroundColor(self ? 0xFF9EEA6A : Color.WHITE);
            }
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (onItemClickListener != null && at != NO_POSITION) {
                        onItemClickListener.onMessageLongClick(v, at + 1, messages.get(at));
                    }
                    return true;
                }
            });
            V2TIMMessage message = info.getTimMessage();
            boolean drawn = message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                    && onCustomMessageDrawListener != null && onCustomMessageDrawListener.onDraw(bubble, info);
            if (!drawn) {
                TextView text = new TextView(row.getContext());
                text.setText(info.getExtra());
                bubble.addView(text);
            }
            int margin = dp(8);
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (self) {
                bubbleParams.rightMargin = margin;
                row.addView(bubble, bubbleParams);
                row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            } else {
                bubbleParams.leftMargin = margin;
                if (leftAvatarVisible) row.addView(avatar, new LinearLayout.LayoutParams(size, size));
                row.addView(bubble, bubbleParams);
            }
        }
    }
}
