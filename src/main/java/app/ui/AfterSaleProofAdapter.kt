/*
 * Like AfterSaleApplyProofAdapter, it holds up to six proof image paths with a trailing add cell.
 * Here the add cell and the delete icons appear only when isDeletable is true, so the same adapter
 * can also show proofs read-only. The add cell shows a counter such as 3/6 and gets
 * ImageSelectHolder with the shared list. Image cells get AfterSaleProofViewHolder, which reads
 * isDeletable once when it is created and calls removeImage on delete.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R

/**
 * 售后申请的凭证图
 */
class AfterSaleProofAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val imagePaths = ArrayList<String>()
    /**
     * Read by the count, view type and removal logic and by each AfterSaleProofViewHolder at
     * construction. Changing it sends no notify call, so set it before items are shown, or
     * existing cells keep their old delete icon state.
     */
    var isDeletable = false

    val imagePathList: List<String>
        get() = imagePaths

    fun addImage(path: String) {
        val position = imagePaths.size
        imagePaths.add(path)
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
        if (imagePaths.size < Companion.MAX_COUNT) {
            notifyItemRangeInserted(position, pathList.size)
            notifyItemChanged(imagePaths.size)
        } else {
            notifyItemRemoved(position)
            notifyItemRangeInserted(position, pathList.size)
        }
    }

    fun removeImage(position: Int) {
        imagePaths.removeAt(position)
        notifyItemRemoved(position)
        // Only in deletable mode, and only when the removal took the list from 6 to 5, does the
        // add cell reappear at the end.
        if (isDeletable && imagePaths.size == Companion.MAX_COUNT - 1) {
            notifyItemInserted(imagePaths.size)
        }
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        // Read-only mode shows images only, even when fewer than MAX_COUNT are held.
        return if (imagePaths.size < Companion.MAX_COUNT && isDeletable) {
            imagePaths.size + 1
        } else {
            imagePaths.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (imagePaths.size < Companion.MAX_COUNT && position == imagePaths.size && isDeletable) {
            Companion.VIEW_TYPE_ADD
        } else {
            Companion.VIEW_TYPE_APPLY_PROOF
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Companion.VIEW_TYPE_ADD) {
            val imageView = LayoutInflater.from(parent.context)
                    .inflate(com.renvarex.wukong.R.layout.item_image_select, parent, false)
            return ImageSelectHolder(imageView, imagePaths)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_after_sale_proof, parent, false)
        return AfterSaleProofViewHolder(view, this)
    }

    companion object {

        private const val VIEW_TYPE_APPLY_PROOF = 0x11
        private const val VIEW_TYPE_ADD = 0x22
        private const val MAX_COUNT = 6
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ImageSelectHolder -> {
                // The counter is rebuilt on every bind; addImage rebinds this cell through
                // notifyItemChanged(imagePaths.size), so the count follows each added image.
                holder.setText("${imagePaths.size}/$MAX_COUNT")
            }
            holder is AfterSaleProofViewHolder -> {
                // position indexes imagePaths directly, since the add cell, when present, is last.
                val imagePath = imagePaths[position]
                holder.bindImage(imagePath)
            }
        }
    }

}
