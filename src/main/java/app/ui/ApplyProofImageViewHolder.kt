/*
 * Shows one selected proof item for ProofMediaPickerAdapter and routes its delete and tap actions
 * back through that adapter. What a tap opens depends on the adapter's shared maxImageCount, not
 * on the tapped cell.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.renvarex.wukong.ui.activity.PlayVideoActivity
import com.yalantis.ucrop.R
import java.io.File

/**
 * Proof image cell for ProofMediaPickerAdapter. The delete icon is always made visible.
 */
class ApplyProofImageViewHolder(itemView: View, private val imgAdapter: ProofMediaPickerAdapter) : RecyclerView.ViewHolder(itemView) {

    private var imageView: ImageView? = null

    init {
        imageView = itemView.findViewById(com.renvarex.wukong.R.id.mImageView)
        itemView.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.iv_delete).setOnClickListener { v -> onDeleteClick(this@ApplyProofImageViewHolder, v) }
        itemView.setOnClickListener { v -> onItemClick(itemView, this@ApplyProofImageViewHolder, v) }
    }

    private fun onDeleteClick(holder: ApplyProofImageViewHolder, v: View) {
        // adapterPosition reflects pending changes, so the entry removed is the one this cell
        // currently shows.
        holder.imgAdapter.removeImage(holder.adapterPosition)
    }

    private fun onItemClick(itemView: View, holder: ApplyProofImageViewHolder, v: View) {
        // When maxImageCount is anything other than 9, the tap starts PlayVideoActivity on the
        // first path, whichever cell was tapped, and the context must be an Activity for the cast.
        // When it is 9, the tap previews all paths from this cell's position.
        if (ProofMediaPickerAdapter.maxImageCount != 9) {
            PlayVideoActivity.start(itemView.context as Activity, holder.imgAdapter.imagePathList[0], true)
        } else {
            PhotoPreviewLauncher.startPreviewWithFlag(itemView.context,
                    holder.imgAdapter.imagePathList.toTypedArray(), holder.layoutPosition, false)
        }
    }

    fun bindImage(path: String) {
        // Every path is loaded as a local File, with no http check.
        Glide.with(itemView).load(File(path)).into(imageView!!)
    }
}
