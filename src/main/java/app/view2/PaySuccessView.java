package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.PaySuccessAdBean;
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean;

/**
 * Payment success screen. The ad and the order details come through separate callbacks, so they
 * are delivered independently.
 */
public interface PaySuccessView extends BaseView {
    /**
     * Show Payment Success
     *
     * @param data Pay Success Info<br/>
     */
    void showSuccessAd(PaySuccessAdBean data);

    /**
     * Show order details
     *
     * @param response order details<br/>
     */
    void showOrderDetail(RetailOrderDetailBean response);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
