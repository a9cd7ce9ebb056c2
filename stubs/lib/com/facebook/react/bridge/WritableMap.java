// Stand-in for React Native (com.facebook.react, old architecture; not served): host-service stand-in.
// There is no JS engine here: no bundle runs; packages and native modules are still created.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putNull(String key);
}
