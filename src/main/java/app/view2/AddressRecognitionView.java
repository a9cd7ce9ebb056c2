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
     * The address has been updated
     */
    void onAddressUpdated();

    /**
     * The delete request has answered
     *
     * @param isLoading the Boolean the server returned for the delete
     */
    void onAddressDeleted(boolean isLoading);

    /**
     * The address has been added
     */
    void onAddressAdded();

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
