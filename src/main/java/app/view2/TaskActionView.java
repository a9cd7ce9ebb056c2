package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Task lifecycle callbacks: start, done and failed, plus the shared showError3.
 */
public interface TaskActionView extends BaseView {
    /**
     * Task begins
     * */
    void onTaskStart();
    /**
     * Task end
     * */
    void onTaskDone();

    /**
     * Task fail
     * */
    void onTaskFailed();

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError3(String errorMsg, int errorCode);
  
  
}
