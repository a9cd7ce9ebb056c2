package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean;

/**
 * Card purchase order view: one order callback plus the shared showError.
 */
public interface BuyCardOrderView extends BaseView{
    /**
     * Show purchase card order information
     *
     * @param data Response<br/>
     */
    void showCardOrder(BuyCardOrderBean data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
