// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A ViewManager for views that hold React children. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
