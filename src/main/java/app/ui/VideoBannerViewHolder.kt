/*
 * Plain holder for video banner items; the player is found through itemView when bound.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VideoBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
