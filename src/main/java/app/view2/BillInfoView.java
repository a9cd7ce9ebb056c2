/*
 * Callbacks for bill info data or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.BillInfoBean;

public interface BillInfoView extends BaseView {

    void showBillInfo(BillInfoBean data);

    void showError(String msg, int status);
}
