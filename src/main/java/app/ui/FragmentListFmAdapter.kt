/*
 * Pages through a fixed list of fragments with a state pager adapter, which may destroy off-screen
 * fragments and keep only their saved state.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentListFmAdapter(fragments: List<Fragment>, fm: FragmentManager): FragmentStatePagerAdapter(fm) {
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
