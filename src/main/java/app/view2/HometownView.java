package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.HomeTownHomeBean;
import com.renvarex.wukong.mvp.bean.MarketProductListBean;
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean;
import com.renvarex.wukong.mvp.bean.TopRecHometownProductBean;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;

import java.text.ParseException;
import java.util.List;

/**
 * Hometown screen. showTeamInfo declares the checked ParseException, so implementations may throw
 * it and every caller must catch or rethrow it. Product pages come as CommonPageResponse of
 * WukongTeamBean.Product.
 */
public interface HometownView extends BaseView {
    /**
     * Show home town information
     *
     * @param data home town information<br/>
     */
    void showHometownHome(HomeTownHomeBean data);

    /**
     * Show market product information
     *
     * @param bean market product information<br/>
     */
    void showMarketProduct(MarketProductListBean bean);

    /**
     * Show sale markets information
     *
     * @param data data<br/>
     */
    void showSaleMarkets(List<SaleMarketHomeBean> data);


    /**
     * Hometown product page display
     *
     * @param bean The hometown page shows data<br/>
     */
    void showProductPage(CommonPageResponse<WukongTeamBean.Product> bean);

    /**
     * Top products displayed by home town
     *
     * @param bean Recommended hometown products<br/>
     */
    void showTopProduct(TopRecHometownProductBean bean);

    /**
     * Show team information
     *
     * @param bean Team information<br/>
     */
    void showTeamInfo(WukongTeamBean bean) throws ParseException;


    /**
     * Plain message callback, separate from showError3.
     */
    void showMessage(String msg);

    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg, int errorCode);
    /** The same call under the name its presenter uses. */
    default void showError6(String errorMsg, int errorCode) {
        showError3(errorMsg, errorCode);
    }
}
