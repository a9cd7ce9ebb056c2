/*
 * Callbacks for a page of member bills, a separate empty signal, or an error with status.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.MemberBillBean;

public interface MemberBillView extends BaseView {
    void showBills(CommonPageResponse<MemberBillBean> data);

    void showEmptyBills();

    void showError(String msg, int status);
}
