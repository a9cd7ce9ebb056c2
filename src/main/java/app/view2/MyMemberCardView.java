/*
 * Callbacks for the user's member card data or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MyMemberCardBean;

public interface MyMemberCardView extends BaseView {

    void showError(String msg, int status);

    void showMyMemberCard(MyMemberCardBean data);
}
