// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.uimanager;

import android.view.View;

/** A ViewManager for views without React children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
