// Stand-in for SoLoader (com.facebook.soloader), the native-library loader of React Native: part of the
// React Native host stand-in. The served SoLoader reads the device's native library folder, which this
// host has none of; React Native here runs no native code, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
