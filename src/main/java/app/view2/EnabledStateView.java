package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Enables or disables an operation from one boolean, plus error reporting.
 */
public interface EnabledStateView extends BaseView{
    /**
     * Show error message
     *
     * @param errorMsg Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);

    /**
     * Display whether you can operate
     * @param isEnabled Can you operate<br/>
     */
    void setEnabledState(boolean isEnabled);
  
  
    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
