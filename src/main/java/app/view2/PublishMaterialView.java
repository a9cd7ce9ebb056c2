package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.PublishMaterialBean;
import com.renvarex.wukong.mvp.bean.QiNiuBean;

/**
 * Material publishing view. showUploadProgress takes a bare int, and this interface does not fix
 * its scale. Tokens come through showUploadToken.
 */
public interface PublishMaterialView extends BaseView {
    /**
     * Show published material
     *
     * @param data Published material<br/>
     */
    void showMaterial(PublishMaterialBean data);

    /**
     * Show qiniu token
     *
     * @param token qiniu token<br/>
     */
    void showUploadToken(QiNiuBean token);

    /**
     * Show upload status
     *
     * @param progress Upload status<br/>
     */
    void showUploadProgress(int progress);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /** The same call under the name its presenter uses. */
    default void showError4(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
