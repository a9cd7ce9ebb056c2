package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.LoginSuccess;

/**
 * Login view; success delivers a LoginSuccess bean, and failures go through showError.
 */
public interface LoginView  extends BaseView{

    /**
     * Login successful
     *
     * @param bean login information<br/>
     */
    void showLoginSuccess(LoginSuccess bean);
    /**
     * Show error message
     *
     * @param errorMsg  Error information<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);
  
}
