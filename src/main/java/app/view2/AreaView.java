package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AreaBean;
import com.renvarex.wukong.mvp.bean.FindAreaBean;

import java.util.ArrayList;

/**
 * Area picker view; selection, closing and errors each have their own callback.
 */
public interface AreaView extends BaseView {
    /**
     * Called when an area is selected
     */
    void onAreaSelected();

    /**
     * Takes ArrayList, so callers must pass that concrete type rather than any List.
     */
    void showAreas(ArrayList<AreaBean> areas);

    /**
     * Show address information
     *
     * @param data address information<br/>
     */
    void showFindArea(FindAreaBean data);

    /**
     * Turn off the address selection page
     */
    void hideAreaPicker();

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
