// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat screen: title bar, message list and input bar, top to bottom. setChatInfo loads the
 * conversation's history from the IM service; a message sent (from the input bar or by the app)
 * goes to the chat's peer and joins the list once the service took it.
 */
public class ChatLayout extends LinearLayout {

    /** How many of the latest messages a chat shows when it opens. */
    private static final int HISTORY_COUNT = 20;

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The default behaviour: the title bar's left icon closes the screen; the input bar sends here. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Shows the chat's name and loads its latest messages. */
    public void setChatInfo(final ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(info == null ? "" : info.getChatName());
        if (info == null) {
            return;
        }
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(info.getId(), HISTORY_COUNT, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> list) {
                        if (chatInfo != info) {
                            return;
                        }
                        List<MessageInfo> rows = new ArrayList<>();
                        for (V2TIMMessage message : list) {
                            rows.add(MessageInfoUtil.convertTIMMessage2MessageInfo(message));
                        }
                        messageLayout.setMessages(rows);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getContext(), "加载消息失败：" + desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Sends to the chat's peer; once the service took it, it shows at the end of the list. */
    public void sendMessage(final MessageInfo message, boolean retry) {
        if (chatInfo == null) {
            return;
        }
        final ChatInfo info = chatInfo;
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), info.getId(), null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (chatInfo == info) {
                            messageLayout.addMessage(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getContext(), "发送失败：" + desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void exitChat() {
        chatInfo = null;
    }
}
