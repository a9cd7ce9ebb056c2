package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.ManagementCenterChannelDetailBean;

/**
 * Management center channel view: one detail callback and the shared error callback.
 */
public interface ManagementChannelView extends BaseView {
    /**
     * Show channel administration information
     *
     * @param response Response<br/>
     */
    void showChannelDetail(ManagementCenterChannelDetailBean response);
    
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
