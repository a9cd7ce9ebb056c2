/*
 * Makes a list item that, when tapped, uses PhotoSourceDialog to ask whether to pick from the
 * album or take a photo, then launches PictureSelector for a result. The album picker uses request
 * code 34 and the camera uses 17, so the hosting Activity receives the chosen images under those
 * codes. Compression is off in both paths.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog

class ImageSelectHolder(
    itemView: View,
    val imgPathList: ArrayList<String>
) : RecyclerView.ViewHolder(itemView) {
    private var textView: TextView? = null

    init {
        // Looked up once from tips_tv; setText does nothing if the layout lacks that view.
        textView = itemView.findViewById(R.id.tips_tv)

        itemView.setOnClickListener {
            showPickDialog()
        }
    }

    fun setText(string: String) {
        textView?.text = string
    }

    private fun showPickDialog() {
        PhotoSourceDialog(itemView.context, object : PhotoSourceDialog.PhotoSourceListener {
            override fun onPickAlbum() {
                openGallery()
            }

            override fun onTakePhoto() {
                openCamera()
            }
        }).show()
    }

    // 打开相册
    private fun openGallery() {
        // Allows up to six images in total, counting those in imgPathList. With 2 already chosen,
        // 1 to 4 more can be picked. The item's context must be an Activity, because both pickers
        // cast it.
        PictureSelector.create(itemView.context as Activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(6 - imgPathList.size)
            .minSelectNum(1)
            .isCamera(false)
            .compress(false)
            .forResult(34)
    }

    // 打开相机
    private fun openCamera() {
        PictureSelector.create(itemView.context as Activity)
            .openCamera(PictureMimeType.ofImage())
            .compress(false)
            .forResult(17)
    }
}
