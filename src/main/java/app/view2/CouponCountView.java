/*
 * Callbacks for a list of order statistics and for coupon count data.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CouponCountBean;
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean;

import java.util.List;

public interface CouponCountView extends BaseView {
    void showOrderStatistics(List<OrderStatisticsBean> orderStatisticsBeans);
    void showCouponCount(CouponCountBean couponCountBean);
}
