package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CouponBean;

import java.util.ArrayList;

/**
 * Coupon view. showAvailable takes a boxed Boolean, so null can be passed and must not be unboxed.
 */
public interface CouponView  extends BaseView{

    /**
     * Show coupons
     *
     * @param data Coupons<br/>
     */
    void showCouponList(ArrayList<CouponBean> data);

    /**
     * Show coupon code
     *
     * @param data Code<br/>
     */
    void showCouponCode(String data);

    /**
     * Show availability information
     *
     * @param isCanCashBack  availability flag<br/>
     */
    void showAvailable(Boolean isCanCashBack);

}
