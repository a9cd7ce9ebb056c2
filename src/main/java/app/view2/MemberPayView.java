package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MembersBean;
import com.renvarex.wukong.mvp.bean.PayOrderBean;

/**
 * Member payment view. onPayFinished carries no result data; member details arrive separately
 * through showMemberDetail.
 */
public interface MemberPayView extends BaseView{
    /**
     * Show member order
     *
     * @param data member order<br/>
     */
    void showPayOrder(PayOrderBean data);

    /**
     * Show member information
     *
     * @param data member information<br/>
     */
    void showMemberDetail(MembersBean data);

    /**
     * Pay callback after completion
     */
    void onPayFinished();

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
