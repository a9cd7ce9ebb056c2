/*
 * Reuses the photo-source sheet layout to offer uploading either a picture or a video, passes the
 * choice to an UploadTypeListener and closes on any click.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.SlideDialog

class UploadTypeDialog(context: Context, private val onStyleClickListener: UploadTypeListener) : SlideDialog(context), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_photo_source)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        val takePicture = findViewById<TextView>(R.id.tv_take_picture)
        val pickPicture = findViewById<TextView>(R.id.tv_pick_picture)

        // The take-picture row now stands for picture upload and the pick row for video upload;
        // onClick must keep this mapping.
        takePicture.text = "上传图片"
        pickPicture.text = "上传视频"

        cancel.setOnClickListener(this)
        takePicture.setOnClickListener(this)
        pickPicture.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_take_picture -> onStyleClickListener.onUploadPicture()
            R.id.tv_pick_picture -> onStyleClickListener.onUploadVideo()
        }
        // Every click closes the dialog, so cancel needs no case of its own.
        dismiss()
    }


    interface UploadTypeListener {
        fun onUploadVideo()
        fun onUploadPicture()
    }
}
