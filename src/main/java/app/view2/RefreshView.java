package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Refresh state from one boolean, plus the shared error callback.
 */
public interface RefreshView extends BaseView{
    /**
     * Display refresh status
     *
     * @param isRefresh Did the refresh<br/>
     */
    void setRefreshing(boolean isRefresh);
  
   
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);
  
  
    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
