package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean;
import com.renvarex.wukong.mvp.bean.QiNiuBean;
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean;

/**
 * Post-sales details view
 */
public interface AfterSaleDetailView extends BaseView {

    /**
     * Refund success callback
     */
    void showRefundSuccess();

    /**
     * Order cancelled callback
     */
    void onCancelled();

    /**
     * Reload callback
     */
    void onReload();

    /**
     * Show post-sales details
     *
     * @param bean after sale details<br/>
     */
    void showAfterSaleDetail(AfterSaleDetailBean bean);

    /**
     * Show order details
     *
     * @param data Order Details.<br/>
     * @param type Order type.<br/>
     */
    void showRefundOrder(RetailOrderDetailBean data, String type);

    /**
     * Show qiniu token
     *
     * @param response Qiniu token<br/>
     */
    void showUploadToken(QiNiuBean response);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
