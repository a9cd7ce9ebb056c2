package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MemberCardBgBean;

import java.util.List;

/**
 * Membership card background view; choices arrive as a List of MemberCardBgBean.
 */
public interface MemberCardBgView extends BaseView {
    /**
     * Show membership card background
     *
     * @param bean The background of the membership card<br/>
     */
    void showCardBackgrounds(List<MemberCardBgBean> bean);


    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
