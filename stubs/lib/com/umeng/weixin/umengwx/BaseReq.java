// Stand-in for Umeng share's bundled WeChat types (com.umeng.weixin.umengwx, not served): host-service
// stand-in. A request that WeChat sends to the app; WXCallbackActivity.onReq handles it.
package com.umeng.weixin.umengwx;

public abstract class BaseReq {
}
