package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.RechargeBean;

/**
 * Recharge view; the order arrives as a RechargeBean, and errors come through showError3.
 */
public interface RechargeView extends BaseView{
    /**
     * Show recharge order
     *
     * @param data response<br/>
     */
    void showRecharge(RechargeBean data);

  
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg, int errorCode);
  
  
}
