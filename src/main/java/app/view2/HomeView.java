package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AdvertiseBean;
import com.renvarex.wukong.mvp.bean.BannerProduct;
import com.renvarex.wukong.mvp.bean.HomeCouponBean;

import java.util.List;

/**
 * Home View
 */
public interface HomeView extends BaseView {
    /**
     * Home Job Scroll Information
     *
     * @param data Home Job Scroll Information<br/>
     */
    void showNotice(String data);

    /**
     * Home Page Banner Scroll Information
     *
     * @param data Home Page Banner Scroll Information<br/>
     */
    void showBanners(List<BannerProduct> data);

    /**
     * Show advertising information
     *
     * @param data advertising<br/>
     */
    void showAdvertise(AdvertiseBean data);

    /**
     * Show Home Page Coupon Information
     *
     * @param data Home Page Coupon Information<br/>
     */
    void showCouponList(HomeCouponBean data);

    /**
     * Home Pages Loading Completed
     */
    void onHomeRefreshed();

    /**
     * Show Cumulative Coupons
     *
     * @param count cumulative coupon<br/>
     */
    void showCouponCount(int count);

    /**
     * Same signature as showError in the other views, so one class can implement several of them
     * with a single method.
     */
    void showError(String errorMsg, int errorCode);

    /**
     * Boxed Integer, so null can be passed; unboxing it to int would throw NullPointerException.
     */
    void showUnreadCount(Integer unreadCount);

    /**
     * Separate from showCouponList, though both take a HomeCouponBean.
     */
    void showCoupon(HomeCouponBean homeCouponBean);
}
