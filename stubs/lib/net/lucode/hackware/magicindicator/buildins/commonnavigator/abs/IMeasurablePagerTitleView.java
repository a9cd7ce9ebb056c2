// Stand-in for MagicIndicator (not served): a title that reports the bounds of its content (in the strip's
// coordinates), so a wrap-content indicator can match the content rather than the whole tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
