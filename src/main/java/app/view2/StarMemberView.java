/*
 * Callbacks for star member info, video type counts and errors, plus paged star products delivered
 * with an int position.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean;
import com.renvarex.wukong.mvp.bean.StarProductBean;
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean;

public interface StarMemberView extends BaseView {
    void showStarProducts(CommonPageResponse<StarProductBean> dat, int pos);

    void showStarMemberInfo(StarMemberInfoBean data);

    void showVideoTypeCount(VideoTypeCountBean data);

    void showError(String msg, int status);

}
