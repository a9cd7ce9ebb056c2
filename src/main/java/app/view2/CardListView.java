package app.view2;

import com.renvarex.wukong.base.BaseView;

/**
 * Card list view exposing only an empty signal and errors.
 */
public interface CardListView extends BaseView{
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError(String errorMsg,int errorCode);
  
    /**
     * Show the list is empty
     */
    void onCardListEmpty();
  
}
