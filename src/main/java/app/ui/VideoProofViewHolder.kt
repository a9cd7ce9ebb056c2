/*
 * RecyclerView holder for one picked image. It shows the file through Glide, removes it through
 * ImagePickerAdapter when the delete icon is tapped, and opens a preview of all the adapter's
 * paths when the item is tapped.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.yalantis.ucrop.R
import java.io.File

class VideoProofViewHolder(itemView: View, private val videoProofAdapter: ImagePickerAdapter) :
    RecyclerView.ViewHolder(itemView) {

    var imageView: ImageView? = null
        private set

    init {
        imageView = itemView.findViewById(R.id.iv_image)
        itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // adapterPosition gives the item's current adapter index, which can differ from
            // layoutPosition while updates are pending.
            videoProofAdapter.removeImage(adapterPosition)
        }
        itemView.setOnClickListener {
            PhotoPreviewLauncher.startPreviewWithFlag(
                itemView.context,
                videoProofAdapter.imagePaths.toTypedArray(),
                layoutPosition,
                false
            )
        }
    }

    /**
     * Needs the imageView found in init, so a layout without iv_image makes the !! throw.
     */
    fun loadImage(imagePath: String) {
        Glide.with(itemView)
            .load(File(imagePath))
            .into(imageView!!)
    }
}
