package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean;
import com.renvarex.wukong.mvp.bean.MemberCommentBean;
import com.renvarex.wukong.mvp.bean.MineVideoBean;
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean;
import com.renvarex.wukong.mvp.bean.VoiceInfoBean;

import java.util.List;

/**
 * Profile content view. Unlike most views here, it declares no showError of its own. showStatus
 * pairs a message with an index and an int status whose values this interface leaves undefined.
 */
public interface MineContentView extends BaseView {

    /**
     * Show membership cards
     *
     * @param data membership card information<br/>
     */
    void showMemberCard(HomeMemberCardBean data);

    /**
     * Show voice information
     *
     * @param data Voice information<br/>
     */
    void showVoiceInfo(VoiceInfoBean data);

    /**
     * Show member comments
     *
     * @param data member comments<br/>
     */
    void showMemberComment(MemberCommentBean data);

    /**
     * Show shopkeeper dynamics
     *
     * @param data Shopkeeper dynamics<br/>
     */
    void showDynamics(List<ShopKeeperDynamicBean> data);

    /**
     * Show user's video information
     *
     * @param data user's video information<br/>
     */
    void showMineVideo(MineVideoBean data);

    /**
     * Display a message with its index and status
     *
     * @param msg Message<br/>
     * @param index Index<br/>
     * @param status Status<br/>
     */
    void showStatus(String msg, int index, int status);
}
