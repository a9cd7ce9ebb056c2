package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.PayOrderBean;

/**
 * Preview and pay
 */
public interface PayOrderView extends BaseView {
    /**
     * Show order information
     *
     * @param data order information <br/>
     */
    void showPayOrder(PayOrderBean data);

    /**
     * Set whether to pay
     *
     * @param isLoading true:Pay <br/>
     */
    void setPaying(boolean isLoading);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
