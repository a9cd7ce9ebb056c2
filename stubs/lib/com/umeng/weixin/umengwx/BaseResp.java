// Stand-in for Umeng share's bundled WeChat types (com.umeng.weixin.umengwx, not served): host-service
// stand-in. WeChat's answer to a share or login; WXCallbackActivity.onResp handles it.
package com.umeng.weixin.umengwx;

public abstract class BaseResp {
}
