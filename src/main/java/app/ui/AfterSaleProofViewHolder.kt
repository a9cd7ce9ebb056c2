/*
 * Shows one proof image for AfterSaleProofAdapter, loading it with Glide from a URL or a local
 * file. The delete icon's visibility and click handler are settled once, in init, from the
 * adapter's isDeletable. Tapping the cell opens PhotoPreviewLauncher over all of the adapter's
 * paths, starting at this cell.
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
class AfterSaleProofViewHolder(itemView: View, private val afterSaleProofAdapter: AfterSaleProofAdapter) : RecyclerView.ViewHolder(itemView) {


    private var imageView: ImageView? = null

    init {
        imageView = itemView.findViewById(com.renvarex.wukong.R.id.mImageView)
        if (afterSaleProofAdapter.isDeletable) {
            itemView.findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.iv_delete).setOnClickListener { v -> onDeleteClick(this@AfterSaleProofViewHolder, v) }
        } else{
            itemView.findViewById<View>(R.id.iv_delete).visibility = View.GONE
        }
        itemView.setOnClickListener { v -> onItemClick(itemView, this@AfterSaleProofViewHolder, v) }
    }

    private fun onDeleteClick(holder: AfterSaleProofViewHolder, v: View) {
        // adapterPosition is used so a cell shifted by earlier removals still removes the entry it
        // currently shows.
        holder.afterSaleProofAdapter.removeImage(holder.adapterPosition)
    }

    private fun onItemClick(itemView: View, holder: AfterSaleProofViewHolder, v: View) {
        // layoutPosition equals the index into imagePathList because image cells fill positions 0
        // to n-1, ahead of any add cell.
        PhotoPreviewLauncher.startPreview(itemView.context,
                holder.afterSaleProofAdapter.imagePathList.toTypedArray(), holder.layoutPosition, "")
    }

    fun bindImage(path: String) {
        // Any path starting with "http", which includes https, is passed as a string; anything
        // else is loaded as a File.
        Glide.with(itemView).load(if (path.startsWith("http")) path else File(path)).into(imageView!!)
    }
}
