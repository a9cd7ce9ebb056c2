package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.StoreCommentDetailBean;

/**
 * View for one store review's details, plus the shared showError callback.
 */
public interface StoreCommentView extends BaseView {
    /**
     * Show details of store reviews
     *
     * @param response details of store reviews <br/>
     */
    void showCommentDetail(StoreCommentDetailBean response);
    
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
