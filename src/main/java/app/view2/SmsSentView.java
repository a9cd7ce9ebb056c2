package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Confirms a sent SMS by passing the phone number as a String.
 */
public interface SmsSentView extends BaseView {
    /**
     * Show SMS confirmation information
     *
     * @param phone  Response<br/>
     */
    void showSmsSent(String phone);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
