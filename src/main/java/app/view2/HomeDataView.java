package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AdvertiseBean;
import com.renvarex.wukong.mvp.bean.BannerProduct;
import com.renvarex.wukong.mvp.bean.CouponCountBean;
import com.renvarex.wukong.mvp.bean.HomeActivityBean;
import com.renvarex.wukong.mvp.bean.HomeCouponBean;
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean;
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean;
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean;
import com.renvarex.wukong.mvp.bean.SignInInfoBean;
import com.renvarex.wukong.mvp.bean.SignInTodayBean;

import java.util.List;

/**
 * Home information view
 */
public interface HomeDataView extends BaseView {
    /**
     * Display today's signing information
     *
     * @param data response<br/>
     */
    void showSignInToday(SignInTodayBean data);

    /**
     * Signed in information
     *
     * @param data response<br/>
     */
    void showSignInInfo(SignInInfoBean data);

    /**
     * Show top information
     *
     * @param data response<br/>
     */
    void showTopInfo(HomeTopInfoBean data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
  
    /**
     * Display order statistics
     *
     * @param data response<br/>
     */
    void showOrderStatistics(List<OrderStatisticsBean> data);

    /**
     * Show message information
     *
     * @param assetsNoticeCount Number of message information
     */
    void showMessageCount(int assetsNoticeCount);

    /**
     * Show Home Page Scroll Information
     *
     * @param response Home Page Scroll Information<br/>
     */
    void showBanners(List<BannerProduct> response);

    /**
     * Show Homepage Advertising
     *
     * @param response Home Page Advertising<br/>
     */
    void showAdvertise(AdvertiseBean response);

    /**
     * Show activity property
     *
     * @param response activity property<br/>
     */
    void showActivities(HomeActivityBean response);


    /**
     * Show Home Page Coupon Information
     *
     * @param response Coupon Information<br/>
     */
    void showCouponList(HomeCouponBean response);
  
    
    /**
     * Show coupon quantities
     *
     * @param response coupon quantity<br/>
     */
    void showCouponCount(CouponCountBean response);

    /**
     * Show number of unread items
     *
     * @param data Number of unread items<br/>
     */
    void showUnreadCount(Integer data);

    /**
     * Show membership cards
     *
     * @param data membership card information<br/>
     */
    void showMemberCard(HomeMemberCardBean data);
    /** The message center's unread total, for the message entry's badge. */
    default void showUnreadMessageCount(int count) {
    }

    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
