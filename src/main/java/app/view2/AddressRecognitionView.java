package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean;

/**
 * Address recognition view
 */
public interface AddressRecognitionView extends BaseView {
    /**
     * Show address recognition results
     *
     * @param result Recognition result<br/>
     */
    void showAddressResult(AddressRecognitionBean result);

    /**
     * Show address recognition is null
     */
    void onAddressEmpty();

    /**
     * Show loading state
     *
     * @param isLoading true if currently fetching data
     */
    void showLoading(boolean isLoading);

    /**
     * Show resolution status
     */
    void showAnalyzing();

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
