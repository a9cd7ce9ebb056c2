package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * View for an untyped result; the implementer must cast it.
 */
public interface ObjectResultView extends BaseView {

    void showError3(String msg, int status);

    void showResult(Object data);

    /** The same call under the name its presenter uses. */
    default void showError(String errorMsg, int errorCode) {
        showError3(errorMsg, errorCode);
    }
}
