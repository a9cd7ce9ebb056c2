/*
 * Callbacks for a confirm-order screen, covering coupon rules, remarks, address, order creation,
 * members, payment, pre-settlement and overseas checks. Several come in pairs where a default
 * method only forwards to an abstract one, so implementers write the abstract method and callers
 * may use either name.
 */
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

public interface ConfirmOrderView extends BaseView {

    void showError(String msg, int status);

    void onCouponInstructionLoaded(CouponInstructionBean data);

    /**
     * Overriding this default instead of onCouponInstructionLoaded would make the two names behave
     * differently.
     */
    default void showCouponInstruction(CouponInstructionBean data) { onCouponInstructionLoaded(data); }

    void showRemarks(ArrayList<RemarksBean> data);

    void showDefaultAddress(WuKongGroupDefaultAddressBean data);

    void showGenerateOrder(GenerateOrderBean data);

    void showMemberInfo(MembersBean data);

    default void showMembers(MembersBean data) { showMemberInfo(data); }

    /** Result of submitting name and id card. */
    void showIdentityVerifyResult(AbroadBean data);

    default void showAbroad(AbroadBean data) { showIdentityVerifyResult(data); }

    void showPayOrder(PayOrderBean data);

    void onPayStateLoaded(PayStateBean data);

    default void showPayState(PayStateBean data) { onPayStateLoaded(data); }

    void showDailySaleOrder(DailySaleOrderRespondBean data);

    void showPreSettlementOrderResult(PreConfirmOrderData data, boolean isDirectGo);

    /**
     * Both arguments, including isDirectGo, are passed through unchanged.
     */
    default void showPreConfirmOrder(PreConfirmOrderData data, boolean isDirectGo) { showPreSettlementOrderResult(data, isDirectGo); }

    /** Result of the overseas address check. */
    void showAbroadCheckResult(AbroadBean data);

    default void showAbroadDetail(AbroadBean data) { showAbroadCheckResult(data); }


    /** Failure of a member, pay or pay-state request. */
    void onPayOrderError(String msg);

    /**
     * Any toast sent through this view goes to onPayOrderError, not to a separate toast handler.
     */
    default void showToast(String msg) { onPayOrderError(msg); }

    /** A balance or transaction payment went through. */
    void onPaySuccess();

    /**
     * Calling showEmpty reports a successful payment, since it only forwards to onPaySuccess.
     */
    default void showEmpty() { onPaySuccess(); }
}
