/*
 * Callbacks signalling completion or an error with status code.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;

public interface StatusView extends BaseView {

    void showError(String msg, int status);

    void showCompleted();

}
