/*
 * Lets Glide load plain string paths by resolving them against a fixed host before fetching. The
 * Factory, once registered with Glide, takes the registry's GlideUrl-to-InputStream loader and
 * wraps it. HostUrlLoader only rewrites the string, and the network fetch stays with that
 * delegate.
 */
package app.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class HostUrlLoader(
    concreteLoader: ModelLoader<GlideUrl, InputStream>,
    private val mHost: String
) :
    BaseGlideUrlLoader<String>(concreteLoader) {
    override fun getUrl(
        s: String,
        width: Int,
        height: Int,
        options: Options
    ): String {
        if (s.isEmpty()) {
            return ""
        }
        // Any string starting with http, https included, counts as absolute and passes through
        // unchanged.
        if (s.startsWith("http")) {
            return s
        }
        // Example: host h and path a.png give h/a.png, and host h/ gives the same, because a slash
        // is added only when the host lacks one.
        val sb = StringBuffer(mHost)
        if (!mHost.endsWith("/")) {
            sb.append("/")
        }
        sb.append(s)
        return sb.toString()
    }

    /**
     * Empty strings are declined here, so Glide does not route them to this loader.
     */
    override fun handles(s: String): Boolean {
        return s.isNotEmpty()
    }

    class Factory(private val host: String) :
        ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            val denominalLoader: ModelLoader<GlideUrl, InputStream> =
                multiFactory.build(GlideUrl::class.java, InputStream::class.java)
            return HostUrlLoader(denominalLoader, host)
        }

        override fun teardown() {}

    }
}
