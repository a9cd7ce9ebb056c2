package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Submit outcome view: success and failure callbacks without data, plus showError.
 */
public interface SubmitResultView extends BaseView {

    /**
     * The submission failed
     * */
    void onSubmitFailed();

    /**
     * The submission is successful
     * */
    void onSubmitSuccess();

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
  
  
}
