package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.ProductDailyBean;
import com.renvarex.wukong.mvp.bean.StarAddProductResultBean;
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean;
import com.renvarex.wukong.mvp.bean.StarVideoDetailBean;

import java.util.List;

/**
 * View for star dynamics and their linked products. Counts arrive as plain ints through
 * showVideoCount and showProductCount, separate from the lists. showDailyProduct carries the index
 * of the product it refers to. showAddedProducts takes a refresh flag so the implementation can
 * tell the two kinds of load apart.
 */
public interface StarVideoView extends BaseView {
    /**
     * Show dynamic details
     *
     * @param response Dynamic details<br/>
     */
    void showVideoDetail(StarVideoDetailBean response);

    /**
     * Show the number of star dynamics
     *
     * @param count Number of star dynamics<br/>
     */
    void showVideoCount(int count);

    /**
     * Pagination display dynamic
     *
     * @param pageBean Pagination display dynamic<br/>
     */
    void showVideoPage(CommonPageResponse<StarVideoDetailBean> pageBean);

    /**
     * Show product details
     *
     * @param bean product details
     * @param index product index
     */
    void showDailyProduct(ProductDailyBean bean, int index);

    /**
     * Show the number of star products
     *
     * @param size number of star products
     */
    void showProductCount(int size);

    /**
     * Show star products in the mall
     *
     * @param bean products
     * @param refresh refresh
     */
    void showAddedProducts(List<AddDailyProductsBean.Product> bean, boolean refresh);

    /**
     * Display results for associating products
     *
     * @param bean Result of linking products
     */
    void showAddProductResult(StarAddProductResultBean bean);

    /**
     * Display member information
     */
    void showMemberInfo(StarMemberInfoBean info);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg, int errorCode);
}
