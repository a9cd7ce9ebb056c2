package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MembersBean;

/**
 * Member detail view; it uses the same MembersBean as MembersView.
 */
public interface MembersDetailView extends BaseView{
    /**
     * Show level of member
     *
     * @param data response<br/>
     */
    void showMembersDetail(MembersBean data);
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);
  
  
}
