/*
 * Pages through a caller-supplied list of after-sale detail fragments, returning each by its
 * position and using the list size as the page count.
 */
package com.renvarex.wukong.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renvarex.wukong.ui.fragment.AfterSaleDetailFragment

internal class AfterSaleFragmentAdapter constructor(
    fragmentManager: FragmentManager,
    private val detailFragments: MutableList<AfterSaleDetailFragment>
) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * The position must lie within the list, or the lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        return detailFragments[position]
    }

    override fun getCount(): Int {
        return detailFragments.size
    }
}
