package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Single boolean loading toggle plus the shared error callback.
 */
public interface LoadingView  extends BaseView{
    /**
     * Show whether you need to Load
     *
     * @param isLoadMore Is there a need for Load<br/>
     */
    void setLoading(boolean isLoadMore);
  
  
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg,int errorCode);
  
  
}
