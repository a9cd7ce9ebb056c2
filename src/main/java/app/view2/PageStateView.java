package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Page state view. State, count and tab index arrive as bare ints; their meanings are set by the
 * caller, and this interface fixes no range.
 */
public interface PageStateView extends BaseView {
    /**
     * Called when the page state changes
     *
     * @param state Page state
     */
    void onStatusChanged(int state);

    /**
     * Display quantitative information that may be wrapped by the page
     *
     * @param count Quantitative information
     */
    void onCountChanged(int count);

    /**
     * Refresh/Stop Refresh
     *
     * @param isRefresh true Refresh 
     */
    void setRefreshing(boolean isRefresh);

    /**
     * Show the currently selected Tab index
     *
     * @param index Current Tab Index
     */
    void showTabIndex(int index);

    /**
     * Show error messages
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
