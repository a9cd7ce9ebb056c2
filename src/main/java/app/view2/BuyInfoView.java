package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean;
import com.renvarex.wukong.mvp.bean.BuyInfoBean;
import com.renvarex.wukong.mvp.bean.CouponBean;
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean;
import com.renvarex.wukong.mvp.bean.HomeCouponBean;
import com.renvarex.wukong.mvp.bean.Product;
import com.renvarex.wukong.mvp.bean.ProductDailyBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean;

import java.util.List;

/**
 * Purchase information view with many independent callbacks. showPurchaseState takes a boxed
 * Boolean, so null is possible and unboxing it throws NullPointerException. showProductCount is
 * separate from showProducts. showAddedProducts takes a refresh flag, like StarVideoView's method
 * with the same signature. onProductsEmpty is its own callback for the no-product case.
 */
public interface BuyInfoView extends BaseView{
    /**
     * Show Customer Purchase History
     *
     * @param buyInfos Purchased Data<br/>
     */
    void showBuyInfos(List<BuyInfoBean> buyInfos);

    /**
     * Show product information
     *
     * @param bean product information<br/>
     */
    void showProducts(List<Product> bean);

    /**
     * Show product details
     *
     * @param bean Product details<br/>
     */
    void showDailyProduct(ProductDailyBean bean);


    /**
     * Show coupon information
     *
     * @param bean coupon information<br/>
     */
    void showCoupon(HomeCouponBean bean);


    /**
     * Show coupon list
     *
     * @param bean coupon list<br/>
     */
    void showCoupons(List<CouponBean> bean);

    /**
     * Show grouping details
     */
    void showGroupDetail(WuKongGroupDetailBean bean);

    /**
     * Show purchase status information
     * @param bean Purchase status information<br/>
     */
    void showPurchaseState(Boolean bean);

    /**
     * Show the number of products
     * @param size Number of products<br/>
     */
    void showProductCount(int size);

    /**
     * Show products in the shopping mall
     *
     * @param bean products
     * @param refresh refresh
     */
    void showAddedProducts(List<AddDailyProductsBean.Product> bean, boolean refresh);

    /**
     * Show daily message
     * @param bean Daily information<br/>
     */
    void showDailySaleMsg(DailySaleMsgBean bean);

    /**
     * Show loaded message
     *
     * @param isLoading Loading status<br/>
     */
    void setLoadingMore(boolean isLoading);

    /**
     * Show that there is no product
     */
    void onProductsEmpty();

    /**
     * Show daily completed call
     */
    void onDailyDone();


    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
