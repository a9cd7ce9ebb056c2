package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.ExpressCompanyInfoBean;

/**
 * Express company view with one data callback and the shared showError.
 */
public interface ExpressCompanyView extends BaseView{
    /**
     * Show express company information
     *
     * @param data response<br/>
     */
    void showExpressCompany(ExpressCompanyInfoBean data);


    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);
}
