/*
 * Bare view holder for the row that HometownProductBannerAdapter fills on each bind.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HometownProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
