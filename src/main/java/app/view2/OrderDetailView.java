package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.IsSelfBean;
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean;

/**
 * Order detail view; showOrderDetail pairs the order with an isCancel flag.
 */
public interface OrderDetailView extends BaseView {

    /**
     * View order details
     */
    void showOrderDetail(RetailOrderDetailBean data, boolean isCancel);

    /**
     * Show personal information
     */
    void showSelfStatus(IsSelfBean data);

    /**
     * Set to show order status
     */
    void setOrderLoading(boolean isLoading);

    /**
     * Distinct from onOrderEmpty and onOrderReloaded; each case has its own callback.
     */
    void onOrderCancelled();

    /**
     * Carries no data.
     */
    void onOrderReloaded();
  
  
  
  
    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);

    /**
     * Order is empty
     */
    void onOrderEmpty();
  
  

    /** The same call under the name its presenter uses. */
    default void showError5(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
