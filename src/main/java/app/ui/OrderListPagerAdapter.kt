/*
 * Serves fixed order-list tab fragments by position. FragmentPagerAdapter calls getItem only for
 * positions that have no fragment yet, so replacing the list later leaves pages already created in
 * place.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.ui.fragment.OrderListTabFragment

class OrderListPagerAdapter(fm: FragmentManager, list: List<OrderListTabFragment>) : FragmentPagerAdapter(fm) {
    var fragments: List<OrderListTabFragment> = list

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
