package app.naming

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Names the local copy of a remote file: the MD5 of its URL, keeping the URL's extension, so the
 * same URL always maps to the same file.
 */
class UrlFileNamer {
    fun generate(url: String): String {
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(url.toByteArray())).toString(16).padStart(32, '0')
        val path = url.substringBefore('?').substringAfterLast('/')
        val extension = path.substringAfterLast('.', "")
        return if (extension.isEmpty() || extension.length > 4) md5 else "$md5.$extension"
    }

    fun fileName(url: String) = generate(url)

    fun getFileName(url: String) = generate(url)
}
