/*
 * Callbacks for a paged address list or an error message with a status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AddressBean;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;

public interface AddressListView extends BaseView {
    void showAddressPage(CommonPageResponse<AddressBean> data);

    void showError(String msg, int status);
}
