/*
 * Callbacks for a sale market screen: market info, paged products, special and home coupons, a
 * boolean flag, an integer state and errors.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.HomeCouponBean;
import com.renvarex.wukong.mvp.bean.SaleMarketInfoBean;
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean;
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean;

import java.text.ParseException;

public interface SaleMarketView extends BaseView {

    /**
     * Declared to throw ParseException, so callers must handle a parse failure from the
     * implementation.
     */
    void showSaleMarketInfo(SaleMarketInfoBean data) throws ParseException;

    void showSaleProducts(CommonPageResponse<SaleMarketProductBean> data);

    void showSpecialCoupon(SpecialMarketCouponBean data);

    void showHomeCoupon(HomeCouponBean data);

    void showMarketFlag(boolean data);


    /**
     * 获取福利社状态
     */
    void showMarketState(int data);

    void showError(String msg, int status);
}
