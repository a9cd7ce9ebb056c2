package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as q_2

/**
 * Serves fragments straight from the given list; every position must lie within its bounds.
 */
class FragmentListAdapter(fm: FragmentManager, var fragments: List<Fragment>): q_2(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
