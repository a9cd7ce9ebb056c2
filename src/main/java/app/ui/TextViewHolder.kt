/*
 * RecyclerView holder that looks up the tv_main TextView once, when constructed, for binding.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var textView: TextView = itemView.findViewById(R.id.tv_main)

}
