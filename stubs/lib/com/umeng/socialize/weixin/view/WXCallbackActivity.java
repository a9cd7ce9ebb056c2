// Stand-in for Umeng share's WeChat callback activity (com.umeng.socialize.weixin.view, not served):
// host-service stand-in. WeChat opens the app's wxapi.WXEntryActivity (a subclass) with its answer;
// Umeng would hand that answer to the share in flight. No share reaches WeChat here (ShareAction
// reports an error), so there is no share waiting for an answer: onReq/onResp just close the activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.umeng.weixin.umengwx.BaseReq;
import com.umeng.weixin.umengwx.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onReq(BaseReq req) {
        finish();
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
