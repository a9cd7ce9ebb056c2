/*
 * Pairs an action with a map whose keys and values may be null; serializing needs a serializable
 * map instance.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

class FlutterCommandBean(var action: String, var data: Map<Any?, Any?>) : Serializable {

}
