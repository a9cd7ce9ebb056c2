/*
 * Shows picked image paths followed by an add tile while there are fewer than three images, and
 * drops the add tile once three are reached. The add methods and removeImage edit the list and
 * then send notify calls matching that layout change. TYPE_ADD and TYPE_IMAGE serve both as view
 * types and as the request codes AddImageViewHolder starts pickers with.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R

/**
 * Non-video + ImagePicker
 */
class ImagePickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val imagePaths = ArrayList<String>()

    companion object {
        const val TYPE_ADD = 34
        const val TYPE_IMAGE = 17
    }

    /**
     * Below three the image is inserted and the add tile, now at position size, is refreshed; e.g.
     * reaching three from two, the tile at position 2 is removed and the image inserted there.
     */
    fun addImage(path: String) {
        val start = imagePaths.size

        imagePaths.add(path)
        if (imagePaths.size < 3) {
            notifyItemInserted(start)
            notifyItemChanged(imagePaths.size)
        } else {
            notifyItemRemoved(start)
            notifyItemInserted(start)
        }
    }

    /**
     * No cap is applied here: e.g. 2 paths plus 4 gives 6 images and 6 items, with the old add
     * tile at position 2 reported removed.
     */
    fun addImages(pathList: List<String>) {
        val start = imagePaths.size
        imagePaths.addAll(pathList)

        if (imagePaths.size < 3) {
            notifyItemRangeInserted(start, pathList.size)
            notifyItemChanged(imagePaths.size)
        } else {
            notifyItemRemoved(start)
            notifyItemRangeInserted(start, pathList.size)
        }
    }

    fun removeImage(at: Int) {
        imagePaths.removeAt(at)

        // After the removal, notifyItemChanged rebinds whatever item has shifted into that
        // position.
        notifyItemRemoved(at)
        if (imagePaths.size == 2) {
            // The add tile comes back at the end once the list drops below three images.
            notifyItemInserted(imagePaths.size)
        }
        notifyItemChanged(at)
    }

    override fun getItemCount(): Int {
        // E.g. 2 images give 3 items, the last being the add tile; 3 images give 3 items.
        if (imagePaths.size < 3) {
            return imagePaths.size + 1
        }

        return imagePaths.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            imagePaths.size < 3 && position == imagePaths.size -> TYPE_ADD
            else -> TYPE_IMAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add tile shows the count out of 3, and an image holder loads the path at its own
        // position.
        when (holder) {
            is LimitedImageSelectHolder -> holder.setText("${imagePaths.size}/3")
            is VideoProofViewHolder -> holder.loadImage(imagePaths[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ADD -> return LimitedImageSelectHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_image, parent,false), imagePaths)
            else -> return VideoProofViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_proof_img, parent, false), this)
        }
    }
}
