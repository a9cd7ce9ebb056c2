package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.BusinessDetailBean;
import com.renvarex.wukong.mvp.bean.BusinessMenuBean;

import java.util.List;

/**
 * Consultation view. showDetails includes the menu position, so the implementation can match
 * details to the menu entry they belong to.
 */
public interface BusinessView extends BaseView {
    /**
     * Show consultation menu
     *
     * @param menus Consultation menu<br/>
     */
    void showMenus(List<BusinessMenuBean> menus);

    /**
     *  Show consultation details
     *
     * @param menuPosition Menu position
     * @param detail Details<br/>
     */
    void showDetails(int menuPosition,List<BusinessDetailBean> detail);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
  
  
}
