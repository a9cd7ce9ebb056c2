/*
 * Makes the add tile of a proof-media grid offer a choice between a video and pictures, and then
 * open the matching PictureSelector gallery for a result. The shared maxImageCount both records
 * the chosen mode and caps how many pictures may be picked. Results come back to the hosting
 * Activity with request code 34 for pictures and 17 for video.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.renvarex.wukong.R
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.UploadTypeDialog

/**
 * ProofMediaPickerAdapter.maxImageCount is shared across instances and acts as the mode: 9 for
 * pictures, 1 for video.
 */
class AddMediaViewHolder(itemView: View, imgPathList: ArrayList<String>) : RecyclerView.ViewHolder(itemView) {
    private val imagePaths = imgPathList
    /**
     * Stays null if the layout lacks requirement_label, and setLabelText then does nothing.
     */
    private var label: TextView? = null

    init {
        label = itemView.findViewById(R.id.requirement_label)
        itemView.setOnClickListener { showMediaDialog() }
    }

    fun setLabelText(text: String) {
        label?.text = text
    }

    private fun showMediaDialog() {
        UploadTypeDialog(itemView.context, object : UploadTypeDialog.UploadTypeListener{
            override fun onUploadVideo() {
                // Video is refused only when images already exist in picture mode (9); with an
                // empty list, either choice is allowed and resets the mode.
                if(imagePaths.size>0 && ProofMediaPickerAdapter.maxImageCount==9){
                    ToastHelper.showToast("只能选择图片")
                }else{
                    ProofMediaPickerAdapter.maxImageCount=1
                    pickVideo()
                }
            }

            override fun onUploadPicture() {
                // Pictures are refused when items exist in a mode other than 9, which is what
                // choosing video sets.
                if(imagePaths.size>0 && ProofMediaPickerAdapter.maxImageCount!=9){
                    ToastHelper.showToast("只能选择视频")
                }else{
                    ProofMediaPickerAdapter.maxImageCount=9
                    pickImages()
                }
            }

        }).show()
    }

    private fun pickImages() {
        // The picture cap is the remaining room: e.g. 9 minus 4 existing paths allows up to 5
        // more.
        PictureSelector.create(itemView.context as Activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(ProofMediaPickerAdapter.maxImageCount - imagePaths.size)
                .minSelectNum(1)
                .isCamera(false)
                .compress(false)
                .forResult(34)
    }

    private fun pickVideo() {
        // Exactly one video of at most 30 seconds is selected.
        PictureSelector.create(itemView.context as Activity)
                .openGallery(PictureMimeType.ofVideo())
                .videoMaxSecond(30)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(false)
                .forResult(17)
    }

}
