// Stand-in for MagicIndicator (not served): ties a MagicIndicator to a ViewPager so the tabs follow swipes.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // When the pager is not on its first page at bind time, this stub at once selects and
        // scrolls the indicator to the pager's current item; the library's bind only adds the
        // page-change listener, so the indicator waits for the next pager event.
        if (viewPager.getCurrentItem() != 0) {
            magicIndicator.onPageSelected(viewPager.getCurrentItem());
            magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
        }
    }
}
