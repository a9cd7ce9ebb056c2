package com.renvarex.wukong.thirdpush.huawei.android.hms.agent.common.handler;

/**
 * 回调接口：返回 HMS 接口调用的结果码
 */
public interface ICallbackCode {
    /**
     * @param rst 结果码
     */
    void onResult(int rst);
}
