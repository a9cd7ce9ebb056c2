package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.PerformanceCenterBean;

/**
 * Performance center view with a single data callback and the shared error callback.
 */
public interface PerformanceView extends BaseView{
    /**
     * Show performance data
     *
     * @param data performance data<br/>
     */
    void showPerformance(PerformanceCenterBean data);


    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg, int errorCode);
}
