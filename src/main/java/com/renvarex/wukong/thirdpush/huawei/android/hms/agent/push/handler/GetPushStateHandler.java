package com.renvarex.wukong.thirdpush.huawei.android.hms.agent.push.handler;

import com.renvarex.wukong.thirdpush.huawei.android.hms.agent.common.handler.ICallbackCode;

/**
 * 查询PUSH通道状态结果回调接口
 */
public interface GetPushStateHandler extends ICallbackCode {
}
