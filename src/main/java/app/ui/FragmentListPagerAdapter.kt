/*
 * Pages through a fixed list of fragments; the plain fragment pager adapter keeps each created
 * fragment in the manager, and getItem returns the list entry at that position.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(fragmentManager: FragmentManager,
                               fragments: List<Fragment>): FragmentPagerAdapter(fragmentManager) {
	private val fragments: List<Fragment>?

	init {
		this.fragments = fragments
	}

	override fun getCount(): Int {
		return fragments!!.size
	}

	override fun getItem(position: Int): Fragment {
		return fragments!![position]
	}


}
