/*
 * Gives a tapped list item the same pick flow as ImageSelectHolder, with a lower cap.
 * PhotoSourceDialog chooses between album and camera, and PictureSelector returns its result to
 * the hosting Activity under request code 34 for the album and 17 for the camera. The item's
 * context must be an Activity, because both paths cast it.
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

class LimitedImageSelectHolder constructor(itemView: View, val imgPathList: ArrayList<String>) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once from tips_tv; setText does nothing if the layout lacks that view.
     */
    private var textView: TextView? = null
    init {
        textView = itemView.findViewById(R.id.tips_tv)

        itemView.setOnClickListener{
            showPickDialog()
        }

    }

     fun setText(string: String) {
         textView?.text=string
     }

    private fun showPickDialog(){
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
        // Caps the total at three images, so one path already in imgPathList leaves room for one
        // or two more.
        PictureSelector.create(itemView.context as Activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(3-imgPathList.size)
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
