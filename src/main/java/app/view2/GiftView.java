package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.GiftBean;

/**
 * Gift view; onGiftClaimed passes no data, only the fact of success.
 */
public interface GiftView extends BaseView{
    /**
     * Show gift Info
     *
     * @param data gift<br/>
     */
    void showGift(GiftBean data);

    /**
     * Show error information
     *
     * @param errorMsg  Error information<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);

    /**
     * The reward is successful
     */
    void onGiftClaimed();

    /** The same call under the name its presenter uses. */
    default void showError3(String errorMsg, int errorCode) {
        showError(errorMsg, errorCode);
    }
}
