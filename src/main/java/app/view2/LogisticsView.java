package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.LogisticsInfoBean;

/**
 * Logistics view for one LogisticsInfoBean; errors come through showError with a message and a
 * code.
 */
public interface LogisticsView extends BaseView {
    /**
     * Show logistics information
     *
     * @param response Response<br/>
     */
    void showLogisticsInfo(LogisticsInfoBean response);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
