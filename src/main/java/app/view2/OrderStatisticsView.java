/*
 * Callbacks for order statistics, feedback, last month's ranking, an empty-statistics signal and
 * errors.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.FeedbackMessageBean;
import com.renvarex.wukong.mvp.bean.LastMonthRankBean;
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean;

import java.util.List;

public interface OrderStatisticsView extends BaseView {

    void showOrderStatistics(List<OrderStatisticsBean> orderStatisticsBeans);

    void showFeedback(FeedbackMessageBean data);

    void showError3(String msg, int status);


    void showEmptyStatistics();



    void showLastMonthRank(LastMonthRankBean data);
    /** The same call under the name its presenter uses. */
    default void showError(String msg, int status) {
        // Forwards unchanged to showError3, the only abstract error callback here.
        showError3(msg, status);
    }
}
