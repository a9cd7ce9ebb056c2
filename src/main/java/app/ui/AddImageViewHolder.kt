/*
 * Makes the add tile of an image grid open a camera-or-album dialog and then start PictureSelector
 * for a result. The selection arrives later in the hosting Activity's onActivityResult, keyed by
 * the ImagePickerAdapter request code, so the view's context must be an Activity or the cast
 * fails.
 */
package app.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.renvarex.wukong.widget.dialog.PhotoSourceDialog

class AddImageViewHolder(itemView: View, imgPathList: ArrayList<String>) : RecyclerView.ViewHolder(itemView) {
    private val imagePaths = imgPathList

    init {
        itemView.setOnClickListener {
            showPickerDialog()
        }
    }

    private fun showPickerDialog() {
        PhotoSourceDialog(itemView.context, object : PhotoSourceDialog.PhotoSourceListener {
            override fun onTakePhoto() {
                pickFromCamera()
            }

            override fun onPickAlbum() {
                pickFromGallery()
            }

        }).show()
    }

    /**
     * The path list is shared with the adapter and read at click time, so the limit reflects the
     * current count; e.g. with 2 paths, up to 4 may be picked.
     */
    private fun pickFromGallery() {
        PictureSelector.create(itemView.context as Activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(6 - imagePaths.size)
                .minSelectNum(1)
                .isCamera(false)
                .compress(false)
                .forResult(ImagePickerAdapter.TYPE_ADD)
    }

    private fun pickFromCamera() {
        PictureSelector.create(itemView.context as Activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(false)
                .forResult(ImagePickerAdapter.TYPE_IMAGE)
    }



}
