package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * View that receives a boolean toggle state or an error.
 */
public interface SafeSettingView extends BaseView {

    void showToggle(boolean status);

    void showError3(String msg, int status);

    /** The same call under the name its presenter uses. */
    default void showError(String msg, int status) {
        showError3(msg, status);
    }
}
