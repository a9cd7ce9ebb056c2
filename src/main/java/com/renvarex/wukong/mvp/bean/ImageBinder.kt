/*
 * Carries a Bitmap inside a Binder, usable wherever an IBinder is accepted.
 */
package com.renvarex.wukong.mvp.bean

import android.graphics.Bitmap
import android.os.Binder

class ImageBinder(val bitmap: Bitmap): Binder()
