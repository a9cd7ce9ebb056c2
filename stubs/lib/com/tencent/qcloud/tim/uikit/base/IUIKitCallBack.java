// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, a source module, not served): host-service
// stand-in over the V2TIM stand-in. The IM server can't be reached: plain views, empty lists.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
