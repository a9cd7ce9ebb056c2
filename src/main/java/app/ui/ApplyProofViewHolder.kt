/*
 * Shows one proof image for AfterSaleApplyProofAdapter. Delete taps call the adapter's removeImage
 * with the cell's current position. A cell tap opens PhotoPreviewLauncher over every held path,
 * starting at this cell.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvarex.wukong.helper.PhotoPreviewLauncher
import com.yalantis.ucrop.R
import java.io.File

/**
 * 凭证视图
 */
class ApplyProofViewHolder(itemView: View, private val afterSaleApplyProofAdapter: AfterSaleApplyProofAdapter) : RecyclerView.ViewHolder(itemView) {

    private var imageView: ImageView? = null

    init {
        imageView = itemView.findViewById(com.renvarex.wukong.R.id.mImageView)
        // The delete icon's visibility is not set here, so it stays as the layout defines it.
        itemView.findViewById<View>(R.id.iv_delete).setOnClickListener { v -> onDeleteClick(this@ApplyProofViewHolder, v) }
        itemView.setOnClickListener { v -> onItemClick(itemView, this@ApplyProofViewHolder, v) }
    }

    private fun onDeleteClick(holder: ApplyProofViewHolder, v: View) {
        holder.afterSaleApplyProofAdapter.removeImage(holder.adapterPosition)
    }

    private fun onItemClick(itemView: View, holder: ApplyProofViewHolder, v: View) {
        // layoutPosition matches the index in imagePathList, since the add cell always comes after
        // the images.
        PhotoPreviewLauncher.startPreview(itemView.context,
                holder.afterSaleApplyProofAdapter.imagePathList.toTypedArray(), holder.layoutPosition, "")
    }

    fun bindImage(path: String) {
        // Paths starting with "http" load as URLs, all others as local files.
        Glide.with(itemView).load(if (path.startsWith("http")) path else File(path)).into(imageView!!)
    }
}
