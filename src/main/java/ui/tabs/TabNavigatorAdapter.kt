/*
 * Builds the tab strip for a MagicIndicator CommonNavigator: one text title that fades between
 * grey shades for each entry of titles, plus a red line under the selected tab. The navigator
 * sizes the strip with getCount and builds each title and the indicator through the other two
 * overrides. setViewPager links title taps to a pager.
 */
package ui.tabs

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Plain text tabs for a CommonNavigator, one per title; tapping a tab shows that page of the
 * pager given to setViewPager.
 */
class TabNavigatorAdapter(private val titles: List<String>) : CommonNavigatorAdapter() {

    /**
     * Stays null until setViewPager is called, so a tap on a title before then changes nothing,
     * through the safe call below.
     */
    private var viewPager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.text = titles[index]
        titleView.normalColor = Color.parseColor("#666666")
        titleView.selectedColor = Color.parseColor("#333333")
        // Each listener keeps its own index, so tapping the third title sets the pager to page 2.
        titleView.setOnClickListener { viewPager?.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_WRAP_CONTENT makes the line as wide as the title's content rather than the whole
        // tab.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // A line height of 3 dp, turned into pixels for the device's density.
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.setColors(Color.parseColor("#FB4B4B"))
        return indicator
    }
}
