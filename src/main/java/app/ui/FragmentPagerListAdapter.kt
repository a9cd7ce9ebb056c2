package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as n_2

/**
 * Positions index fragments directly, so getCount and getItem always agree with the list.
 */
class FragmentPagerListAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : n_2(fm) {

	override fun getCount() = fragments.size

	override fun getItem(position: Int) = fragments[position]

}
