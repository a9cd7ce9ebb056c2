package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.LogisticsBean;
import com.renvarex.wukong.mvp.bean.OrderDelayBean;

import java.util.List;

/**
 * Order logistics view; the tracking list and the delay information arrive through separate
 * callbacks.
 */
public interface OrderLogisticsView extends BaseView {
    /**
     * Show logistics information
     *
     * @param bean logistics information<br/>
     */
    void showLogistics(List<LogisticsBean> bean);

    /**
     * Display order delay information
     */
    void showDelayInfo(OrderDelayBean delayInfo);


    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
