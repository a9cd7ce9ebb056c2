/*
 * Builds a WebView whose context, on API 21 and 22 only, is replaced by one created from an empty
 * Configuration.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Every other API level gets the caller's context unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
