/*
 * Single callback signalling that an operation is done.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;

public interface ResultView extends BaseView {

    void showDone();

}
