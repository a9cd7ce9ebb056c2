// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.bridge;

import android.content.Context;

/** The ReactContext over the application context, handed to packages and native modules. */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
