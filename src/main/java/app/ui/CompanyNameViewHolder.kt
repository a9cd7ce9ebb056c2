/*
 * Shows a group of companies as a four-column grid nested inside one row and reports the tapped
 * company to the listener given at construction.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ExpressCompanyBean
import com.renvarex.wukong.ui.adapter.CompanyNameAdapter

class CompanyNameViewHolder(itemView: View, private val onCompanyClickListener: OnCompanySelectListener) : RecyclerView.ViewHolder(itemView) {

	private var recyclerView: RecyclerView? = itemView.findViewById(R.id.recyclerView)

	/**
	 * Each call builds a fresh adapter and layout manager, so rebinding a recycled holder replaces
	 * the previous grid and its click handler; the tapped position indexes the same list the
	 * adapter was built from.
	 */
	fun bindCompanies(companyList: MutableList<ExpressCompanyBean>) {
		val adapter: BaseQuickAdapter<*, *> = CompanyNameAdapter(companyList)
		recyclerView?.layoutManager = GridLayoutManager(itemView.context, 4)
		recyclerView?.adapter = adapter
		adapter.setOnItemClickListener { _, _, position -> onCompanyClickListener.onCompanySelected(companyList[position]) }
	}

}
