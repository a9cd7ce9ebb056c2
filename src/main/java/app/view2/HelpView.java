package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.HelpBean;
import com.renvarex.wukong.mvp.bean.HelpSearchBean;

import java.util.ArrayList;

/**
 * Help center view. Its list methods take ArrayList, not List, so callers must pass that concrete
 * type or copy into one.
 */
public interface HelpView extends BaseView {
    /**
     * Show help center list content
     *
     * @param list Help center list<br/>
     */
    void showHelpList(ArrayList<HelpBean> list);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /**
     * Show helpful information search results
     *
     * @param results Search results<br/>
     */
    void showSearchResults(ArrayList<HelpSearchBean> results);
}
