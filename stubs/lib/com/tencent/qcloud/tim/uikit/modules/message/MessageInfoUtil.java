// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    private MessageInfoUtil() {
    }

    /** A custom message from this user; data is the app's payload (a null payload becomes empty). */
    public static MessageInfo buildCustomMessage(String data, String description, byte[] extension) {
        byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(bytes, description, extension);
        return new MessageInfo(message);
    }

    /** A text message from this user (what the input bar sends). */
    public static MessageInfo buildTextMessage(String text) {
        return new MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A message the service holds, as a list row shows it. */
    public static MessageInfo convertTIMMessage2MessageInfo(V2TIMMessage message) {
        return message == null ? null : new MessageInfo(message);
    }
}
