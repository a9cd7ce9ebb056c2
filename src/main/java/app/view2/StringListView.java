/*
 * Two callbacks that each receive a list of strings.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;

import java.util.List;

public interface StringListView extends BaseView {

     void showStringList(List<String> bannerBeans);

    void showStringListItems(List<String> bannerBeans);
}
