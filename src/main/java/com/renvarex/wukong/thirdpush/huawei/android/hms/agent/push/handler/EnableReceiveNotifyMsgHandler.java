package com.renvarex.wukong.thirdpush.huawei.android.hms.agent.push.handler;

import com.renvarex.wukong.thirdpush.huawei.android.hms.agent.common.handler.ICallbackCode;

/**
 * 允许接收通知消息结果回调接口
 */
public interface EnableReceiveNotifyMsgHandler extends ICallbackCode {
}
