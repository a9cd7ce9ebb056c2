package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Sort and filter view. Sort index, filter index and selected count are separate ints, and their
 * ranges are not set here.
 */
public interface SortFilterView extends BaseView{
    /**
     * Show sortIndex
     *
     * @param sortIndex sortIndex<br/>
     */
    void showSortIndex(int sortIndex);

    /**
     * Show selected quantity
     * @param selectedCount  Quantity of goods<br/>
     */
    void showSelectedCount(int selectedCount);

    /**
     * Show filterIndex
     * @param filterIndex  filterIndex<br/>
     */
    void showFilterIndex(int filterIndex);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
    /** The same call under the name its presenter uses. */
    default void showCount(int selectedCount) {
        showSelectedCount(selectedCount);
    }
}
