// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.bridge;

public interface NativeModule {

    /** The name JS knows the module by. */
    String getName();
}
