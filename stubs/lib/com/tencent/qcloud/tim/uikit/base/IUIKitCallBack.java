// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in, which plays the IM service in memory: the layouts list its
// conversations and messages and send through it.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
