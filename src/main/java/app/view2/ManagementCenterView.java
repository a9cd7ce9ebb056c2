/*
 * Callbacks for management center person data, a list of order statistics, or an error message
 * with a status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.ManagementCenterPersonBean;
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean;

import java.util.List;

public interface ManagementCenterView extends BaseView {

    void showPerson(ManagementCenterPersonBean data);

    void showError(String msg, int status);

    void showOrderStatistics(List<OrderStatisticsBean> bannerBeans);

}
