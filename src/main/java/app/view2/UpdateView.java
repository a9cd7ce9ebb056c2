package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.UpdateApkBean;

/**
 * App update view with no error callback of its own.
 */
public interface UpdateView extends BaseView {
    /**
     * Show the download address
     * 
     * @param url Download address<br/>     
     */
    void showDownloadUrl(String url);

    /**
     * Show update information
     * 
     * @param response return information<br/>
     */
    void showUpdateInfo(UpdateApkBean response);
  
}
