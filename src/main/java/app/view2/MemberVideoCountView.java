/*
 * Callbacks for member video count data or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean;

public interface MemberVideoCountView extends BaseView {


    void showMemberVideoCount(MemberVideoCountBean data);

    void showError(String msg, int status);
}
