package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AfterSaleProblemBean;
import com.renvarex.wukong.mvp.bean.CreateAfterSaleSuccessBean;
import com.renvarex.wukong.mvp.bean.QiNiuBean;
import com.renvarex.wukong.mvp.bean.RefundInfo;
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean;

import java.util.List;

/**
 * After sales view
 */
public interface AfterSaleApplyView extends BaseView {
    /**
     * Pop up information after submitting starts
     */
    void onSubmitStart();

    /**
     * Show qiniu token
     *
     * @param token qiniu token<br/>
     */
    void showUploadToken(QiNiuBean token);

    /**
     * Showing After Sales Problems
     *
     * @param data Sales data after sales
     * @param isRefreshing Refresh status
     */
    void showProblemList(List<AfterSaleProblemBean> data, boolean isRefreshing);

    /**
     * Show After Sales Info
     *
     * @param data Sales information after sales
     */
    void showBuyInfo(WuKongGroupDetailBean.Buy data);

    /**
     * After the completion of aftersales submission, note that the submission is successful
     *
     * @param bean Submit after sales for returned results
     */
    void showApplySuccess(CreateAfterSaleSuccessBean bean);

    /**
     * Show After Sales Info
     *
     * @param data Sales details after sale
     * @param isRefreshing Refresh state
     */
    void showRefundInfo(RefundInfo data, boolean isRefreshing);

    /**
     * Show Return Causes
     * @param data Reason for return
     */
    void showReason(String data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
