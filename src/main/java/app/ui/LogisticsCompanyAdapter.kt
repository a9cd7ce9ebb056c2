/*
 * Supplies view holders for an indexed list of LogisticsCompanyEntity items, built on the
 * indexablerv library's IndexableAdapter. The library asks for two holder kinds: index titles get
 * LogisticsTitleViewHolder and company rows get TextViewHolder. Each shows a single text.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.mvp.bean.LogisticsCompanyEntity
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 可选物流公司适配器
 */
class LogisticsCompanyAdapter : IndexableAdapter<LogisticsCompanyEntity>() {

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        // The cast relies on every title holder coming from onCreateTitleViewHolder below.
        val textViewHolder: LogisticsTitleViewHolder = holder as LogisticsTitleViewHolder
        textViewHolder.textView.text = indexTitle
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
                com.renvarex.wukong.R.layout.item_index_view_can_catch, parent, false)
        return LogisticsTitleViewHolder(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
                com.renvarex.wukong.R.layout.item_index_view_can_click, parent, false)
        return TextViewHolder(view)
    }


    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: LogisticsCompanyEntity?) {
        val viewHolder = holder as TextViewHolder
        // A null entity sets null text, which a TextView shows as empty.
        viewHolder.textView.text = entity?.name
    }
}
