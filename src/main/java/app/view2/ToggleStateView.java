package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Switch state view; the int status accompanies the boolean, and its values are not defined here.
 */
public interface ToggleStateView extends BaseView{
    /**
     * Show current switch status
     *
     * @param data response<br/>
     * @param status Status<br/>
     */
    void showToggleState(boolean data, int status);

  
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
