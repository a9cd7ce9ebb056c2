package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MembersBean;

/**
 * Member information view; MembersBean is also used by MemberPayView and MembersDetailView.
 */
public interface MembersView extends BaseView{
    /**
     * Show member information
     *
     * @param data response<br/>
     */
    void showMemberInfo(MembersBean data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
