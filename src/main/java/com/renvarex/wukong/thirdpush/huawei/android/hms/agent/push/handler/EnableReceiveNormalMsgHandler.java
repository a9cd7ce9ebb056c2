package com.renvarex.wukong.thirdpush.huawei.android.hms.agent.push.handler;

import com.renvarex.wukong.thirdpush.huawei.android.hms.agent.common.handler.ICallbackCode;

/**
 * 允许接收透传消息结果回调接口
 */
public interface EnableReceiveNormalMsgHandler extends ICallbackCode {
}
