/*
 * Callbacks for coupon instruction data or an error message with a status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CouponInstructionBean;

public interface CouponInstructionView extends BaseView {

    void showError(String msg,int status);

    void showCouponInstruction(CouponInstructionBean data);


}
