package com.renvarex.wukong.helper

import android.content.Context
import com.renvarex.wukong.widget.picture.photo.PhotoPreviewActivity

class PhotoPreviewLauncher {
    companion object PhotoPreviewLauncherHelper {
        fun startPreview(
            context: Context,
            list: Array<String>,
            position: Int = 0,
            savePath: String = ""
        ) {
            context.run { startActivity(PhotoPreviewActivity.createIntent(this, position, savePath, list)) }
        }

        fun startPreviewWithTitles(
            context: Context,
            list: Array<String>,
            titles: Array<String>,
            position: Int = 0,
            savePath: String = ""
        ) {
            context.run { startActivity(PhotoPreviewActivity.createIntentWithTitles(this, position, savePath, list, titles)) }
        }


        fun startPreviewWithFlag(context: Context, list: Array<String>, position: Int, canLongClick: Boolean) {
            context.run { startActivity(PhotoPreviewActivity.createIntentWithLongClick(this, position, list, canLongClick)) }
        }

    }

}
