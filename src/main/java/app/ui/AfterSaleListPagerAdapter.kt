/*
 * Serves a caller-built list of AfterSaleListFragment pages to a ViewPager through
 * FragmentPagerAdapter.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.ui.fragment.AfterSaleListFragment

/**
 * 售后页面 viewpager 对应 fragment 的 adapter
 */
class AfterSaleListPagerAdapter(fm: FragmentManager, private val fragmentList: MutableList<AfterSaleListFragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the instance already in the list instead of creating one, so page count and order
     * follow fragmentList.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
}
