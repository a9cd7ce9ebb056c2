/*
 * Holds the TextView for one index title row in the logistics company list.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 标题
 */
class LogisticsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once at construction; the cast fails if tv_title_index is not a TextView.
     */
    val textView: TextView = itemView.findViewById<View>(com.renvarex.wukong.R.id.tv_title_index) as TextView
}
