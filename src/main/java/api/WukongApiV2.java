package api;

import com.renvarex.wukong.mvp.bean.CommonResponse;
import com.renvarex.wukong.mvp.bean.VisitorPageResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit service behind RetrofitManager.newService, built on ServerUrlConfig.getServerUrl. As in
 * WukongApi, the path has no leading slash, so it is resolved against the base URL's path.
 */
public interface WukongApiV2 {

    /**
     * 获取访问记录. Paged like the other member lists (MemberFans, MemberWalletList); page and
     * limit go in the query map.
     */
    @GET("MemberVisitorList")
    Observable<CommonResponse<VisitorPageResponse>> getVisitorPage(@QueryMap Map<String, Object> paramsMap);
}
