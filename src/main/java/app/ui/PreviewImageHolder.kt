/*
 * Holder for the image pages of ProductPreviewBannerAdapter, whose item view is itself the
 * ImageView.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PreviewImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
