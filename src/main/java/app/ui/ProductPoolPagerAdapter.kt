/*
 * Supplies two ProductPoolCollectFragment pages, the first page type at position 0 and the second
 * at position 1. Each created fragment is kept in a map keyed by its position as a string.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.ui.fragment.ProductPoolCollectFragment

class ProductPoolPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val fragmentMap: HashMap<String, Fragment>

    init {
        fragmentMap = HashMap<String, Fragment>()
    }

    fun clear() {
        fragmentMap.clear()
    }

    /**
     * Returns the live map, so changes made by callers change the cache.
     */
    fun getFragmentMap(): HashMap<String, Fragment> {
        return fragmentMap
    }

    override fun getItem(position: Int): Fragment {
        // Reuses a cached page; after clear(), the next call for that position builds a new
        // fragment.
        var page: Fragment? = fragmentMap.get(position.toString())
        if (page == null) {
            if (position == 0) {
                page = ProductPoolCollectFragment(ProductPoolCollectFragment.firstPageType())
            } else {
                page = ProductPoolCollectFragment(ProductPoolCollectFragment.secondPageType())
            }
            fragmentMap.put(position.toString(), page)
        }
        return page
    }

    override fun getCount(): Int {
        return 2
    }
}
