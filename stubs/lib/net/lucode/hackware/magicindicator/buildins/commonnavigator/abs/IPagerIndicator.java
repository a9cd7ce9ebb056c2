// Stand-in for MagicIndicator (not served): the marker drawn under (or around) the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The positions of all titles, given after every layout of the strip. */
    void onPositionDataProvide(List<PositionData> dataList);
}
