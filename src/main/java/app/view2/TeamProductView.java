package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;

import java.util.List;

/**
 * Shows WukongTeamBean.Product items, the nested product type, not the top-level Product bean.
 */
public interface TeamProductView extends BaseView {
    /**
     * Show product list
     *
     * @param products Wukong Team Product<br/>
     */
    void showTeamProducts(List<WukongTeamBean.Product> products);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
