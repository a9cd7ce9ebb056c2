/*
 * Wraps an item view for RecyclerView, with no binding or click handling of its own.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
}
