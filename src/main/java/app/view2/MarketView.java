package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.HomeCouponBean;
import com.renvarex.wukong.mvp.bean.MarketInfoBean;
import com.renvarex.wukong.mvp.bean.MarketProductListBean;
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean;

import java.util.List;

/**
 * Market screen. showMarketProduct takes one MarketProductListBean and showProductList takes a
 * list of them, as separate callbacks. setEmptyState(true) asks for the empty page and false for
 * the normal content. Coupons come through three callbacks: special market coupon, coupon, and a
 * count.
 */
public interface MarketView extends BaseView{

    /**
     * Show Special Marketplace Product Coupon Information
     *
     * @param bean special market coupon information
    */
    void showSpecialCoupon(SpecialMarketCouponBean bean);


    /**
     * Show Coupon Information
     */
    void showCoupon(HomeCouponBean bean);

    /**
     * Show Coupon Count
     *
     * @param data Coupon in Market<br/>
     */
    void showCouponCount(int data);

    /**
     * Show market product data
     *
     * @param data marketplace product data<br/>
     */
    void showMarketProduct(MarketProductListBean data);

    /**
     * Show market product data
     *
     * @param data marketplace product data<br/>
     */
    void showProductList(List<MarketProductListBean> data);

    /**
     * Data is empty
     *
     * @param isShow true You need to show the value of an empty page<br/>
     */
    void setEmptyState(boolean isShow);

    /**
     * Show market information
     */
    void showMarketInfo(MarketInfoBean data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
