package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.ProductPoolBean;

/**
 * View of Product Library
 */
public interface ProductPoolView extends BaseView{
    /**
     * Choose All/Cancel All
     *
     * @param isSelectAll Choose All——true，Cancel All——false<br/>
     */
    void setSelectAll(boolean isSelectAll);

    /**
     * Show product library data
     *
     * @param data product library data<br/>
     */
    void showProductPool(ProductPoolBean data);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
    /** The same call under the name its presenter uses. */
    default void onProductPoolLoaded(ProductPoolBean data) {
        showProductPool(data);
    }
}
