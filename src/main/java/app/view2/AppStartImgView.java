/*
 * Callback that receives the app start image data.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AppStartImgBean;

public interface AppStartImgView extends BaseView {

    void showStartImage(AppStartImgBean data);
}
