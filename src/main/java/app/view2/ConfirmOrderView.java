package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AbroadBean;
import com.renvarex.wukong.mvp.bean.CouponInstructionBean;
import com.renvarex.wukong.mvp.bean.DailySaleOrderRespondBean;
import com.renvarex.wukong.mvp.bean.GenerateOrderBean;
import com.renvarex.wukong.mvp.bean.MembersBean;
import com.renvarex.wukong.mvp.bean.PayOrderBean;
import com.renvarex.wukong.mvp.bean.PayStateBean;
import com.renvarex.wukong.mvp.bean.PreConfirmOrderData;
import com.renvarex.wukong.mvp.bean.RemarksBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean;

import java.util.ArrayList;

/**
 * View callbacks for order confirmation; most data callbacks take one bean, and errors arrive with
 * a message and a status code.
 */
public interface ConfirmOrderView extends BaseView {

    void showError(String msg, int status);

    void showCouponInstruction(CouponInstructionBean data);

    void showRemarks(ArrayList<RemarksBean> data);

    void showDefaultAddress(WuKongGroupDefaultAddressBean data);

    void showGenerateOrder(GenerateOrderBean data);

    void showMembers(MembersBean data);

    void showAbroad(AbroadBean data);

    void showPayOrder(PayOrderBean data);

    void showPayState(PayStateBean data);

    void showDailySaleOrder(DailySaleOrderRespondBean data);

    /**
     * isDirectGo is handed through unchanged with the pre-confirm data.
     */
    void showPreConfirmOrder(PreConfirmOrderData data, boolean isDirectGo);

    void showAbroadDetail(AbroadBean data);


    void showToast(String msg);

    void showEmpty();
}
