// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * The message list of a chat. No history can be loaded without the IM server, so the list stays
 * empty; the row settings (avatars, bubbles, custom drawing, clicks) are kept for rows it never gets.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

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

    /** The long-press menu of a message row; the list has no rows, so there is no menu to show. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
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
}
