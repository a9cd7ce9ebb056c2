/*
 * Feeds a RecyclerView with up to six proof image paths plus a trailing add cell, which exists
 * only while fewer than six are held. imagePaths alone decides the item count and the view types.
 * Each mutation method therefore changes the list first and then sends notify calls that keep
 * RecyclerView's positions in step. Image cells get ApplyProofViewHolder, which calls back into
 * removeImage on delete. The add cell gets AddImageViewHolder with the same list, and every cell
 * is forced to an itemSize square.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.R

class AfterSaleApplyProofAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Side length of each square cell, a third of the screen width left after the margins,
     * computed once in init.
     */
    private val itemSize: Int
    private val imagePaths = ArrayList<String>()

    val imagePathList: List<String>
        get() = imagePaths

    fun addImage(path: String) {
        val position = imagePaths.size
        imagePaths.add(path)
        // Reaching MAX_COUNT swaps the add cell for the new image: the item at position is removed
        // and one is inserted there, so the count stays the same. Below it, the image is inserted
        // and the add cell, now at imagePaths.size, is rebound.
        if (imagePaths.size < Companion.MAX_COUNT) {
            notifyItemInserted(position)
            notifyItemChanged(imagePaths.size)
        } else {
            notifyItemRemoved(position)
            notifyItemInserted(position)
        }
    }

    fun addImages(pathList: MutableList<String>) {
        val position = imagePaths.size
        imagePaths.addAll(pathList)
        // With 4 held and 2 added, size becomes 6, so the add cell at position 4 is removed and 2
        // images are inserted there.
        if (imagePaths.size < Companion.MAX_COUNT) {
            notifyItemRangeInserted(position, pathList.size)
            notifyItemChanged(imagePaths.size)
        } else {
            notifyItemRemoved(position)
            notifyItemRangeInserted(position, pathList.size)
        }
    }

    fun removeImage(position: Int) {
        // Taken before removal, because a full list had no add cell and one must now be inserted
        // at the new end.
        val wasFull = imagePaths.size >= Companion.MAX_COUNT
        imagePaths.removeAt(position)
        notifyItemRemoved(position)
        if (wasFull) {
            notifyItemInserted(imagePaths.size)
        }
        // Rebinds whatever cell moved up into the removed slot.
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return if (imagePaths.size < Companion.MAX_COUNT) {
            imagePaths.size + 1
        } else {
            imagePaths.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position, and only below MAX_COUNT, is the add cell; with 3 images,
        // position 3 is the add cell and 0 to 2 are images.
        return if (imagePaths.size < Companion.MAX_COUNT && position == imagePaths.size) Companion.VIEW_TYPE_ADD else Companion.VIEW_TYPE_APPLY_PROOF
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Companion.VIEW_TYPE_ADD) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(com.renvarex.wukong.R.layout.item_image_picker_add_image_gray, parent, false)
            return AddImageViewHolder(view, imagePaths)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_apply_proof, parent, false)
        return ApplyProofViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Size is applied to both cell kinds before the type check.
        run {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = itemSize
            layoutParams.width = itemSize
            holder.itemView.layoutParams = layoutParams
        }
        // The add cell needs no binding, and position indexes imagePaths directly because the add
        // cell always comes last.
        if (holder is ApplyProofViewHolder) {
            val imagePath = imagePaths[position]
            holder.bindImage(imagePath)
        }
    }

    companion object {

        /**
         * The two view types only need to differ from each other.
         */
        private const val VIEW_TYPE_APPLY_PROOF = 0x11

        private const val VIEW_TYPE_ADD = 0x22

        private const val MAX_COUNT = 6
    }

    init {
        val context = WuKongApplication.Companion.getContext()
        // With a screen width of 1080 and helper results of 45 and 24, this gives (1080 - 90 - 48)
        // / 3 = 314.
        itemSize = (DisplayUtils.getScreenWidth(context)
                - DisplayUtils.dpToPxInt(context, 15) * 2
                - DisplayUtils.dpToPxInt(context, 8) * 2) / 3
    }
}
