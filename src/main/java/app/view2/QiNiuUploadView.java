/*
 * Upload callbacks for start, integer progress, upload token data and errors with status.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.QiNiuBean;

public interface QiNiuUploadView extends BaseView {

    void showProgress(int progress);

    void showUploadToken(QiNiuBean data);

    void showError(String msg, int status);

    void showUploadStart();
}
