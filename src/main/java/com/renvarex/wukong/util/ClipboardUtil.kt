/*
 * Holds two unrelated helpers: one puts plain text on the system clipboard through the
 * application's clipboard service, the other turns a byte count into a two-decimal size string
 * with a unit.
 */
package com.renvarex.wukong.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.renvarex.wukong.WuKongApplication
import java.text.DecimalFormat

object ClipboardUtil {

    fun copyToClipboard(label: CharSequence, content: CharSequence) {
        val clipboardManager = WuKongApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label,content)
        clipboardManager.setPrimaryClip(clipData)
    }

    fun formatFileSize(fileS: Long): String {
        val df = DecimalFormat("0.00")
        val fileSizeString: String
        val kb = fileS/1024.0
        val mb = kb/1024.0
        val gb = mb/1024.0
        val tb = gb/1024.0
        // Picks the largest unit whose value is strictly above 1, at 1024 per step: 1536 gives
        // "1.50 KB", while exactly 1024 gives "1024.00 Bytes".
        when {
            tb>1 -> {
                fileSizeString = df.format(tb) + " TB"
            }
            gb>1 -> {
                fileSizeString = df.format(gb) + " GB"
            }
            mb>1 -> {
                fileSizeString = df.format(mb) + " MB"
            }
            kb>1 -> {
                fileSizeString = df.format(kb) + " KB"
            }
            else -> {
                fileSizeString = df.format(fileS) + " Bytes"
            }
        }
        return fileSizeString
    }

}
