/*
 * Callback that receives a list of tag strings.
 */
package app.view2;

import com.renvarex.wukong.base.BaseView;

import java.util.List;

public interface TagListView extends BaseView {
    void showTags(List<String> tags);
}
