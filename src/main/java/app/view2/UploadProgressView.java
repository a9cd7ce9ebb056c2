package app.view2;

import com.renvarex.wukong.base.BaseView;
import com.renvarex.wukong.mvp.bean.QiNiuBean;

/**
 * showUploadProgress carries a QiNiuBean plus an int index rather than a progress amount.
 */
public interface UploadProgressView extends BaseView{
     
    /**
     * Show upload credentials at qiniu
     *
     * @param qiniu  Response<br/>
     * @param index  Index<br/>
     */
    void showUploadProgress(QiNiuBean qiniu,int index);
  
      
    /**
     * Show error message
     *
     * @param errorMsg  Error message<br/>
     * @param errorCode Error code<br/>
     */
    void showError3(String errorMsg, int errorCode);
}
