package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MaterialMenuBean;

import java.util.List;

/**
 * Material menu view; menus arrive as a List of MaterialMenuBean.
 */
public interface MaterialMenuView extends BaseView {
    /**
     * Show material menu
     *
     * @param data material menu<br/>
     */
    void showMaterialMenus(List<MaterialMenuBean> data);
  
  
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /** Loading shown while the menus load. */
    void showDialog();

    void dismissDialog();
}
