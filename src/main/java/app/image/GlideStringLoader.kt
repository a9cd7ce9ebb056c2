/*
 * Lets Glide read a string model straight from a local file when the string is an absolute path to
 * an existing file, and leaves other strings to Glide's other loaders. GlideStringLoaderFactory
 * builds the loader. buildLoadData keys the cache by the path string itself and hands Glide a
 * FileFetcher. The FileFetcher opens the file stream in loadData and closes it in cleanup.
 */
package app.image

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Loads image strings that are paths of files on the device (saved posters, picked photos), which
 * must not be joined to the resource host like the backend's relative paths.
 */
class GlideStringLoader : ModelLoader<String, InputStream> {

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), FileFetcher(File(model)))

    /**
     * Returns false for relative strings and for paths that are missing or are directories, so
     * Glide tries its other loaders for them.
     */
    override fun handles(model: String): Boolean = model.startsWith("/") && File(model).isFile

    private class FileFetcher(private val file: File) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                // The stream is kept so cleanup can close it after Glide has read it. A failure to
                // open the file goes to onLoadFailed instead.
                stream = FileInputStream(file).also { callback.onDataReady(it) }
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }

    class GlideStringLoaderFactory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> = GlideStringLoader()

        override fun teardown() {}
    }
}
