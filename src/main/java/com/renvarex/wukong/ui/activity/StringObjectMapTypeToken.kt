/*
 * Subclassing Gson's TypeToken keeps the generic type HashMap<String, Any> available at runtime
 * despite erasure.
 */
package com.renvarex.wukong.ui.activity

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class StringObjectMapTypeToken : TypeToken<HashMap<String, Any>>()
