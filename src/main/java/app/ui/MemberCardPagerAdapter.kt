/*
 * Serves one card-code fragment per background entry, built from the shared card type and that
 * entry.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.mvp.bean.MemberCardBgBean
import com.renvarex.wukong.ui.fragment.MemberCodeFragment

class MemberCardPagerAdapter(
        private val cardType: Int,
        private val data: MutableList<MemberCardBgBean>,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

	/**
	 * Keyed by the position as a string, so a position's fragment is created once and reused even
	 * if the entry at that position later changes.
	 */
	private val fragmentCache = HashMap<String, Fragment>()

	override fun getCount(): Int = data.size

	override fun getItem(position: Int): Fragment {
		var fragment = fragmentCache[position.toString()]
		if (fragment == null) {
			fragment = MemberCodeFragment.newInstance(cardType, data[position])
			fragmentCache[position.toString()] = fragment
		}
		return fragment
	}

}
