/*
 * Callbacks for upgrade balance data or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.UpgradeBalanceBean;

public interface UpgradeBalanceView extends BaseView {

    void showUpgradeBalance(UpgradeBalanceBean data);

    void showError(String msg, int status);
}
