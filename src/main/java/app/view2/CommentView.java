package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommentBean;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.ReportTypeBean;
import com.renvarex.wukong.mvp.model.VideoCommentMultipleItem;

import java.io.IOException;
import java.util.List;

/**
 * Interface class for comments
 */
public interface CommentView extends BaseView {

    /**
     * Show comment list
     *
     * @param commentPage Comment list<br/>
     */
    void showCommentPage(CommonPageResponse<CommentBean> commentPage);

    /**
     * Show comments
     *
     * @param bean Comment content: <br/>
     */
    void showCommentAdded(CommentBean bean);

    /**
     * Show the number of comments
     *
     * @param count Number of comments<br/>
     */
    void showCommentCount(int count);

    /**
     * Show replies to a comment
     *
     * @param commentPage Replies to the comment<br/>
     * @param grandFather Parent item<br/>
     */
    void showMultipleComments(CommonPageResponse<CommentBean> commentPage, VideoCommentMultipleItem grandFather);

    /**
     * View comment page
     *
     * @param commentBean Specific Comments<br/>
     */
    void showComment(CommentBean commentBean);

    /**
     * Show comment report types
     */
    void showReportTypes(List<ReportTypeBean> reportTypeBeans);

    /**
     * Display comment like change
     *
     * @param position position<br/>
     */
    void onLikeChanged(int position);

    /**
     * Display comment deletion is successful
     *
     * @param position position<br/>
     */
    void onCommentDeleted(int position);

    /**
     * Show Response information
     */
    void showReplyPair(CommentBean parent, CommentBean reply);

    /**
     * Display loading data error
     *
     * @param throwable error<br/>
     */
    void showLoadError(Throwable throwable) throws IOException;

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
