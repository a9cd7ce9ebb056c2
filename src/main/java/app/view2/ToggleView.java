package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Sets the checked state of the store switch from a single boolean.
 */
public interface ToggleView extends BaseView {
    /**
     * Open or close the store
     *
     * @param operaDone Is the store open or close<br/>
     */
    void setCheckedState(boolean operaDone);


    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg, int errorCode);
}
