/*
 * Shows exactly two VipGifeFragment pages, the first built from page-one data and the second from
 * page-two data. A new fragment is made on each getItem call, which FragmentPagerAdapter makes
 * only when that page has no fragment yet.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvarex.wukong.mvp.bean.VipGifeBean
import com.renvarex.wukong.ui.fragment.VipGifeFragment

class VipGifePagerAdapter(fm: FragmentManager, mPageOneData: ArrayList<VipGifeBean>, mPageTwoData: ArrayList<VipGifeBean>) : FragmentPagerAdapter(fm) {
    private val pageOneData: ArrayList<VipGifeBean> = mPageOneData
    private val pageTwoData: ArrayList<VipGifeBean> = mPageTwoData
    override fun getItem(position: Int): Fragment {
        // Any position other than 0 gets the page-two data.
        return if (position == 0) {
            VipGifeFragment.newInstance(pageOneData)
        } else {
            VipGifeFragment.newInstance(pageTwoData)
        }
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * A width below 1 leaves room beside the first page, so part of the second page shows
     * alongside it.
     */
    override fun getPageWidth(position: Int): Float {
        // 这里设置内部的item占有容器的0.9
        return if (position == 0) {
            0.90f
        } else {
            1f
        }
    }
}
