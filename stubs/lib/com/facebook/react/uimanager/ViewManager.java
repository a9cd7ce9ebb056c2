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

    /**
     * The host's entry point: the view for one JS component, made by the manager (the real second parameter is a
     * JSResponderHandler for JS touch handling; there is no JS here, so it is taken and not used).
     */
    public final T createView(ThemedReactContext reactContext, Object jsResponderHandler) {
        return createViewInstance(reactContext);
    }
}
