/*
 * Feeds an indexable list with header rows, where each data entry is a whole list of companies and
 * becomes one grid row. Created rows are CompanyNameViewHolder instances sharing this adapter's
 * listener, and binding hands each row its list.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ExpressCompanyBean
import me.yokeyword.indexablerv.IndexableHeaderAdapter

class ExpressCompanyAdapter(dataList: List<MutableList<ExpressCompanyBean>>, private val onCompanyClickListener: OnCompanySelectListener)
	: IndexableHeaderAdapter<MutableList<ExpressCompanyBean>>(null, null, dataList) {

	private val itemType = 17

	/**
	 * Every header row reports this one constant view type.
	 */
	override fun getItemViewType(): Int = itemType

	override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_grid_view, parent, false)
		return CompanyNameViewHolder(view, onCompanyClickListener)
	}

	override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, companies: MutableList<ExpressCompanyBean>) {
		if (holder is CompanyNameViewHolder) {
			holder.bindCompanies(companies)
		}
	}
}
