/*
 * Callbacks for home member card data or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean;

public interface HomeMemberCardView extends BaseView {
    void showError(String msg, int status);
    void showHomeMemberCard(HomeMemberCardBean data);
}
