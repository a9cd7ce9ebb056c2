// Stand-in for MagicIndicator (not served): a tab title, told when it is selected and while the pager moves
// away from / towards it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** @param leavePercent 0 = still fully selected, 1 = fully left */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** @param enterPercent 0 = not entered, 1 = fully selected */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
