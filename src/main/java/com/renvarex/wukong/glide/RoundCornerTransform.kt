/*
 * Glide transformation that rounds a bitmap's corners with a radius given in dp, converted to
 * pixels at transform time. equals, hashCode and the disk-cache key all depend on the radius, so
 * Glide caches each radius apart.
 */
package com.renvarex.wukong.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.renvarex.wukong.util.DensityUtil
import java.security.MessageDigest

/**
 * Rounds all four corners by radius dp.
 */
class RoundCornerTransform(private val radius: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored; the bitmap keeps its size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, DensityUtil.dp2px(radius))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For radius 8, the key bytes are the class ID followed by "8".
        messageDigest.update("$ID$radius".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is RoundCornerTransform && other.radius == radius

    override fun hashCode() = ID.hashCode() + radius

    companion object {
        private const val ID = "com.renvarex.wukong.glide.RoundCornerTransform"
    }
}
