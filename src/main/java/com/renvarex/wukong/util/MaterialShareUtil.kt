/*
 * Each share call turns every file path into a content URI through FileProvider under one
 * authority, puts it in a send intent that grants the receiver read access, and opens the system
 * chooser. A null activity makes the share calls do nothing. The handle methods forward their
 * arguments unchanged to the share methods.
 */
package com.renvarex.wukong.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Copies material text and hands saved material pictures and videos to the system share sheet.
 */
object MaterialShareUtil {

    /**
     * Must equal the provider authority declared for this app, or getUriForFile throws for every
     * path.
     */
    private const val AUTHORITY = "com.renvarex.wukong.wuKongFileProvider"

    fun copyText(context: Context, text: String?) {
        // A null text puts an empty string on the clipboard.
        ClipboardUtil.copyToClipboard("material", text ?: "")
    }

    fun shareImages(activity: Activity?, paths: List<String>) {
        activity ?: return
        // Built as an ArrayList because putParcelableArrayListExtra takes one. An empty path list
        // still opens the chooser.
        val uris = ArrayList<Uri>(paths.map { uriOf(activity, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun shareVideo(activity: Activity?, path: String) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, uriOf(activity, path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun handleSavedImages(activity: Activity?, paths: List<String>) = shareImages(activity, paths)

    fun handleSavedVideo(activity: Activity?, path: String) = shareVideo(activity, path)

    fun handleExistingVideo(activity: Activity?, path: String) = shareVideo(activity, path)

    private fun uriOf(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, AUTHORITY, File(path))
}
