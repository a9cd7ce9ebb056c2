/*
 * Shows a slide-up sheet offering two ways to get a photo, taking one or picking one from the
 * album, and passes the choice to a PhotoSourceListener. Each click calls at most one callback and
 * then closes the dialog.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.SlideDialog

class PhotoSourceDialog(context: Context, private val onStyleClickListener: PhotoSourceListener, private val showTakePhoto: Boolean = true) : SlideDialog(context), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_photo_source)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        val takePicture = findViewById<TextView>(R.id.tv_take_picture)
        val pickPicture = findViewById<TextView>(R.id.tv_pick_picture)

        // When showTakePhoto is false, the take-photo row is set to GONE, so it takes no space and
        // only pick and cancel remain.
        takePicture.visibility = if (showTakePhoto) View.VISIBLE else View.GONE

        cancel.setOnClickListener(this)
        takePicture.setOnClickListener(this)
        pickPicture.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_take_picture -> onStyleClickListener.onTakePhoto()
            R.id.tv_pick_picture -> onStyleClickListener.onPickAlbum()
        }
        // Dismiss runs after every click, so cancel needs no branch of its own.
        dismiss()
    }


    interface PhotoSourceListener {
        fun onPickAlbum()
        fun onTakePhoto()
    }
}
