/*
 * Callbacks for an order's freight list, coupon list and instructions, remarks, default address
 * and GIF configuration. Errors arrive through showError3.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CouponBean;
import com.renvarex.wukong.mvp.bean.CouponInstructionBean;
import com.renvarex.wukong.mvp.bean.FreightBean;
import com.renvarex.wukong.mvp.bean.GifConfigBean;
import com.renvarex.wukong.mvp.bean.RemarksBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单优惠券的视图
 */

public interface OrderCouponView extends BaseView {

    void showFreight(List<FreightBean> data);

    void showError3(String msg, int status);


    void showCouponInstruction(CouponInstructionBean data);

    void showRemarks(ArrayList<RemarksBean> data);

    void showDefaultAddress(WuKongGroupDefaultAddressBean data);

    /**
     * 获取到显示优惠券
     */
    void showCoupons(List<CouponBean> data);

    void showGifConfig(GifConfigBean data);

    /** The same call under the name its presenter uses. */
    default void showError(String msg, int status) {
        // Forwards unchanged, so both error names reach the one abstract error callback.
        showError3(msg, status);
    }
}
