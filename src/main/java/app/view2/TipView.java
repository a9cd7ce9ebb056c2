package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Tip view; submit availability is a separate boolean callback from the tip text.
 */
public interface TipView extends BaseView{
    /**
     * Show tip
     * @param data Tip<br/>
     */
    void showTip(String data);

    /**
     * Show if you can submit
     * @param canSubmit Can you submit<br/>
     */
    void setSubmitEnabled(boolean canSubmit);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
