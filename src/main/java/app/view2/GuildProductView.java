package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.GuildProductBean;

import java.util.List;

/**
 * View for the guild product list; an empty result has its own callback, showEmpty, separate from
 * the list.
 */
public interface GuildProductView extends BaseView {
    /**
     * Show product list
     *
     * @param response      Response <br/>
     * @param isRefreshing Is the page refreshing
     */
    void showGuildProducts(List<GuildProductBean> response,
                               boolean isRefreshing);

    /**
     * Show empty content
     */
    void showEmpty();
}
