package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.QiNiuBean;
import com.renvarex.wukong.mvp.bean.VoiceInfoBean;

/**
 * Voice upload screen. Its showError has the same signature as in the other views here, so one
 * implementing class satisfies them all with a single method.
 */
public interface VoiceUploadView extends BaseView {
    /**
     * Show upload token
     *
     * @param token Voice upload token information <br/>
     */
    void showUploadToken(QiNiuBean token);

    /**
     * Show voice information
     *
     * @param info Voice information <br/>
     */
    void showVoiceInfo(VoiceInfoBean info);

    /**
     * Show error information
     *
     * @param errorMsg  Error message <br/>
     * @param errorCode Error code <br/>
     */
    void showError(String errorMsg, int errorCode);

    /**
     * Show upload completion callback
     */
    void onUploadDone();
}
