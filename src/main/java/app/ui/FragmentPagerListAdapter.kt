/*
 * Backs a fragment pager with the given list: the page count is its size, and page n is its nth
 * fragment.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPagerListAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

	override fun getCount() = fragments.size

	override fun getItem(position: Int) = fragments[position]

}
