/*
 * Callbacks for video likes, a like state with its position, comments with a last id, a
 * no-comments signal, message counts and errors.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean;
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean;
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean;

public interface VideoInteractionView extends BaseView {

    void showLikes(LikesVideoIdBean data);

    void showLikeState(boolean status, int position);

    void showError(String msg, int status);

    void showNoComments();

    void showVideoComment(VideoCommentInfoBean data, String lastId);

    void showMessageCount(MessageCenterCountBean data);

    /** The same call under the name its presenter uses. */
    default void jumpToMemberWeb() {
        // Opens nothing itself, only forwards to showNoComments and runs whatever that does.
        showNoComments();
    }
}
