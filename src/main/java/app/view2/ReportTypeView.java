package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.ReportTypeBean;

import java.util.List;

/**
 * Report view with a type list callback, a success callback that carries no data, and showError.
 */
public interface ReportTypeView extends BaseView {
    /**
     * Show report classification
     *
     * @param reportTypes Report types <br/>
     */
    void showReportTypes(List<ReportTypeBean> reportTypes);

    /**
     * Report sent successfully
     */
    void onReportSubmitted();

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg,int errorCode);

}
