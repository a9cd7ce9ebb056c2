/*
 * Callbacks for a page of evaluation videos with a refresh flag, or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean;

public interface EvaluateVideoView extends BaseView {
    void showError(String msg, int status);

    void showEvaluatePage(CommonPageResponse<EvaluateVideoBean> data, boolean isRefresh);
}
