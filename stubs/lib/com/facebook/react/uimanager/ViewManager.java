// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
// Views are created for JS components; without a JS engine no component asks for one.
package com.facebook.react.uimanager;

import android.view.View;

/** Creates the native view of one JS component type. */
public abstract class ViewManager<T extends View, C> {

    /** The component name JS uses. */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
