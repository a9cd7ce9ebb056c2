package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * View that receives a boolean flag or an error.
 */
public interface FlagView extends BaseView {

    void showError3(String msg, int status);

    void showFlag(boolean status);

    /** The same call under the name its presenter uses. */
    default void showError(String msg, int status) {
        showError3(msg, status);
    }
}
