package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Account setting callbacks: WeChat bound, WeChat unbound and hometown saved, plus the shared
 * showError3.
 */
public interface TaskActionView extends BaseView {
    /**
     * WeChat account bound
     * */
    void onWechatBound();
    /**
     * WeChat account unbound
     * */
    void onWechatUnbound();

    /**
     * Hometown saved
     * */
    void onHometownSaved();

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError3(String errorMsg, int errorCode);
  
  
}
