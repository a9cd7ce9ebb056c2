/*
 * Opens the photo preview screen from any Context by building one of `PhotoPreviewActivity`'s
 * intents and starting it. Every entry point is a companion function, so callers need no instance;
 * the launcher keeps no state.
 */
package com.renvarex.wukong.helper

import android.content.Context
import com.renvarex.wukong.widget.picture.photo.PhotoPreviewActivity

/** PermissionHelper is the name the stock and product screens use for [PhotoPreviewLauncher]. */
typealias PermissionHelper = PhotoPreviewLauncher

class PhotoPreviewLauncher {
    companion object PhotoPreviewLauncherHelper {
        /**
         * `position` selects the first image shown, and `savePath` is passed through to the screen
         * unchanged.
         */
        fun startPreview(
            context: Context,
            list: Array<String>,
            position: Int = 0,
            savePath: String = ""
        ) {
            context.run { startActivity(PhotoPreviewActivity.createIntent(this, position, savePath, list)) }
        }

        /**
         * The `titles` array goes into the intent alongside the image list.
         */
        fun startPreviewWithTitles(
            context: Context,
            list: Array<String>,
            titles: Array<String>,
            position: Int = 0,
            savePath: String = ""
        ) {
            context.run { startActivity(PhotoPreviewActivity.createIntentWithTitles(this, position, savePath, list, titles)) }
        }


        // The same call under the names the stock and product screens use.
        fun preview(context: Context, list: Array<String>, position: Int) = startPreview(context, list, position)

        /**
         * Despite its name, this requests no permissions; it opens the same preview as
         * `startPreview`.
         */
        fun requestPermissions(context: Context, list: Array<String>, position: Int) = startPreview(context, list, position)

        /**
         * This variant's intent carries `canLongClick` and has no `savePath`.
         */
        fun startPreviewWithFlag(context: Context, list: Array<String>, position: Int, canLongClick: Boolean) {
            context.run { startActivity(PhotoPreviewActivity.createIntentWithLongClick(this, position, list, canLongClick)) }
        }

    }

}
