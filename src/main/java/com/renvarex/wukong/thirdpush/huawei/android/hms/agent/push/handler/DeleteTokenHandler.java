package com.renvarex.wukong.thirdpush.huawei.android.hms.agent.push.handler;

import com.renvarex.wukong.thirdpush.huawei.android.hms.agent.common.handler.ICallbackCode;

/**
 * 删除Token结果回调接口
 */
public interface DeleteTokenHandler extends ICallbackCode {
}
