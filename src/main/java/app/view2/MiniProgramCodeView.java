package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean;

/**
 * View for the mini program code; id and o are passed through with it.
 */
public interface MiniProgramCodeView extends BaseView {
    void showError(String msg, int status);

    void showMiniProgramCode(MiniProgramCodeBean data, int id, Object o);

    /** The same call under the name its presenter uses. */
    default void showErrorMessage(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
