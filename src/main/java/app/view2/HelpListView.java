package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.HelpBean;

import java.util.ArrayList;

/**
 * Like HelpView's list callback, showHelpList requires an ArrayList rather than any List.
 */
public interface HelpListView extends BaseView{
    /**
     * Show help center information
     *
     * @param data Help Center Data <br/>
     */
    void showHelpList(ArrayList<HelpBean> data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);
}
