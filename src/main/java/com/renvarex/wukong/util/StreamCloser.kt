/*
 * Closes each non-null argument in order, printing and swallowing IOException so one failure does
 * not stop the rest.
 */
package com.renvarex.wukong.util

import java.io.Closeable
import java.io.IOException

object StreamCloser {

  fun closeAll(vararg closeables: Closeable?) {
    closeables.forEach { c ->
      c ?: return@forEach
      try {
        c.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

}
