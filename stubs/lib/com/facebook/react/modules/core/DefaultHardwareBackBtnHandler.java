// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.modules.core;

/** The host's own back handling, used when JS does not take a back press. */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
