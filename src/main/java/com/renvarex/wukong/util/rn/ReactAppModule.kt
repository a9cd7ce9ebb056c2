package com.renvarex.wukong.util.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The app's native module for its React Native pages, registered by ReactNativePackage under the
 * name the pages reach it by.
 */
class ReactAppModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "ReactAppModule"
}
