package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.QiNiuBean;
import com.renvarex.wukong.mvp.bean.VideoReportTypeBean;

import java.util.List;

/**
 * Video report view. Unlike ReportTypeView, it also receives an upload token, and its types are
 * VideoReportTypeBean rather than ReportTypeBean.
 */
public interface VideoReportView extends BaseView {
    /**
     * Show qiniu token
     *
     * @param response QiniuBean Qiniu credentials <br/>
     */
    void showUploadToken(QiNiuBean response);

    /**
     * Show video report types
     *
     * @param reportTypes Video report types <br/>
     */
    void showVideoReportTypes(List<VideoReportTypeBean> reportTypes);

    /**
     * Report sent successfully
     */
    void onReportSent();

    /**
     * Show error messages
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg,int errorCode);

}
