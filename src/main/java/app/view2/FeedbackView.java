package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.FeedbackBean;

import java.util.List;

/**
 * Feedback view. Categories and history both use a List of FeedbackBean, and it declares no
 * showError.
 */
public interface FeedbackView extends BaseView {

    /**
     * Show feedback result information
     *
     * @param localId Feedback result
     */
    void showFeedbackResult(String localId);

    /**
     * Show feedback categories
     *
     * @param list Feedback categories<br/>
     */
    void showFeedbackList(List<FeedbackBean> list);

    /**
     * Show historical feedback content
     *
     * @param list Feedback content<br/>
     */
    void showFeedbackHistory(List<FeedbackBean> list);
}
