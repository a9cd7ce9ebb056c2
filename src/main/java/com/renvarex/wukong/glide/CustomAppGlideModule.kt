/*
 * Sets up the app's Glide configuration: a fixed-size memory cache and two custom
 * String-to-InputStream loaders that are tried before Glide's defaults.
 */
package com.renvarex.wukong.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.renvarex.wukong.WuKongApplication
import com.bumptech.glide.load.engine.cache.LruResourceCache
import app.image.GlideStringLoader
import app.image.HostUrlLoader
import java.io.InputStream

@GlideModule
class CustomAppGlideModule : com.bumptech.glide.module.AppGlideModule() {
    /**
     * The cache size is 10485760 bytes, which is 10 × 1024 × 1024, or 10 MiB.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 缓存大小10MB
        builder.setMemoryCache(LruResourceCache(10485760L))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The host is read only once, when Glide initializes, so later changes to globalConfig do
        // not reach the loader.
        val resourceHost = WuKongApplication.instance.globalConfig.let { if (it == null) "" else it.resourceHost }
        registry.prepend(String::class.java, InputStream::class.java, HostUrlLoader.Factory(resourceHost))
        // prepend puts a loader at the front of the list, so this one, added last, is tried before
        // HostUrlLoader.
        registry.prepend(String::class.java, InputStream::class.java, GlideStringLoader.GlideStringLoaderFactory())
    }

    /**
     * Glide modules declared in the manifest are not scanned.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}
