/*
 * Emits a named event to React Native JavaScript through the device event emitter, sending an
 * empty map when no payload is given.
 */
package com.renvarex.wukong.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * RN事件发射服务
 */
object RnEventEmitter {
    fun sendEvent(reactContext: ReactContext, eventName: String, map: WritableMap?) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, if (map == null) Arguments.createMap() else map)
    }
}
