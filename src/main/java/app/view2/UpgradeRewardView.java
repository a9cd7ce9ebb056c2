package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean;

/**
 * Paged upgrade rewards. isRefresh separates a refresh from a further page, and onRewardEmpty
 * signals that there are no rewards.
 */
public interface UpgradeRewardView extends BaseView{
    /**
     * Show upgrade rewards
     *
     * @param response Upgrade rewards <br/>
     * @param isRefresh Is it refreshed      true:Pull down to refresh <br/>
     */
    void showRewardPage(CommonPageResponse<UpgradeFindRewordItemBean> response, boolean isRefresh);
    /**
     * Show reward is null
     *
     */
    void onRewardEmpty();
    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
