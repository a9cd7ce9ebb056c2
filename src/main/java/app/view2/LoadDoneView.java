package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Minimal view: a completion signal and the shared error callback.
 */
public interface LoadDoneView extends BaseView{
    /**
     * Show load completed callback
     */
    void onLoadDone();
  
  
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
