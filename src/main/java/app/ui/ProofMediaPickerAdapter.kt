/*
 * Shows picked proof images followed by an add tile while fewer than maxImageCount are held.
 * Positions below the list size are images, and the position just past it is the add tile.
 * addImages and removeImage must keep RecyclerView notifications matching that layout.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R

class ProofMediaPickerAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared by every instance, so changing it changes the limit and the delete-icon rule for
         * all adapters.
         */
        var maxImageCount = 9
    }

    val imagePathList = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ImagePickerAdapter.TYPE_ADD) {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.common_item_add_media_record, parent, false)
            AddMediaViewHolder(view, imagePathList)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.common_item_apply_proof_image, parent, false)
            ApplyProofImageViewHolder(view, this)
        }
    }

    /**
     * Example with a limit of 9: 3 held plus 2 added gives 5, so two rows are inserted at 3 and
     * the add tile, now at 5, is refreshed. With 7 held plus 2 the list reaches 9, so the add tile
     * at 7 is removed and two rows are inserted there.
     */
    fun addImages(pathList: MutableList<String>) {
        val count = imagePathList.size
        imagePathList.addAll(pathList)
        if (imagePathList.size < maxImageCount) {
            notifyItemRangeInserted(count, pathList.size)
            //最后一条是加号，改为显示提示
            notifyItemChanged(imagePathList.size)
        } else {
            notifyItemRemoved(count)
            notifyItemRangeInserted(count, pathList.size)
        }
    }

    /**
     * Removing from a full list of 9 leaves 8, so the add tile returns at position 8.
     */
    fun removeImage(index: Int) {
        imagePathList.removeAt(index)
        notifyItemRemoved(index)
        if (imagePathList.size == maxImageCount - 1) {
            notifyItemInserted(imagePathList.size)
        }
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int {
        return if (imagePathList.size < maxImageCount) {
            imagePathList.size + 1
        } else {
            imagePathList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (imagePathList.size < maxImageCount && position == imagePathList.size) {
            ImagePickerAdapter.TYPE_ADD
        } else {
            ImagePickerAdapter.TYPE_IMAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddMediaViewHolder) {
            holder.setLabelText("添加图片/视频")
        } else if (holder is ApplyProofImageViewHolder) {
            val path = imagePathList[position]
            holder.bindImage(path)
            // The delete icon shows only when the limit has been set to something other than 9.
            if (maxImageCount != 9) {
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = ImageView.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = ImageView.GONE
            }
        }
    }

}
