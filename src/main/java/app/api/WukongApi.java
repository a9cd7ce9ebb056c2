/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps one call to
 * a relative path under a shared base URL and returns an RxJava Observable of the decoded reply.
 * Reads mostly pass their arguments as a query map on GET. Writes send a map, or in two cases a
 * bean, as the POST body. Replies are wrapped in CommonResponse, with CommonPageResponse nested
 * inside it for paged lists. Many paths exist twice, bare and under ConsumerAPP/, with the same
 * result type, several paths are declared under more than one method name, and two sign-in calls
 * take a whole URL and decode RemoteResponse instead.
 */
package app.api;

import com.renvarex.wukong.mvp.bean.AbroadBean;
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean;
import com.renvarex.wukong.mvp.bean.AddressBean;
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean;
import com.renvarex.wukong.mvp.bean.AdvertiseBean;
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean;
import com.renvarex.wukong.mvp.bean.AfterSaleProblemBean;
import com.renvarex.wukong.mvp.bean.AfterSaleProductBean;
import com.renvarex.wukong.mvp.bean.AfterSellDetailList;
import com.renvarex.wukong.mvp.bean.AppStartImgBean;
import com.renvarex.wukong.mvp.bean.AreaBean;
import com.renvarex.wukong.mvp.bean.BannerProductListBean;
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean;
import com.renvarex.wukong.mvp.bean.BasicRulesBean;
import com.renvarex.wukong.mvp.bean.BillInfoBean;
import com.renvarex.wukong.mvp.bean.BusinessCenterBean;
import com.renvarex.wukong.mvp.bean.BusinessDetailBean;
import com.renvarex.wukong.mvp.bean.BusinessMenuBean;
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean;
import com.renvarex.wukong.mvp.bean.BuyInfoBean;
import com.renvarex.wukong.mvp.bean.CommentBean;
import com.renvarex.wukong.mvp.bean.CommentCountBean;
import com.renvarex.wukong.mvp.bean.CommonPageNum;
import com.renvarex.wukong.mvp.bean.CommonPageResponse;
import com.renvarex.wukong.mvp.bean.CommonResponse;
import com.renvarex.wukong.mvp.bean.CouponBean;
import com.renvarex.wukong.mvp.bean.CouponCountBean;
import com.renvarex.wukong.mvp.bean.CouponInstructionBean;
import com.renvarex.wukong.mvp.bean.CreateAfterSaleOrderBean;
import com.renvarex.wukong.mvp.bean.CreateMemberCodeBean;
import com.renvarex.wukong.mvp.bean.CreateAfterSaleSuccessBean;
import com.renvarex.wukong.mvp.bean.CustomerCommentBean;
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean;
import com.renvarex.wukong.mvp.bean.DailySaleOrderRespondBean;
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean;
import com.renvarex.wukong.mvp.bean.ExchangeConsumptionBean;
import com.renvarex.wukong.mvp.bean.ExpressCompanyInfoBean;
import com.renvarex.wukong.mvp.bean.FansBean;
import com.renvarex.wukong.mvp.bean.FeedbackBean;
import com.renvarex.wukong.mvp.bean.FeedbackMessageBean;
import com.renvarex.wukong.mvp.bean.FindAreaBean;
import com.renvarex.wukong.mvp.bean.GenerateOrderBean;
import com.renvarex.wukong.mvp.bean.GifConfigBean;
import com.renvarex.wukong.mvp.bean.GiftBean;
import com.renvarex.wukong.mvp.bean.GlobalConfigBean;
import com.renvarex.wukong.mvp.bean.GuildProductBean;
import com.renvarex.wukong.mvp.bean.HelpBean;
import com.renvarex.wukong.mvp.bean.HelpSearchBean;
import com.renvarex.wukong.mvp.bean.HomeActivityBean;
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean;
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean;
import com.renvarex.wukong.mvp.bean.HomeTownHomeBean;
import com.renvarex.wukong.mvp.bean.Hometown;
import com.renvarex.wukong.mvp.bean.IMSignBean;
import com.renvarex.wukong.mvp.bean.IsSelfBean;
import com.renvarex.wukong.mvp.bean.LastMonthRankBean;
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean;
import com.renvarex.wukong.mvp.bean.LoginSuccess;
import com.renvarex.wukong.mvp.bean.LogisticsBean;
import com.renvarex.wukong.mvp.bean.LogisticsInfoBean;
import com.renvarex.wukong.mvp.bean.ManagementCenterChannelDetailBean;
import com.renvarex.wukong.mvp.bean.ManagementCenterPersonBean;
import com.renvarex.wukong.mvp.bean.MarketInfoBean;
import com.renvarex.wukong.mvp.bean.MarketProductListBean;
import com.renvarex.wukong.mvp.bean.MaterialBean;
import com.renvarex.wukong.mvp.bean.MaterialMenuBean;
import com.renvarex.wukong.mvp.bean.MemberBillBean;
import com.renvarex.wukong.mvp.bean.MemberCardBgBean;
import com.renvarex.wukong.mvp.bean.MemberCommentBean;
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean;
import com.renvarex.wukong.mvp.bean.MembersBean;
import com.renvarex.wukong.mvp.bean.MessageBean;
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean;
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean;
import com.renvarex.wukong.mvp.bean.MyMemberCardBean;
import com.renvarex.wukong.mvp.bean.OrderCouponBean;
import com.renvarex.wukong.mvp.bean.OrderDelayBean;
import com.renvarex.wukong.mvp.bean.OrderListBean;
import com.renvarex.wukong.mvp.bean.OrderProgressBean;
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean;
import com.renvarex.wukong.mvp.bean.PayOrderBean;
import com.renvarex.wukong.mvp.bean.PayOrderDetailBean;
import com.renvarex.wukong.mvp.bean.PayStateBean;
import com.renvarex.wukong.mvp.bean.PaySuccessAdBean;
import com.renvarex.wukong.mvp.bean.PayTypeBean;
import com.renvarex.wukong.mvp.bean.PerformanceCenterBean;
import com.renvarex.wukong.mvp.bean.PoolCollectProduct;
import com.renvarex.wukong.mvp.bean.PreConfirmOrderData;
import com.renvarex.wukong.mvp.bean.Product;
import com.renvarex.wukong.mvp.bean.ProductDailyBean;
import com.renvarex.wukong.mvp.bean.ProductNowStatus;
import com.renvarex.wukong.mvp.bean.ProductPoolBean;
import com.renvarex.wukong.mvp.bean.PublishMaterialBean;
import com.renvarex.wukong.mvp.bean.QiNiuBean;
import com.renvarex.wukong.mvp.bean.QueenCouponBean;
import com.renvarex.wukong.mvp.bean.RNVersionBean;
import com.renvarex.wukong.mvp.bean.RechargeBean;
import com.renvarex.wukong.mvp.bean.RecommendProductData;
import com.renvarex.wukong.mvp.bean.RefundInfo;
import com.renvarex.wukong.mvp.bean.RemarksBean;
import com.renvarex.wukong.mvp.bean.RemoteResponse;
import com.renvarex.wukong.mvp.bean.ReportTypeBean;
import com.renvarex.wukong.mvp.bean.ResponseFreightBean;
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean;
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean;
import com.renvarex.wukong.mvp.bean.SaleMarketInfoBean;
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean;
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean;
import com.renvarex.wukong.mvp.bean.ShoppingCartBean;
import com.renvarex.wukong.mvp.bean.ShortIdBean;
import com.renvarex.wukong.mvp.bean.SignInInfoBean;
import com.renvarex.wukong.mvp.bean.SignInTodayBean;
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean;
import com.renvarex.wukong.mvp.bean.StarAddPlayCountsResultBean;
import com.renvarex.wukong.mvp.bean.StarAddProductResultBean;
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean;
import com.renvarex.wukong.mvp.bean.StarProductBean;
import com.renvarex.wukong.mvp.bean.StarVideoDetailBean;
import com.renvarex.wukong.mvp.bean.StarVideoLikeBean;
import com.renvarex.wukong.mvp.bean.StoreCommentDetailBean;
import com.renvarex.wukong.mvp.bean.SupplierInfoBean;
import com.renvarex.wukong.mvp.bean.TeachBean;
import com.renvarex.wukong.mvp.bean.TopRecHometownProductBean;
import com.renvarex.wukong.mvp.bean.UpdateApkBean;
import com.renvarex.wukong.mvp.bean.UpgradeBalanceBean;
import com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean;
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean;
import com.renvarex.wukong.mvp.bean.VipCardDataBean;
import com.renvarex.wukong.mvp.bean.VideoReportTypeBean;
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean;
import com.renvarex.wukong.mvp.bean.VoiceInfoBean;
import com.renvarex.wukong.mvp.bean.WebMemberUrlBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at run time, so no class here implements these methods. Paths
 * carry no leading slash, so each is appended to the base URL's own path, and that only works if
 * the base URL ends in a slash. The RxJava call adapter starts a request on subscription, so every
 * subscription to a returned Observable sends a fresh request, POSTs included.
 */
public interface WukongApi {

    /**
     * Order counts for the global id given in the query map. The element type matches
     * MrdCountOrder and ConsumerAPP/MrdMcCountOrder, so one list adapter can show any of the
     * three.
     */
    @GET("MrdCountOrderByGlobalId")
    Observable<CommonResponse<List<OrderStatisticsBean>>> getBusinessOrderList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of consumption/recProduct, used by getBannerProducts. Both return
     * BannerProductListBean.
     */
    @GET("ConsumerAPP/consumption/recProduct")
    Observable<CommonResponse<BannerProductListBean>> getSsoBannerProducts();

    @GET
    Observable<RemoteResponse<SignInInfoBean>> getSignInInfo(@Url String url);

    /**
     * Same result type as searchHelpSso, which calls ConsumerAPP/SearchHelpArticles.
     */
    @GET("SearchHelpArticles")
    Observable<CommonResponse<ArrayList<HelpSearchBean>>> searchHelp(@QueryMap Map<String, Object> paramsMap);

    @GET
    Observable<RemoteResponse<SignInTodayBean>> getSignInToday(@Url String url);

    /**
     * Takes no arguments, so the request carries only the bare path; the card comes back as
     * MyMemberCardBean.
     */
    @GET("MyMemberCard")
    Observable<CommonResponse<MyMemberCardBean>> getMyMemberCard();

    /** Member cards bought, sold, and the activation codes made from them (MyMemberCard* screens). */
    @GET("MemberCardBuyRecords")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.MyMemberCardBuyRecordBean>>> getMemberCardBuyRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged sell records, the counterpart of MemberCardBuyRecords. Page values travel in the query
     * map.
     */
    @GET("MemberCardSellRecords")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.MyMemberCardSellRecordBean>>> getMemberCardSellRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged code records. ActivationCodeInfo returns a single MyMemberCodeRecordBean of the same
     * type, so a list row and its detail share one shape.
     */
    @GET("ActivationCodes")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean>>> getMemberCodeRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Looks up one code record, decoded into the same bean type as each row of ActivationCodes.
     */
    @GET("ActivationCodeInfo")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean>> getMemberCodeInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * POSTs a share event. The reply is left as Object, so only the CommonResponse wrapper's own
     * fields are of use to the caller.
     */
    @POST("ShareActivationCode")
    Observable<CommonResponse<Object>> reportCodeShare(@Body Map<String, Object> paramsMap);

    /**
     * Activates the code given in the POST body. The result is untyped, so success has to be read
     * from the wrapper.
     */
    @POST("ActivateActivationCode")
    Observable<CommonResponse<Object>> activateMemberCode(@Body Map<String, Object> paramsMap);

    /**
     * Resolves a code from the parameters in the query map into UnCodeMemberCodeBean, which is a
     * different type from the code records above.
     */
    @GET("ActivationCodeByUrl")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.UnCodeMemberCodeBean>> getActivationCodeByUrl(@QueryMap Map<String, Object> paramsMap);

    /** The reward an invited member brought, and its detail rows (InvitationDetailActivity). */
    @GET("MemberRewardInfo")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.MemberRewardInfoBean>> getMemberRewardInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Detail rows arrive as a plain List rather than a page, so the whole set comes in one reply.
     */
    @GET("MemberRewardDetail")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.MemberRewardDetailBean>>> getMemberRewardDetails(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bill detail, filtered by whatever the query map sends, decoded as BillInfoBean.
     */
    @GET("MemberBillDetailByType")
    Observable<CommonResponse<BillInfoBean>> getBillInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * POSTs to SaveVoice with an untyped reply. VoiceInfo is the GET on the same subject and
     * returns VoiceInfoBean.
     */
    @POST("SaveVoice")
    Observable<CommonResponse<Object>> saveVoice(@Body Map<String, Object> paramsMap);

    /**
     * Keywords come back as plain strings, with no paging and no arguments.
     */
    @GET("GetKeyword")
    Observable<CommonResponse<List<String>>> getKeywords();

    /**
     * Unlike most reads here, the query map is typed Map<String, String>, so numbers must be
     * turned into text before they are put in it.
     */
    @GET("Completion")
    Observable<CommonResponse<List<String>>> getCompletions(@QueryMap Map<String, String> paramsMap);

    /**
     * A GET with no arguments and an untyped result, so the caller sees only the wrapper.
     */
    @GET("newMemberNotice")
    Observable<CommonResponse<Object>> getNewMemberNotice();

    /**
     * Reads a PerformanceCenterBean with no arguments.
     */
    @GET("getPerformanceCenterUrlByApp")
    Observable<CommonResponse<PerformanceCenterBean>> getPerformanceCenter();

    /**
     * 获取h5的页面path
     *
     * @return
     */
    @GET("getNewLevelUpWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> getLevelUrl();

    /**
     * 获取h5的页面path
     *
     * @return
     */
    @GET("GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> getWebMemberUrl();

    /**
     * Same GetWebMemberUrl as getWebMemberUrl, under the name LinkRouter calls.
     */
    @GET("GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> getMemberUrl();

    /**
     * Same GetWebMemberUrl again: the invite page lives under the member site (JsBridgeHandler).
     */
    @GET("GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> requestInviteInfo();

    /**
     * ConsumerAPP/ counterpart of requestInviteInfo.
     */
    @GET("ConsumerAPP/GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> requestInviteInfoForced();

    /**
     * 提现
     *
     * @param paramsMap
     * @return
     */
    @POST("Withdraw")
    Observable<CommonResponse<Object>> withdraw(@Body Map<String, Object> paramsMap);

    /**
     * Reads a ShortIdBean with no arguments.
     */
    @GET("getShortId")
    Observable<CommonResponse<ShortIdBean>> getMemberShortId();

    @GET
    Observable<CommonResponse<Object>> getUrlWithHeaders(@Url String url, @HeaderMap Map<String, Object> headerMap,
                                                  @QueryMap Map<String, Object> paramsMap);

    /**
     * 作者的作品列表
     *
     * @param paramsMap
     * @return
     */
    @GET("VideoWorksLists")
    Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideoWorks(@QueryMap Map<String, Object> paramsMap);

    /**
     * Page count for the VideoLikeLists list, decoded as CommonPageNum rather than as a page of
     * items.
     */
    @GET("VideoLikeListPageNum")
    Observable<CommonResponse<CommonPageNum>> getVideoLikePageCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * Help groups in one unpaged ArrayList. ConsumerAPP/HelpArticleGroupLists returns the same
     * type.
     */
    @GET("HelpArticleGroupLists")
    Observable<CommonResponse<ArrayList<HelpBean>>> getHelpList();

    /**
     * 设置弹窗已读
     *
     * @param paramsMap
     * @return
     */
    @POST("homePopUpRead")
    Observable<CommonResponse<Object>> imTipConfirm(@Body Map<String, Object> paramsMap);

    /**
     * Page count paired with VideoWorksLists, in the same CommonPageNum shape as the liked-video
     * count.
     */
    @GET("VideoWorksListPageNum")
    Observable<CommonResponse<CommonPageNum>> getVideoWorksPageCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * No query map is passed, so the request carries nothing beyond the path. The reply is
     * untyped.
     */
    @GET("GetActivityByType")
    Observable<CommonResponse<Object>> claimDailyReward();

    /**
     * 收藏或者取消收藏视频
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/AddOrCleanVideoLike")
    Observable<CommonResponse<Object>> addOrRemoveVideoLike(@Body Map<String, Object> paramsMap);

    /**
     * Boolean result. The data field is boxed, so if it is null, auto-unboxing it throws
     * NullPointerException.
     */
    @GET("MessageCenterCheckComment")
    Observable<CommonResponse<Boolean>> getBooleanResult(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频评论页面的分页数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentPageNum")
    Observable<CommonResponse<CommonPageNum>> getCommonPageNum(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频评论分页列表
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentList")
    Observable<CommonResponse<CommonPageResponse<CommentBean>>> getCommentPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频下的子评论数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/ReplyCommentList")
    Observable<CommonResponse<CommonPageResponse<CommentBean>>> getCommentReplies(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取商品的库存状态
     *
     * @param paramsMap
     * @return
     */
    @GET("GetProductNowStatus ")
    Observable<CommonResponse<ProductNowStatus>> getProductStatus(@QueryMap Map<String, Object> paramsMap);

    /**
     * POSTs a deletion for an item of the DynamicList feed. The reply is untyped, and
     * PublishDynamic is the matching create call.
     */
    @POST("DeletedDynamic")
    Observable<CommonResponse<Object>> deleteDynamic(@Body Map<String, Object> paramsMap);

    /**
     * SKU info as the nested type WuKongGroupDetailBean.Buy. ConsumerAPP/GetProductSkuInfo returns
     * the same nested type.
     */
    @GET("GetProductSkuInfo")
    Observable<CommonResponse<WuKongGroupDetailBean.Buy>> getGroupBuyDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * No arguments. Returns AddDailyProductsBean.
     */
    @GET("MemberDailySaleProducts")
    Observable<CommonResponse<AddDailyProductsBean>> getMemberDailySaleProducts();

    /**
     * Balance decoded as UpgradeBalanceBean, with no arguments.
     */
    @GET("GetPuRchCaseAmount")
    Observable<CommonResponse<UpgradeBalanceBean>> getUpgradeBalance();

    /**
     * ConsumerAPP/ form of thirdPartAd/payOrder. getPaySuccessAd calls the bare path with
     * the same PaySuccessAdBean result.
     */
    @GET("ConsumerAPP/thirdPartAd/payOrder")
    Observable<CommonResponse<PaySuccessAdBean>> getSsoPaySuccessAd();

    /**
     * 我的-帮助，搜索帮助文档
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/SearchHelpArticles")
    Observable<CommonResponse<ArrayList<HelpSearchBean>>> searchHelpSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * 我的-推广素材
     *
     * @return
     */
    @GET("PromoteMedia")
    Observable<CommonResponse<TeachBean>> getTeachInfo();

    /**
     * POSTs to AddDailySaleProduct with the reply typed Object, so any fields the server sends
     * back cannot be read as typed fields. addDailySaleProductWithResult hits the same path with a
     * typed reply.
     */
    @POST("AddDailySaleProduct")
    Observable<CommonResponse<Object>> submitOrderReport(@Body Map<String, Object> paramsMap);

    /**
     * Reads StarMemberInfoBean for the member selected by the query map.
     */
    @GET("MemberVideo/StarMemberInfo")
    Observable<CommonResponse<StarMemberInfoBean>> getStarMemberInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频赞列表
     *
     * @param paramsMap
     * @return
     */
    @GET("GetVideoLikeList")
    Observable<CommonResponse<CommonPageResponse<StarProductBean>>> listVideoLikeProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * Counts per video type, with no arguments. VideoCount returns the member's counts as
     * MemberVideoCountBean instead.
     */
    @GET("VideoTypeCount")
    Observable<CommonResponse<VideoTypeCountBean>> getVideoTypeCount();

    /**
     * Paged dynamics feed of ShopKeeperDynamicBean rows. The same path is declared again as
     * getShopKeeperDynamics.
     */
    @GET("DynamicList")
    Observable<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> getShopKeeperDynamicPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same DynamicList as getShopKeeperDynamicPage, under the name RemoteRepository calls.
     */
    @GET("DynamicList")
    Observable<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> getShopKeeperDynamics(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取选品中心的商品
     *
     * @param paramsMap
     * @return
     */
    @GET("getProductPoolList")
    Observable<CommonResponse<CommonPageResponse<StarProductBean>>> listProductPool(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged StarVideoDetailBean rows for the product named in the query map.
     */
    @GET("getVideoListForProduct")
    Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideosForProduct(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged StarVideoDetailBean rows from GetOptionalProductsVideo, the same row type as
     * getVideoListForProduct.
     */
    @GET("GetOptionalProductsVideo")
    Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listOptionalProductVideos(@QueryMap Map<String, Object> paramsMap);

    /**
     * Returns one StarVideoDetailBean, the same type as the rows of the paged video lists. A
     * fetched video therefore has the same fields as a list row.
     */
    @GET("GetVideoInfoById")
    Observable<CommonResponse<StarVideoDetailBean>> getVideoInfoById(@QueryMap Map<String, Object> paramsMap);

    /**
     * 收藏或者取消收藏视频
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/AddOrCleanVideoLike")
    Observable<CommonResponse<StarVideoLikeBean>> toggleVideoLike(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the like toggle with an untyped reply. toggleVideoLikeSso declares this
     * path with a typed reply.
     */
    @POST("ConsumerAPP/MemberVideo/AddOrCleanVideoLike")
    Observable<CommonResponse<Object>> addOrRemoveVideoLikeSso(@Body Map<String, Object> paramsMap);

    /**
     * The same ConsumerAPP/ path, typed StarVideoLikeBean like toggleVideoLike.
     */
    @POST("ConsumerAPP/MemberVideo/AddOrCleanVideoLike")
    Observable<CommonResponse<StarVideoLikeBean>> toggleVideoLikeSso(@Body Map<String, Object> paramsMap);

    /**
     * 设置会员播放量
     *
     * @param paramsMap
     * @return
     */
    @POST("SetMemberVideoPlaysCount")
    Observable<CommonResponse<StarAddPlayCountsResultBean>> setMemberVideoPlaysCount(@Body Map<String, Object> paramsMap);

    /**
     * Binds a pay order through the POST body. The reply is untyped.
     */
    @POST("BindGoldenPoundPayOrder")
    Observable<CommonResponse<Object>> bindGoldenPoundPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * Ads as AdvertiseBean, with no arguments. ConsumerAPP/activityAd/list returns the same type.
     */
    @GET("activityAd/list")
    Observable<CommonResponse<AdvertiseBean>> getAdvertise();

    /**
     * Creates a card purchase order from the POST body and returns BuyCardOrderBean.
     */
    @POST("GenerateBuyCardOrder")
    Observable<CommonResponse<BuyCardOrderBean>> createBuyCardOrder(@Body Map<String, Object> paramsMap);

    /**
     * Card offers as one unpaged ArrayList of VipCardDataBean.
     */
    @GET("MembershipCards")
    Observable<CommonResponse<ArrayList<VipCardDataBean>>> getVipCardData();

    /**
     * Categories as a plain List. CategoryProducts pages the goods within a category.
     */
    @GET("ProductCategories")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.ProductCategoriesBean>>> getProductCategories(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged goods of the category in the query map, decoded as GoodsCategoryBean rows.
     */
    @GET("CategoryProducts")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.GoodsCategoryBean>>> getCategoryGoods(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same POST path as submitOrderReport. Only the declared result type differs. Use this one
     * when the caller needs fields from StarAddProductResultBean; the Object variant gives no
     * typed access to them.
     */
    @POST("AddDailySaleProduct")
    Observable<CommonResponse<StarAddProductResultBean>> addDailySaleProductWithResult(@Body Map<String, Object> paramsMap);

    /**
     * 获取评论总数
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentCount")
    Observable<CommonResponse<CommentCountBean>> getCommentCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * 提交评论数据到服务端
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/Comment")
    Observable<CommonResponse<CommentBean>> getComment(@Body Map<String, Object> paramsMap);

    /**
     * 获取父评论下的内容
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/FatherCommentInfo")
    Observable<CommonResponse<CommentBean>> getCommentDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 回复评论
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/ReplyComment")
    Observable<CommonResponse<CommentBean>> replyComment(@Body Map<String, Object> paramsMap);

    /**
     * Comment info for a message-center entry, decoded as VideoCommentInfoBean.
     */
    @GET("MessageCenterVideoCommentInfo")
    Observable<CommonResponse<VideoCommentInfoBean>> getVideoCommentInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Video ids for a like message, decoded as LikesVideoIdBean.
     */
    @GET("MessageCenterGetVideoLikesVideoId")
    Observable<CommonResponse<LikesVideoIdBean>> getLikedVideoIds(@QueryMap Map<String, Object> paramsMap);

    /**
     * 删除地址
     *
     * @param paramsMap
     * @return
     */
    @POST("DeleteAddress")
    Observable<CommonResponse<Boolean>> deleteAddress(@Body Map<String, Object> paramsMap);


    /**
     * A GET to NewMemberPushDel with an untyped reply. NewMemberPush, reached by getGiftInfo,
     * reads the same push as GiftBean.
     */
    @GET("NewMemberPushDel")
    Observable<CommonResponse<Object>> dismissNewMemberPush(@QueryMap Map<String, Object> paramsMap);

    /**
     * 更新地址
     *
     * @param paramsMap
     * @return
     */
    @POST("UpdateAddress")
    Observable<CommonResponse<AddressBean>> updateAddress(@Body Map<String, Object> paramsMap);

    /**
     * Sends approval data in the POST body. The reply is untyped.
     */
    @POST("Approve")
    Observable<CommonResponse<Object>> submitIdentityApproval(@Body Map<String, Object> paramsMap);

    /**
     * 获取店铺信息
     *
     * @param paramsMap
     * @return
     */
    @GET("shopInfo")
    Observable<CommonResponse<SupplierInfoBean>> getSupplierInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取验证码
     *
     * @param paramsMap
     * @return
     */
    @POST("VerifyCode")
    Observable<CommonResponse<Object>> sendVerifyCode(@Body Map<String, Object> paramsMap);

    /**
     * 校验验证码
     *
     * @param paramsMap
     * @return
     */
    @POST("CheckVerifyCode")
    Observable<CommonResponse<Object>> checkVerifyCode(@Body Map<String, Object> paramsMap);

    /**
     * 忘记密码
     *
     * @param paramsMap
     * @return
     */
    @POST("ForgetPWD")
    Observable<CommonResponse<Object>> resetForgottenPassword(@Body Map<String, Object> paramsMap);

    /**
     * Login at Consumer/LoginByApp. Its LoginSuccess reply is the same type as Login and the two
     * ...ByWx calls, so one handler can process any of them.
     */
    @POST("Consumer/LoginByApp")
    Observable<CommonResponse<LoginSuccess>> loginByCode(@Body Map<String, Object> paramsMap);

    /**
     * Changes the withdraw account through the POST body. BindAccount is a separate path that
     * takes the same kind of body.
     */
    @POST("ModifyAccount")
    Observable<CommonResponse<Object>> modifyWithdrawAccount(@Body Map<String, Object> paramsMap);

    /**
     * 新建地址
     *
     * @param paramsMap
     * @return
     */
    @POST("AddAddress")
    Observable<CommonResponse<AddressBean>> addAddress(@Body Map<String, Object> paramsMap);

    /**
     * 设置支付密码
     *
     * @param paramsMap
     * @return
     */
    @POST("ModifyPayPWD")
    Observable<CommonResponse<Object>> modifyPayPassword(@Body Map<String, Object> paramsMap);

    /**
     * 修改手机号
     *
     * @param paramsMap
     * @return
     */
    @POST("UpdateMobile")
    Observable<CommonResponse<Object>> updateMobile(@Body Map<String, Object> paramsMap);

    /**
     * POST to CloseSecurity with an untyped reply.
     */
    @POST("CloseSecurity")
    Observable<CommonResponse<Object>> closeSecurityMode(@Body Map<String, Object> paramsMap);

    /**
     * Reads MemberCommentBean with no arguments.
     */
    @GET("KnowMemberComment")
    Observable<CommonResponse<MemberCommentBean>> getMemberComments();

    /**
     * 绑定提现账号
     *
     * @param paramsMap
     * @return
     */
    @POST("BindAccount")
    Observable<CommonResponse<Object>> bindWithdrawAccount(@Body Map<String, Object> paramsMap);

    /**
     * Binds the third-party account given in the body. ConsumerAPP/BindThirdPart is the
     * counterpart, and DeactivateThirdPart undoes the bind.
     */
    @POST("BindThirdPart")
    Observable<CommonResponse<Object>> bindThirdParty(@Body Map<String, Object> paramsMap);

    /**
     * 解绑第三方账号
     *
     * @param paramsMap
     * @return
     */
    @POST("DeactivateThirdPart")
    Observable<CommonResponse<Object>> unbindThirdParty(@Body Map<String, Object> paramsMap);

    /**
     * Member profile, with no arguments. UpdateInfo returns the same MembersBean after an edit, so
     * one bean covers both the read and the write.
     */
    @GET("MemberInfo")
    Observable<CommonResponse<MembersBean>> getMemberInfo();

    /**
     * The query map is Map<String, String>, so version values must be passed as text.
     * getUpdateInfo declares the same path.
     */
    @GET("getAppNewVersion")
    Observable<CommonResponse<UpdateApkBean>> checkAppUpdate(@QueryMap Map<String, String> paramsMap);

    /**
     * Same getAppNewVersion as checkAppUpdate, under the name AboutActivity calls.
     */
    @GET("getAppNewVersion")
    Observable<CommonResponse<UpdateApkBean>> getUpdateInfo(@QueryMap Map<String, String> paramsMap);

    /**
     * app启动图片获取
     *
     * @return
     */
    @GET("GetAppStartImg")
    Observable<CommonResponse<AppStartImgBean>> getStartImage();

    /**
     * Version info as RNVersionBean, selected by the query map.
     */
    @GET("AppRnVersion")
    Observable<CommonResponse<RNVersionBean>> getRNVersion(@QueryMap Map<String, Object> paramsMap);

    /**
     * Rules decoded as BasicRulesBean. getBasicInfo hits the same path with an untyped reply.
     */
    @GET("basicRules")
    Observable<CommonResponse<BasicRulesBean>> getBasicRules();

    /**
     * Same basicRules as getBasicRules, with the result left untyped for callers that only need
     * success or failure.
     */
    @GET("basicRules")
    Observable<CommonResponse<Object>> getBasicInfo();

    /**
     * A status query sent in a POST body rather than as GET query parameters.
     * ConsumerAPP/PayStatus returns the same PayStateBean.
     */
    @POST("PayStatus")
    Observable<CommonResponse<PayStateBean>> getPayState(@Body Map<String, Object> paramsMap);

    /**
     * Paged history under ConsumerAPP/. The bare ConsultativeHistory returns the same row type.
     */
    @GET("ConsumerAPP/ConsultativeHistory")
    Observable<CommonResponse<CommonPageResponse<AfterSellDetailList>>> getSsoAfterSellList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of the path used by getSsoBannerProducts.
     */
    @GET("consumption/recProduct")
    Observable<CommonResponse<BannerProductListBean>> getBannerProducts();

    /**
     * Saves profile edits and returns the updated MembersBean. ConsumerAPP/UpdateConsumerInfo is
     * its counterpart.
     */
    @POST("UpdateInfo")
    Observable<CommonResponse<MembersBean>> updateMemberInfo(@Body Map<String, Object> paramsMap);

    /**
     * 获取运费
     *
     * @param paramsMap
     * @return
     */
    @GET("Freights")
    Observable<CommonResponse<ResponseFreightBean>> getFreightFee(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取推送信息
     *
     * @param paramsMap
     * @return
     */
    @GET("NewMemberPush")
    Observable<CommonResponse<GiftBean>> getGiftInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * POSTs to AddMemberProductLikes. MemberProductLikesList reads the liked products back.
     */
    @POST("AddMemberProductLikes")
    Observable<CommonResponse<Object>> submitSaleMarketAction(@Body Map<String, Object> paramsMap);

    /**
     * 获取首页的推荐数据列表
     *
     * @return
     */
    @GET("Recommend")
    Observable<CommonResponse<RecommendProductData>> getRecommendProducts();

    /**
     * APP 端登录
     *
     * @param paramsMap
     * @return
     */
    @POST("Login")
    Observable<CommonResponse<LoginSuccess>> login(@Body Map<String, Object> paramsMap);

    /**
     * 获取对应的区域编码
     *
     * @param paramsMap
     * @return
     */
    @POST("TransArea")
    Observable<CommonResponse<FindAreaBean>> findArea(@Body Map<String, Object> paramsMap);

    /**
     * Paged MaterialBean rows. getMaterialPage declares the same path.
     */
    @GET("getProductArticleList")
    Observable<CommonResponse<CommonPageResponse<MaterialBean>>> listProductArticles(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same getProductArticleList as listProductArticles, under the name MaterialApi calls.
     */
    @GET("getProductArticleList")
    Observable<CommonResponse<CommonPageResponse<MaterialBean>>> getMaterialPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Deletes one article named in the POST body. The reply is untyped.
     */
    @POST("delProductArticle")
    Observable<CommonResponse<Object>> deleteMaterial(@Body Map<String, Object> paramsMap);

    /**
     * Menu entries for the article list, as a plain List filtered by the query map.
     */
    @GET("ProductArticleMenu")
    Observable<CommonResponse<List<MaterialMenuBean>>> listMaterialMenus(@QueryMap Map<String, Object> paramsMap);

    /**
     * Publishes an article and returns PublishMaterialBean.
     */
    @POST("PublishProductArticles")
    Observable<CommonResponse<PublishMaterialBean>> publishMaterial(@Body Map<String, Object> paramsMap);

    /**
     * Updates a use count through the POST body. The reply is untyped.
     */
    @POST("SetArticleUseNum")
    Observable<CommonResponse<Object>> setArticleUseNum(@Body Map<String, Object> paramsMap);

    /**
     * Pay types as a plain List. Two more methods declare this path, and ConsumerAPP/GetPayType
     * has the same shape.
     */
    @GET("GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getPayTypesForMember(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same GetPayType as getPayTypesForMember, under the name RechargeActivity calls.
     */
    @GET("GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getPayTypeList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same GetPayType as getPayTypesForMember, under the name the pay-type dialogs call.
     */
    @GET("GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getPayTypes(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result. A null data field throws NullPointerException if it is auto-unboxed.
     */
    @POST("MemberOperationComment")
    Observable<CommonResponse<Boolean>> updateCustomerComment(@Body Map<String, Object> paramsMap);

    /**
     * Reports a comment and gets a Boolean back, unlike AddMemberVideoReport, whose reply is
     * untyped.
     */
    @POST("MemberVideo/ReportComment")
    Observable<CommonResponse<Boolean>> submitReport(@Body Map<String, Object> paramsMap);

    /**
     * POST under ManagementCenter/ with an untyped reply. The entries come from GetDialogList.
     */
    @POST("ManagementCenter/DelDialog")
    Observable<CommonResponse<Object>> deleteDialog(@Body Map<String, Object> paramsMap);

    /**
     * Paged BusinessCenterBean rows. TopDialog, BlockDialog and DelDialog are POSTs under the same
     * ManagementCenter/ prefix.
     */
    @GET("ManagementCenter/GetDialogList")
    Observable<CommonResponse<CommonPageResponse<BusinessCenterBean>>> getBusinessCenterPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged wallet entries as MemberBillBean rows.
     */
    @GET("MemberWalletList")
    Observable<CommonResponse<CommonPageResponse<MemberBillBean>>> getMemberBills(@QueryMap Map<String, Object> paramsMap);

    /**
     * A plain List of BuyInfoBean. ConsumerAPP/GetBuyUserInfo returns the same type.
     */
    @GET("GetBuyUserInfo")
    Observable<CommonResponse<List<BuyInfoBean>>> getBuyInfoList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged MessageBean rows. MemberMessageCenterCount gives the counts per type.
     */
    @GET("MemberMessageCenterList")
    Observable<CommonResponse<CommonPageResponse<MessageBean>>> getMessagePage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads FeedbackMessageBean with no arguments.
     */
    @GET("FeedbackMessageStar")
    Observable<CommonResponse<FeedbackMessageBean>> getFeedbackMessages();

    /**
     * Config from getGiftConfigs, decoded as GifConfigBean.
     */
    @GET("getGiftConfigs")
    Observable<CommonResponse<GifConfigBean>> getGifConfig();

    /**
     * POST under ManagementCenter/ with an untyped reply.
     */
    @POST("ManagementCenter/TopDialog")
    Observable<CommonResponse<Object>> pinDialog(@Body Map<String, Object> paramsMap);

    /**
     * Instructions as CouponInstructionBean. ConsumerAPP/Coupons/CouponInstructions is the
     * counterpart.
     */
    @GET("Coupons/CouponInstructions")
    Observable<CommonResponse<CouponInstructionBean>> getCouponInstructions();

    /**
     * 地址识别
     *
     * @param paramsMap
     * @return
     */
    @POST("TransAddr")
    Observable<CommonResponse<AddressRecognitionBean>> recognizeAddress(@Body Map<String, Object> paramsMap);

    /**
     * POST under ManagementCenter/ with an untyped reply.
     */
    @POST("ManagementCenter/BlockDialog")
    Observable<CommonResponse<Object>> blockDialog(@Body Map<String, Object> paramsMap);

    /**
     * POSTs to MemberRenewalStock with the data in the body. The reply is untyped.
     */
    @POST("MemberRenewalStock")
    Observable<CommonResponse<Object>> chargeWithCard(@Body Map<String, Object> paramsMap);

    /**
     * Deletes a comment. The Boolean result must be null-checked before it is unboxed.
     */
    @POST("MemberVideo/DelComment")
    Observable<CommonResponse<Boolean>> deleteComment(@Body Map<String, Object> paramsMap);

    /**
     * Reads VoiceInfoBean with no arguments.
     */
    @GET("VoiceInfo")
    Observable<CommonResponse<VoiceInfoBean>> getVoiceInfo();

    /**
     * Labels as an unpaged ArrayList. ConsumerAPP/getLabelList returns the same type.
     */
    @GET("getLabelList")
    Observable<CommonResponse<ArrayList<RemarksBean>>> getRemarks();

    /**
     * Returns one MarketProductListBean, not a List, unlike SupermarketProducts. The bare
     * HomeSupermarketProducts has the same shape.
     */
    @GET("ConsumerAPP/HomeSupermarketProducts")
    Observable<CommonResponse<MarketProductListBean>> getMarketProductsSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * 参加下单
     *
     * @param paramsMap
     * @return
     */
    @POST("GenerateDailySaleOrder")
    Observable<CommonResponse<DailySaleOrderRespondBean>> getDailySaleOrders(@Body Map<String, Object> paramsMap);

    /**
     * Reads HomeTopInfoBean with no arguments.
     */
    @GET("GetTopMemberInfo")
    Observable<CommonResponse<HomeTopInfoBean>> getHomeTopInfo();

    /**
     * 实名认证状态查询接口
     *
     * @param paramsMap
     * @return
     */
    @GET("IdAuthStatus")
    Observable<CommonResponse<AbroadBean>> getAbroadDetail(@QueryMap Map<String, Object> paramsMap);

    //-----------------------------------购物车接口---------------------------------------//
    @GET("shoppingCart/list")
    Observable<CommonResponse<ShoppingCartBean>> getShoppingCart(@QueryMap Map<String, Object> paramsMap);

    /**
     * Adds to the cart through the POST body with an untyped reply. The cart itself is read from
     * shoppingCart/list.
     */
    @POST("shoppingCart/add")
    Observable<CommonResponse<Object>> addToShoppingCart(@Body Map<String, Object> paramsMap);

    /**
     * Paged addresses. AddAddress and UpdateAddress each return a single AddressBean of the same
     * type.
     */
    @GET("MyAddress")
    Observable<CommonResponse<CommonPageResponse<AddressBean>>> getAddressPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Areas as an unpaged ArrayList of AreaBean, filtered by the query map. ConsumerAPP/AreaList
     * returns the same type.
     */
    @GET("AreaList")
    Observable<CommonResponse<ArrayList<AreaBean>>> getAreas(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取配送公司
     *
     * @return
     */
    @GET("BaseDeliveries")
    Observable<CommonResponse<ExpressCompanyInfoBean>> getExpressCompanies();

    /**
     * Return logistics as one LogisticsInfoBean, unlike mrdGetOrderPackageTrail, which returns a
     * List of LogisticsBean.
     */
    @GET("PostSaleOrderExpresses")
    Observable<CommonResponse<LogisticsInfoBean>> getLogisticsInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * These six calls all page UpgradeFindRewordItemBean rows. Their paths pair ToDay, Expired and
     * Upgrade with either Reward or PuRchCase, and the method names do not follow those pairs, so
     * check the path before reusing one.
     */
    @GET("ToDayPuRchCase")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getUpgradeRecordList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ToDayReward, the Reward partner of ToDayPuRchCase, with the same row type.
     */
    @GET("ToDayReward")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getUpgradeRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Hits ExpiredReward, whatever the method name says. The row type is the same as its
     * siblings'.
     */
    @GET("ExpiredReward")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getPerformanceRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Hits ExpiredPuRchCase, whatever the method name says. The row type is the same as its
     * siblings'.
     */
    @GET("ExpiredPuRchCase")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getTeamRecords(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged UpgradeReward rows.
     */
    @GET("UpgradeReward")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getUpgradeRewardPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * UpgradePuRchCase, the PuRchCase partner of UpgradeReward.
     */
    @GET("UpgradePuRchCase")
    Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> getUpgradeRewardPageByType(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取集市相关数据
     *
     * @param paramsMap
     * @return
     */
    @GET("DailySaleMarketProducts")
    Observable<CommonResponse<List<SaleMarketHomeBean>>> getSaleMarketHomeList(@QueryMap Map<String, Object> paramsMap);

    //market data
    @GET("SupermarketProducts")
    Observable<CommonResponse<List<MarketProductListBean>>> getMarketProductList();

    /**
     * 获取集市相关数据
     *
     * @param paramsMap
     * @return
     */
    @GET("SaleMarketInfo")
    Observable<CommonResponse<SaleMarketInfoBean>> getSaleMarketInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Team data as WukongTeamBean. Its ConsumerAPP/ counterpart uses the different path name
     * MemberDailySale.
     */
    @GET("DailySale")
    Observable<CommonResponse<WukongTeamBean>> getTeamInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Coupon for the sale market picked by the query map. The ConsumerAPP/ path returns the same
     * type.
     */
    @GET("Coupons/SaleMarketCoupon")
    Observable<CommonResponse<SpecialMarketCouponBean>> getSpecialMarketCoupon(@QueryMap Map<String, Object> paramsMap);

    /**
     * 生成微信二维码
     *
     * @param paramsMap
     * @return
     */
    @POST("ShareQRCode")
    Observable<CommonResponse<MiniProgramCodeBean>> getMiniProgramCode(@Body Map<String, Object> paramsMap);

    /**
     * Paged products of one sale market. ConsumerAPP/SaleMarketProductList returns the same row
     * type.
     */
    @GET("SaleMarketProductList")
    Observable<CommonResponse<CommonPageResponse<SaleMarketProductBean>>> getSaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * 提交订单
     *
     * @param paramsMap
     * @return
     */
    @POST("SingleOrders")
    Observable<CommonResponse<Object>> generateOrderNumber(@Body Map<String, Object> paramsMap);

    /**
     * 提交订单
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/SingleOrders")
    Observable<CommonResponse<Object>> generateOrderNumberFromWm(@Body Map<String, Object> paramsMap);

    /**
     * Cancels a retail order. deleteOrder sends an identical POST.
     */
    @POST("CancelRetailOrder")
    Observable<CommonResponse<Object>> closeOrder(@Body Map<String, Object> paramsMap);

    /**
     * Same CancelRetailOrder POST as closeOrder; bare counterpart of
     * ConsumerAPP/MemberConsumer/CancelOrder in deleteSsoOrder.
     */
    @POST("CancelRetailOrder")
    Observable<CommonResponse<Object>> deleteOrder(@Body Map<String, Object> paramsMap);

    /**
     * Paged coupons, unlike CanReceiveCouponList, which returns its coupons in one ArrayList.
     */
    @GET("Coupons/ConsumerCouponList")
    Observable<CommonResponse<CommonPageResponse<CouponBean>>> getCouponPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Coupons usable on an order, wrapped in OrderCouponBean.
     */
    @GET("Coupons/GetCanUseCouponList")
    Observable<CommonResponse<OrderCouponBean>> getOrderCoupons(@QueryMap Map<String, Object> paramsMap);

    /**
     * A count with no arguments, decoded as CouponCountBean.
     */
    @GET("Coupons/CanUseCouponCount")
    Observable<CommonResponse<CouponCountBean>> getCouponCount();

    /**
     * Claimable coupons in an unpaged ArrayList. PickUpCouponManually claims one of them.
     */
    @GET("Coupons/CanReceiveCouponList")
    Observable<CommonResponse<ArrayList<CouponBean>>> getCouponList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result. A null data field throws NullPointerException if it is auto-unboxed.
     */
    @POST("Coupons/PickUpCouponManually")
    Observable<CommonResponse<Boolean>> pickUpCoupon(@Body Map<String, Object> paramsMap);

    /**
     * Feedback types, sharing ReportTypeBean with MemberVideo/ReportTypeList.
     */
    @GET("AllFeedbackType")
    Observable<CommonResponse<List<ReportTypeBean>>> getFeedbackTypes();

    /**
     * Uses VideoReportTypeBean, unlike the other two type lists, which use ReportTypeBean.
     */
    @GET("GetMemberReportType")
    Observable<CommonResponse<List<VideoReportTypeBean>>> getVideoReportTypes();

    /**
     * The same ReportTypeBean element type as AllFeedbackType.
     */
    @GET("MemberVideo/ReportTypeList")
    Observable<CommonResponse<List<ReportTypeBean>>> getReportTypes();

    /**
     * Boxed Integer. If the data field is null, auto-unboxing it throws NullPointerException.
     */
    @GET("Coupons/AlmostExpireTotal")
    Observable<CommonResponse<Integer>> getExpiringCouponCount();

    /**
     * 消息中心的消息类型数量
     *
     * @return
     */
    @GET("MemberMessageCenterCount")
    Observable<CommonResponse<MessageCenterCountBean>> getMessageCenterCount();

    /**
     * Files a video report through the POST body. The reply is untyped.
     */
    @POST("MemberVideo/AddMemberVideoReport")
    Observable<CommonResponse<Object>> submitVideoReport(@Body Map<String, Object> paramsMap);

    /**
     * Reads LastMonthRankBean with no arguments.
     */
    @GET("Members/LastMonthRank")
    Observable<CommonResponse<LastMonthRankBean>> getLastMonthRank();

    /**
     * 领取优惠券
     *
     * @return
     */
    @GET("Coupons/PutUserCoupon")
    Observable<CommonResponse<List<QueenCouponBean>>> getAvailableCoupons();

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body. The reply is
     * untyped.
     */
    @POST("Members/ClinkRank")
    Observable<CommonResponse<Object>> getSaleReportStatus();

    /**
     * Order detail as RetailOrderDetailBean, the same type returned by MemberConsumer/OrderDetail
     * and ConsumerAPP/MrdMcRetailOrderDetail.
     */
    @GET("MrdRetailOrderDetail")
    Observable<CommonResponse<RetailOrderDetailBean>> getRetailOrderDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads HomeMemberCardBean with no arguments.
     */
    @GET("GetMemberBusinessCard")
    Observable<CommonResponse<HomeMemberCardBean>> getHomeMemberCard();

    /**
     * Paged MemberCardBgBean rows.
     */
    @GET("Members/InviteCards")
    Observable<CommonResponse<CommonPageResponse<MemberCardBgBean>>> getMemberCardBgs(@QueryMap Map<String, Object> paramsMap);

    /**
     * Order role, decoded as IsSelfBean.
     */
    @GET("GetOrderRole")
    Observable<CommonResponse<IsSelfBean>> checkIsSelf(@QueryMap Map<String, Object> paramsMap);

    /**
     * Default address as WuKongGroupDefaultAddressBean. A ConsumerAPP/ path with the same shape
     * exists.
     */
    @GET("DailySaleConsumerAddress")
    Observable<CommonResponse<WuKongGroupDefaultAddressBean>> getDefaultAddress();

    /**
     * 拼团的商品信息
     *
     * @param paramsMap
     * @return
     */
    @GET("DailySaleDetail")
    Observable<CommonResponse<WuKongGroupDetailBean>> getWukongGroupDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 预售拼团的商品信息
     *
     * @param paramsMap
     * @return
     */
    @GET("PreSaleProductDetail")
    Observable<CommonResponse<WuKongGroupDetailBean>> getGroupDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 日销下单
     *
     * @param paramsMap
     * @return
     */
    @POST("dailySaleOrder/generateMulti")
    Observable<CommonResponse<GenerateOrderBean>> generateOrder(@Body Map<String, Object> paramsMap);

    /**
     * 撤销拼团订单信息
     *
     * @param paramsMap
     * @return
     */
    @POST("DailySaleOrderCancel")
    Observable<CommonResponse<Object>> updateOrderStatus(@Body Map<String, Object> paramsMap);

    /**
     * Upload credential as QiNiuBean. ConsumerAPP/UploadToken returns the same type.
     */
    @GET("UploadToken")
    Observable<CommonResponse<QiNiuBean>> getQiniuToken();

    /**
     * 实名认证
     *
     * @param paramsMap
     * @return
     */
    @POST("OrderAbroadUserIdCheck")
    Observable<CommonResponse<AbroadBean>> getAbroadInfo(@Body Map<String, Object> paramsMap);

    /**
     * Creates a pay order. createPayOrderForMember and getPayOrder send an identical POST.
     */
    @POST("PayOrder")
    Observable<CommonResponse<PayOrderBean>> createPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * Same PayOrder POST as createPayOrder, under the name PayFlowHelper calls.
     */
    @POST("PayOrder")
    Observable<CommonResponse<PayOrderBean>> createPayOrderForMember(@Body Map<String, Object> paramsMap);

    /**
     * Same PayOrder POST as createPayOrder, under the name OrderApiClient calls.
     */
    @POST("PayOrder")
    Observable<CommonResponse<PayOrderBean>> getPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * POSTs to PayBySystem with an untyped reply. Its ConsumerAPP/ counterpart is
     * cancelConsumerPayment.
     */
    @POST("PayBySystem")
    Observable<CommonResponse<Object>> cancelPayment(@Body Map<String, Object> paramsMap);

    /**
     * 余额支付
     *
     * @param paramsMap
     * @return
     */
    @POST("PayByBalance")
    Observable<CommonResponse<Object>> confirmPayment(@Body Map<String, Object> paramsMap);

    /**
     * Same PayByBalance POST as confirmPayment, under the name PayFlowHelper calls.
     */
    @POST("PayByBalance")
    Observable<CommonResponse<Object>> confirmBalancePayForMember(@Body Map<String, Object> paramsMap);

    /**
     * 获取支付订单详情
     *
     * @param paramsMap
     * @return
     */
    @POST("PayOrderDetail")
    Observable<CommonResponse<PayOrderDetailBean>> getPayOrderDetailForMember(@Body Map<String, Object> paramsMap);

    /**
     * Reads GlobalConfigBean with no arguments.
     */
    @GET("GlobalConfig")
    Observable<CommonResponse<GlobalConfigBean>> getGlobalConfig();

    /**
     * 获取订单的数量
     *
     * @return
     */
    @GET("MrdCountOrder")
    Observable<CommonResponse<List<OrderStatisticsBean>>> getOrderStatistics();

    /**
     * Paged WukongTeamBean.Product rows, the same row type that Search returns.
     */
    @GET("MemberRecommend")
    Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> getTeamProductPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * DailySaleMsgBean for the product given in the query map.
     */
    @GET("GetProductDailySaleMsgt")
    Observable<CommonResponse<DailySaleMsgBean>> getDailySaleMsg(@QueryMap Map<String, Object> paramsMap);

    /**
     * Registration returns LoginSuccess, the same type as the login calls.
     */
    @POST("Consumer/RegisterByWx")
    Observable<CommonResponse<LoginSuccess>> registerByWechat(@Body Map<String, Object> paramsMap);

    /**
     * Returns LoginSuccess, so it shares handling with loginByCode and login.
     */
    @POST("Consumer/LoginByWx")
    Observable<CommonResponse<LoginSuccess>> loginByWechat(@Body Map<String, Object> paramsMap);

    /**
     * POSTs feedback with an untyped reply. CeoFeedbackList pages feedback entries.
     */
    @POST("CreateFeedback")
    Observable<CommonResponse<Object>> createFeedback(@Body Map<String, Object> paramsMap);

    /**
     * Banners decoded as HomeActivityBean, with no arguments.
     */
    @GET("QueenDay/Banner")
    Observable<CommonResponse<HomeActivityBean>> getHomeActivities();

    /**
     * Delay info for the order given in the query map.
     */
    @GET("MrdGetOrderDelayed")
    Observable<CommonResponse<OrderDelayBean>> getOrderDelay(@QueryMap Map<String, Object> paramsMap);

    /**
     * Creates an after-sale order and returns CreateAfterSaleSuccessBean. The ConsumerAPP/ form
     * returns the same type.
     */
    @POST("PostSaleOrders/UserCreatePostSaleOrder")
    Observable<CommonResponse<CreateAfterSaleSuccessBean>> createAfterSaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * Detail of one after-sale order. The ConsumerAPP/ form returns the same type.
     */
    @GET("PostSaleOrders/Detail")
    Observable<CommonResponse<AfterSaleDetailBean>> getAfterSaleDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * RefundInfo is also returned by getSsoRefundInfo under ConsumerAPP/.
     */
    @GET("PostSaleOrders/GetRefundInfo")
    Observable<CommonResponse<RefundInfo>> getRefundInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reasons as a plain List, with no arguments.
     */
    @GET("PostSaleOrders/GetProblems")
    Observable<CommonResponse<List<AfterSaleProblemBean>>> getAfterSaleProblems();

    /**
     * Paged AfterSaleProductBean list. ConsumerAPP/PostSaleOrders in getSsoAfterSaleProducts returns
     * the same page type.
     */
    @GET("PostSaleOrders")
    Observable<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> getAfterSaleProducts(@QueryMap Map<String, Object> paramsMap);

    /** Paged orders whose goods can go to after-sale, each with its brand and sku (OrderAfterSaleFragment). */
    @GET("PostSaleOrders/AfterSaleOrders")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.OrderAfterSaleBean>>> getAfterSaleOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * The query map is Map<String, String>. loadProbleFeedback declares the same path with Object
     * values.
     */
    @GET("CeoFeedbackList")
    Observable<CommonResponse<CommonPageResponse<FeedbackBean>>> getFeedbackPage(@QueryMap Map<String, String> paramsMap);

    /**
     * Same CeoFeedbackList as getFeedbackPage, but with an Object-typed query map for callers that
     * build Map<String, Any>.
     */
    @GET("CeoFeedbackList")
    Observable<CommonResponse<CommonPageResponse<FeedbackBean>>> loadProbleFeedback(@QueryMap Map<String, Object> paramsMap);

    /**
     * The body is a whole CreateAfterSaleOrderBean, not a map. The parameter is named Map, but it
     * holds that bean.
     */
    @POST("PostSaleOrders/UpdateSaleOrder")
    Observable<CommonResponse<Object>> submitAfterSaleOrder(@Body CreateAfterSaleOrderBean Map);

    /**
     * Same PostSaleOrders/UpdateSaleOrder as submitAfterSaleOrder, with a map body (id and status)
     * instead of the typed bean.
     */
    @POST("PostSaleOrders/UpdateSaleOrder")
    Observable<CommonResponse<Object>> cancelAfterSale(@Body Map<String, Object> paramsMap);

    /**
     * Supplies extra data for an after-sale order. A ConsumerAPP/ counterpart exists.
     */
    @POST("PostSaleOrders/UserSupplyPostSaleOrder")
    Observable<CommonResponse<Object>> submitOrderRequest(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of HelpArticleGroupLists.
     */
    @GET("ConsumerAPP/HelpArticleGroupLists")
    Observable<CommonResponse<ArrayList<HelpBean>>> getHelpListSso();

    /**
     * ConsumerAPP/ counterpart of shopInfo, returning the same SupplierInfoBean.
     */
    @GET("ConsumerAPP/shopInfo")
    Observable<CommonResponse<SupplierInfoBean>> getSupplierInfoSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * Detail from MemberConsumer/OrderDetail, decoded into the same bean as MrdRetailOrderDetail.
     */
    @GET("MemberConsumer/OrderDetail")
    Observable<CommonResponse<RetailOrderDetailBean>> getRetailOrderDetailAlt(@QueryMap Map<String, Object> paramsMap);

    /**
     * A POST whose ExchangeConsumptionBean result is shared with getSsoExchangeConsumption.
     */
    @POST("consumption/exchange")
    Observable<CommonResponse<ExchangeConsumptionBean>> getExchangeConsumption(@Body Map<String, Object> paramsMap);

    /**
     * 获取订单支付状态
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/PayStatus")
    Observable<CommonResponse<PayStateBean>> getConsumerPayState(@Body Map<String, Object> paramsMap);

    /**
     * POSTs to Recharge and returns RechargeBean.
     */
    @POST("Recharge")
    Observable<CommonResponse<RechargeBean>> getRechargeInfo(@Body Map<String, Object> paramsMap);

    /**
     * Paged WukongTeamBean.Product results. ConsumerAPP/Search in getTeamProductListSso returns
     * the same type.
     */
    @GET("Search")
    Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> getTeamProductList(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取个人的一些信息数据
     *
     * @param paramsMap
     * @return
     */
    @GET("ManagementCenter/GetPersonas")
    Observable<CommonResponse<ManagementCenterPersonBean>> getManagementPerson(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取点赞的商品数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberProductLikesList")
    Observable<CommonResponse<CommonPageResponse<PoolCollectProduct>>> getProductPoolCollects(@QueryMap Map<String, Object> paramsMap);

    /**
     * The same MemberProductLikesList path as getProductPoolCollects, decoded as one CollectBean
     * instead of a page of PoolCollectProduct. Each method decodes the same reply into its own
     * type.
     */
    @GET("MemberProductLikesList")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.CollectBean>> getCollectList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Creates an activation code. The ActivationCodes list pages the codes.
     */
    @POST("CreateActivationCode")
    Observable<CommonResponse<CreateMemberCodeBean>> createMemberCode(@Body Map<String, Object> paramsMap);

    /**
     * Paged purchase records as InStockRecordBean.
     */
    @GET("MemberPurchaseRecord")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.InStockRecordBean>>> getInStockRecords(@QueryMap Map<String, Object> paramsMap);

    /** Paged goods in the member's stock (StockListActivity, RetailActivity). */
    @GET("MemberStockList")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.StockListBean>>> getStockList(@QueryMap Map<String, Object> paramsMap);

    /** Stock cart grouped by brand; same path as getShoppingCart, with is_group = 1. */
    @GET("shoppingCart/list")
    Observable<CommonResponse<ArrayList<com.renvarex.wukong.mvp.bean.ShoppingCarListBean>>> getShoppingCarList(@QueryMap Map<String, Object> paramsMap);

    /** Sets number and selection of the cart skus in "product_sku"; returns the selected total. */
    @POST("shoppingCart/update")
    Observable<CommonResponse<String>> updateShoppingCar(@Body Map<String, Object> paramsMap);

    /** Puts one sku straight into a retail order (stock detail "buy now"): the cart lines to confirm. */
    @POST("shoppingCart/buyNow")
    Observable<CommonResponse<ArrayList<com.renvarex.wukong.mvp.bean.ShoppingCarListBean>>> buyStockNow(@Body Map<String, Object> paramsMap);

    /**
     * Generates an order from the cart. Unlike GenerateRetailOrder, the reply is untyped.
     */
    @POST("GenerateRetailCartOrder")
    Observable<CommonResponse<Object>> generateRetailCartOrder(@Body Map<String, Object> paramsMap);

    /**
     * Generates an order and returns GenerateRetailOrderBean.
     */
    @POST("GenerateRetailOrder")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.GenerateRetailOrderBean>> generateRetailOrder(@Body Map<String, Object> paramsMap);

    /**
     * Reward details in one RewardDetailBean rather than a page.
     */
    @GET("MemberRewardList")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.RewardDetailBean>> getRewardDetails(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged RecMemberRewardBean rows.
     */
    @GET("RecMemberRewardList")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.RecMemberRewardBean>>> getRecMemberRewards(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reasons as a List of SeasonListBean.
     */
    @GET("ReasonList")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.SeasonListBean>>> getReasonList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Banners as a plain List.
     */
    @GET("ProductBanners")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.ProductBannerBean>>> getProductBanners(@QueryMap Map<String, Object> paramsMap);

    /**
     * Selected products as a plain List.
     */
    @GET("ProductSelected")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.ProductSelectedBean>>> getProductSelected(@QueryMap Map<String, Object> paramsMap);

    /**
     * Hot-sale rows as a plain List. ProductTimeHotSale pages the same row type.
     */
    @GET("ProductPeopleHotSale")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.ProductPeopleHotSale>>> getProductPeopleHotSale(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged ProductPeopleHotSale rows.
     */
    @GET("ProductTimeHotSale")
    Observable<CommonResponse<CommonPageResponse<com.renvarex.wukong.mvp.bean.ProductPeopleHotSale>>> getProductTimeHotSale(@QueryMap Map<String, Object> paramsMap);

    /**
     * Confirm step of a purchase, paired with PurchaseReviewOrder.
     */
    @POST("PurchaseConfirmOrder")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean>> getInStockConfirmOrder(@Body Map<String, Object> paramsMap);

    /**
     * Returns GeneratePurchaseOrderBean.
     */
    @POST("PurchaseReviewOrder")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.GeneratePurchaseOrderBean>> reviewInStockOrder(@Body Map<String, Object> paramsMap);

    /**
     * ArrayList is written fully qualified here, but it is the same java.util.ArrayList that is
     * imported.
     */
    @GET("GuessLikeProducts")
    Observable<CommonResponse<java.util.ArrayList<com.renvarex.wukong.mvp.bean.GoodsGuessBean>>> getGoodsGuess(@QueryMap Map<String, Object> paramsMap);

    /**
     * Detail of one store comment.
     */
    @GET("GetStoreCommentDetail")
    Observable<CommonResponse<StoreCommentDetailBean>> getStoreCommentDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged comments as CustomerCommentBean rows.
     */
    @GET("GetStoreComment")
    Observable<CommonResponse<CommonPageResponse<CustomerCommentBean>>> getCustomerComments(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取订单的数量
     *
     * @return
     */
    @GET("ConsumerAPP/MrdMcCountOrder")
    Observable<CommonResponse<List<OrderStatisticsBean>>> getOrderStatisticsSso();

    /**
     * Cancels an order under ConsumerAPP/MemberConsumer/.
     */
    @POST("ConsumerAPP/MemberConsumer/CancelOrder")
    Observable<CommonResponse<Object>> deleteSsoOrder(@Body Map<String, Object> paramsMap);

    /**
     * 获取日志
     *
     * @param paramsMap
     * @return
     */
    @GET("CancelLogs")
    Observable<CommonResponse<List<OrderProgressBean>>> getOrderProgress(@QueryMap Map<String, Object> paramsMap);

    /**
     * 分享返回链接
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/ShareQRCode")
    Observable<CommonResponse<MiniProgramCodeBean>> getConsumerMiniProgramCode(@Body Map<String, Object> paramsMap);

    /**
     * 查询销售单
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/MrdMcRetailOrder")
    Observable<CommonResponse<CommonPageResponse<OrderListBean>>> getSsoOrderListByUser(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("mrdGetOrderPackageTrail")
    Observable<CommonResponse<List<LogisticsBean>>> getLogistics(@QueryMap Map<String, Object> paramsMap);

    /**
     * 查询销售单详情
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/MrdMcRetailOrderDetail")
    Observable<CommonResponse<RetailOrderDetailBean>> getSsoRetailOrderDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/mrdGetOrderPackageTrail")
    Observable<CommonResponse<List<LogisticsBean>>> getSsoLogistics(@QueryMap Map<String, Object> paramsMap);

    /**
     * Status query returning AbroadBean, the same type as the ID check below.
     */
    @GET("ConsumerAPP/IdAuthStatus")
    Observable<CommonResponse<AbroadBean>> getSsoAbroadDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * The ID check sent in a POST body, returning AbroadBean like the status query.
     */
    @POST("ConsumerAPP/OrderAbroadUserIdCheck")
    Observable<CommonResponse<AbroadBean>> getSsoAbroadInfo(@Body Map<String, Object> paramsMap);

    /**
     * 获取对应的区域编码
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/TransArea")
    Observable<CommonResponse<FindAreaBean>> findAreaSso(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ address recognition, decoded into the same AddressRecognitionBean.
     */
    @POST("ConsumerAPP/TransAddr")
    Observable<CommonResponse<AddressRecognitionBean>> recognizeAddressSso(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ address creation, returning AddressBean.
     */
    @POST("ConsumerAPP/AddAddress")
    Observable<CommonResponse<AddressBean>> addAddressSso(@Body Map<String, Object> paramsMap);

    /**
     * 获取用户信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/ConsumerInfo")
    Observable<CommonResponse<MembersBean>> getMemberInfoByType(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ profile update, returning MembersBean.
     */
    @POST("ConsumerAPP/UpdateConsumerInfo")
    Observable<CommonResponse<MembersBean>> updateMemberInfoSso(@Body Map<String, Object> paramsMap);

    /**
     * Paged addresses, matching MyAddress in getAddressPage.
     */
    @GET("ConsumerAPP/MyAddress")
    Observable<CommonResponse<CommonPageResponse<AddressBean>>> getAddressPageSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ area list.
     */
    @GET("ConsumerAPP/AreaList")
    Observable<CommonResponse<ArrayList<AreaBean>>> getAreasSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取邮费列表
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/Freights")
    Observable<CommonResponse<ResponseFreightBean>> getFreightFeeSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ after-sale creation.
     */
    @POST("ConsumerAPP/PostSaleOrders/UserCreatePostSaleOrder")
    Observable<CommonResponse<CreateAfterSaleSuccessBean>> createSsoAfterSaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * 商品退款理由
     *
     * @return
     */
    @GET("ConsumerAPP/PostSaleOrders/GetProblems")
    Observable<CommonResponse<List<AfterSaleProblemBean>>> getAfterSaleProblemsSso();

    /**
     * ConsumerAPP/ counterpart of getAfterSaleProducts.
     */
    @GET("ConsumerAPP/PostSaleOrders")
    Observable<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> getSsoAfterSaleProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ after-sale detail.
     */
    @GET("ConsumerAPP/PostSaleOrders/Detail")
    Observable<CommonResponse<AfterSaleDetailBean>> getSsoAfterSaleDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of submitAfterSaleOrder. It sends the same typed
     * CreateAfterSaleOrderBean body, so both calls change together when that bean changes.
     */
    @POST("ConsumerAPP/PostSaleOrders/UpdateSaleOrder")
    Observable<CommonResponse<Object>> submitSsoAfterSaleOrder(@Body CreateAfterSaleOrderBean paramsMap);

    /**
     * Same ConsumerAPP/PostSaleOrders/UpdateSaleOrder as submitSsoAfterSaleOrder, with a map body
     * (id and status) instead of the typed bean.
     */
    @POST("ConsumerAPP/PostSaleOrders/UpdateSaleOrder")
    Observable<CommonResponse<Object>> cancelSsoAfterSale(@Body Map<String, Object> paramsMap);

    /**
     * Boolean result, the same as DeleteAddress.
     */
    @POST("ConsumerAPP/DeleteAddress")
    Observable<CommonResponse<Boolean>> deleteAddressSso(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ mobile update.
     */
    @POST("ConsumerAPP/UpdateMobile")
    Observable<CommonResponse<Object>> updateMobileSso(@Body Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/PostSaleOrderExpresses")
    Observable<CommonResponse<LogisticsInfoBean>> getSsoLogisticsInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of VerifyCode.
     */
    @POST("ConsumerAPP/VerifyCode")
    Observable<CommonResponse<Object>> sendVerifyCodeWithLogin(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of CheckVerifyCode.
     */
    @POST("ConsumerAPP/CheckVerifyCode")
    Observable<CommonResponse<Object>> checkVerifyCodeWithLogin(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ UpdateAddress. It is a POST, and it returns the updated AddressBean.
     */
    @POST("ConsumerAPP/UpdateAddress")
    Observable<CommonResponse<AddressBean>> updateAddressSso(@Body Map<String, Object> paramsMap);

    /**
     * Counterpart of DailySale, returning WukongTeamBean.
     */
    @GET("ConsumerAPP/MemberDailySale")
    Observable<CommonResponse<WukongTeamBean>> getTeamInfoSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * This path has no ConsumerAPP/ prefix. It pages StarProductBean rows.
     */
    @GET("GetStarMemberVideoList")
    Observable<CommonResponse<CommonPageResponse<StarProductBean>>> getConsumerStarMemberVideoList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Confirms receipt. The bare SaleOrderHandle takes the same kind of body.
     */
    @POST("ConsumerAPP/SaleOrderHandle")
    Observable<CommonResponse<Object>> confirmSsoOrderReceipt(@Body Map<String, Object> paramsMap);

    /**
     * 领取优惠券
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/Coupons/PutUserCoupon")
    Observable<CommonResponse<List<QueenCouponBean>>> getSsoAvailableCoupons(@Body Map<String, Object> paramsMap);

    /**
     * 领取优惠券
     *
     * @return
     */
    @POST("ConsumerAPP/Coupons/PutLockActivityCoupon")
    Observable<CommonResponse<List<QueenCouponBean>>> getQueenCoupons();

    /**
     * ConsumerAPP/ Coupons/SaleMarketCoupon, the same SpecialMarketCouponBean result as
     * getSpecialMarketCoupon.
     */
    @GET("ConsumerAPP/Coupons/SaleMarketCoupon")
    Observable<CommonResponse<SpecialMarketCouponBean>> getConsumerSpecialMarketCoupon(@QueryMap Map<String, Object> paramsMap);

    /**
     * A POST returning Boolean. A null data field throws NullPointerException if it is unboxed.
     */
    @POST("hometown/recProduct")
    Observable<CommonResponse<Boolean>> queryHometownFlag(@Body Map<String, Object> paramsMap);

    /**
     * Paged BusinessDetailBean rows.
     */
    @GET("ManagementCenter/GetContents")
    Observable<CommonResponse<CommonPageResponse<BusinessDetailBean>>> getBusinessDetailPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取个人的一些信息数据
     *
     * @param paramsMap
     * @return
     */
    @GET("ManagementCenter/GetPersonasByGlobalId")
    Observable<CommonResponse<ManagementCenterPersonBean>> getManagementPersonInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Channel detail as ManagementCenterChannelDetailBean.
     */
    @GET("ManagementCenter/GetChannelDetail")
    Observable<CommonResponse<ManagementCenterChannelDetailBean>> getChannelDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result, so null-check it before unboxing.
     */
    @POST("ConsumerAPP/SetLockMember")
    Observable<CommonResponse<Boolean>> setLockMember(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the label list.
     */
    @GET("ConsumerAPP/getLabelList")
    Observable<CommonResponse<ArrayList<RemarksBean>>> getConsumerRemarks();

    /**
     * Pre-settlement calculation from the POST body, returning PreConfirmOrderData.
     */
    @POST("preSettlement/calculation")
    Observable<CommonResponse<PreConfirmOrderData>> getPreConfirmOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the exchange call.
     */
    @POST("ConsumerAPP/consumption/exchange")
    Observable<CommonResponse<ExchangeConsumptionBean>> getSsoExchangeConsumption(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the coupon count.
     */
    @GET("ConsumerAPP/Coupons/CanUseCouponCount")
    Observable<CommonResponse<CouponCountBean>> getCouponCountSso();

    /**
     * ConsumerAPP/ pay types. Two more methods declare this path.
     */
    @GET("ConsumerAPP/GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getPayTypesForConsumer(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same ConsumerAPP/GetPayType as getPayTypesForConsumer, under the name RechargeActivity calls.
     */
    @GET("ConsumerAPP/GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getSsoPayTypeList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Same ConsumerAPP/GetPayType as getPayTypesForConsumer, under the name the pay-type dialogs
     * call.
     */
    @GET("ConsumerAPP/GetPayType")
    Observable<CommonResponse<List<PayTypeBean>>> getSsoPayTypes(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the third-party unbind.
     */
    @POST("ConsumerAPP/DeactivateThirdPart")
    Observable<CommonResponse<Object>> unbindThirdPartySso(@Body Map<String, Object> paramsMap);

    /**
     * Paged Product rows. ConsumerAPP/hometown/productList returns the same type.
     */
    @GET("hometown/productList")
    Observable<CommonResponse<CommonPageResponse<Product>>> hometownProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/GuideList, with the same shape as the bare GuideList.
     */
    @GET("ConsumerAPP/GuideList")
    Observable<CommonResponse<List<GuildProductBean>>> getSsoGuildProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of getExpiringCouponCount. It is also a boxed Integer, with the same
     * null caution when unboxing.
     */
    @GET("ConsumerAPP/Coupons/AlmostExpireTotal")
    Observable<CommonResponse<Integer>> getExpiringCouponCountSso();

    /**
     * PreSaleProductList decodes into ProductPoolBean, not into a CommonPageResponse.
     */
    @GET("PreSaleProductList")
    Observable<CommonResponse<ProductPoolBean>> getProductPool(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of GetBuyUserInfo.
     */
    @GET("ConsumerAPP/GetBuyUserInfo")
    Observable<CommonResponse<List<BuyInfoBean>>> getBuyInfoListSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of im/userSign, returning IMSignBean.
     */
    @GET("ConsumerAPP/im/userSign")
    Observable<CommonResponse<IMSignBean>> getConsumerImSign();

    /**
     * ConsumerAPP/ counterpart of getPreConfirmOrder.
     */
    @POST("ConsumerAPP/preSettlement/calculation")
    Observable<CommonResponse<PreConfirmOrderData>> getSsoPreConfirmOrder(@Body Map<String, Object> paramsMap);

    /**
     * Paged liked videos. VideoLikeListPageNum gives its page count.
     */
    @GET("VideoLikeLists")
    Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideoLikes(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the upload credential.
     */
    @GET("ConsumerAPP/UploadToken")
    Observable<CommonResponse<QiNiuBean>> getConsumerQiniuToken();

    /**
     * Menus as a List of BusinessMenuBean.
     */
    @GET("ManagementMenuDetail")
    Observable<CommonResponse<List<BusinessMenuBean>>> getBusinessMenus(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads MemberVideoCountBean with no arguments.
     */
    @GET("VideoCount")
    Observable<CommonResponse<MemberVideoCountBean>> getMemberVideoCount();

    /**
     * ConsumerAPP/ form of the ad list.
     */
    @GET("ConsumerAPP/activityAd/list")
    Observable<CommonResponse<AdvertiseBean>> getSsoAdvertise();

    /**
     * Returns the updated Hometown. The bare hometown/MemberUpdateHometown has the same shape.
     */
    @POST("ConsumerAPP/hometown/MemberUpdateHometown")
    Observable<CommonResponse<Hometown>> ssoHometown(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ balance payment. confirmBalancePayForConsumer declares the same path.
     */
    @POST("ConsumerAPP/PayByBalance")
    Observable<CommonResponse<Object>> confirmConsumerPayment(@Body Map<String, Object> paramsMap);

    /**
     * Same ConsumerAPP/PayByBalance POST as confirmConsumerPayment, under the name PayFlowHelper
     * calls.
     */
    @POST("ConsumerAPP/PayByBalance")
    Observable<CommonResponse<Object>> confirmBalancePayForConsumer(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of hometown/homePage.
     */
    @GET("ConsumerAPP/hometown/homePage")
    Observable<CommonResponse<HomeTownHomeBean>> hometownHomeWithLogin();

    /**
     * ConsumerAPP/ form of the third-party bind.
     */
    @POST("ConsumerAPP/BindThirdPart")
    Observable<CommonResponse<Object>> bindThirdPartySso(@Body Map<String, Object> paramsMap);

    /**
     * Channel ids as plain strings. ConsumerAPP/im/channelList returns the same type.
     */
    @GET("im/channelList")
    Observable<CommonResponse<List<String>>> getChannelIds();

    /**
     * ConsumerAPP/ form of the cart list.
     */
    @GET("ConsumerAPP/shoppingCart/list")
    Observable<CommonResponse<ShoppingCartBean>> getShoppingCartSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the claimable coupon list.
     */
    @GET("ConsumerAPP/Coupons/CanReceiveCouponList")
    Observable<CommonResponse<ArrayList<CouponBean>>> getCouponListSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads HomeTownHomeBean with no arguments.
     */
    @GET("hometown/homePage")
    Observable<CommonResponse<HomeTownHomeBean>> hometownHome();

    /**
     * Paged OrderListBean rows. MsgRetailOrder, MemberConsumer/Order and
     * ConsumerAPP/MrdMcRetailOrder return the same row type.
     */
    @GET("MrdRetailOrder")
    Observable<CommonResponse<CommonPageResponse<OrderListBean>>> getOrderListByUser(@QueryMap Map<String, Object> paramsMap);

    /**
     * MrdCountOrder is also reached by getOrderStatistics, which takes no arguments. This
     * overload appends the map as query parameters. With an empty map, Retrofit adds nothing, so
     * the request matches the no-argument form exactly.
     */
    @GET("MrdCountOrder")
    Observable<CommonResponse<List<OrderStatisticsBean>>> getBusinessOrderStatistics(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/Search, returning the same row type as Search.
     */
    @GET("ConsumerAPP/Search")
    Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> getTeamProductListSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * A List of MarketProductListBean, like the bare SupermarketProducts.
     */
    @GET("ConsumerAPP/SupermarketProducts")
    Observable<CommonResponse<List<MarketProductListBean>>> getMarketProductListSso();

    /**
     * requestInviteInfoForced and getAwardLink declare this same path.
     */
    @GET("ConsumerAPP/GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> getSsoWebMemberUrl();

    /**
     * Same ConsumerAPP/GetWebMemberUrl as getSsoWebMemberUrl, under the name LinkRouter calls.
     */
    @GET("ConsumerAPP/GetWebMemberUrl")
    Observable<CommonResponse<WebMemberUrlBean>> getAwardLink();

    /**
     * ConsumerAPP/ form of BaseDeliveries.
     */
    @GET("ConsumerAPP/BaseDeliveries")
    Observable<CommonResponse<ExpressCompanyInfoBean>> getSsoExpressCompanies();

    /**
     * ConsumerAPP/ form of the paged coupons.
     */
    @GET("ConsumerAPP/Coupons/ConsumerCouponList")
    Observable<CommonResponse<CommonPageResponse<CouponBean>>> getCouponPageSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of createPayOrder, with the same PayOrderBean result.
     */
    @POST("ConsumerAPP/PayOrder")
    Observable<CommonResponse<PayOrderBean>> createConsumerPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * Same ConsumerAPP/PayOrder POST as createConsumerPayOrder, under the name PayFlowHelper calls.
     */
    @POST("ConsumerAPP/PayOrder")
    Observable<CommonResponse<PayOrderBean>> createPayOrderForConsumer(@Body Map<String, Object> paramsMap);

    /**
     * Same ConsumerAPP/PayOrder POST as createConsumerPayOrder, under the name OrderApiClient
     * calls.
     */
    @POST("ConsumerAPP/PayOrder")
    Observable<CommonResponse<PayOrderBean>> getSsoPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * The id comes back as a plain String.
     */
    @GET("ConsumerAPP/OverflowSaleMarketId")
    Observable<CommonResponse<String>> getOverflowSaleMarketId();

    /**
     * ConsumerAPP/ form of the usable-coupon list.
     */
    @GET("ConsumerAPP/Coupons/GetCanUseCouponList")
    Observable<CommonResponse<OrderCouponBean>> getOrderCouponsSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of SaleMarketInfo.
     */
    @GET("ConsumerAPP/SaleMarketInfo")
    Observable<CommonResponse<SaleMarketInfoBean>> getConsumerSaleMarketInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * POST to CancelReview with an untyped reply.
     */
    @POST("CancelReview")
    Observable<CommonResponse<Object>> cancelReview(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of SaleMarketProductList.
     */
    @GET("ConsumerAPP/SaleMarketProductList")
    Observable<CommonResponse<CommonPageResponse<SaleMarketProductBean>>> getConsumerSaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * One MarketProductListBean, the bare form of getMarketProductsSso.
     */
    @GET("HomeSupermarketProducts")
    Observable<CommonResponse<MarketProductListBean>> getMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged FansBean rows.
     */
    @GET("MemberFans")
    Observable<CommonResponse<CommonPageResponse<FansBean>>> getChatMemberList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Publishes a dynamic. DeletedDynamic removes one.
     */
    @POST("PublishDynamic")
    Observable<CommonResponse<Object>> updateShopKeeperDynamic(@Body Map<String, Object> paramsMap);

    /**
     * Paged EvaluateVideoBean rows.
     */
    @GET("DailySaleDetailVideo")
    Observable<CommonResponse<CommonPageResponse<EvaluateVideoBean>>> getEvaluateVideos(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of generateMulti, returning GenerateOrderBean.
     */
    @POST("ConsumerAPP/dailySaleOrder/generateMulti")
    Observable<CommonResponse<GenerateOrderBean>> generateSsoOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of GenerateDailySaleOrder.
     */
    @POST("ConsumerAPP/GenerateDailySaleOrder")
    Observable<CommonResponse<DailySaleOrderRespondBean>> getDailySaleOrdersSso(@Body Map<String, Object> paramsMap);

    /**
     * Reads ProductDailyBean for the product in the query map.
     */
    @GET("IsProductHasDailySale")
    Observable<CommonResponse<ProductDailyBean>> getProductDaily(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of PreSaleProductDetail.
     */
    @GET("ConsumerAPP/PreSaleProductDetail")
    Observable<CommonResponse<WuKongGroupDetailBean>> getGroupDetailSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the default address.
     */
    @GET("ConsumerAPP/DailySaleConsumerAddress")
    Observable<CommonResponse<WuKongGroupDefaultAddressBean>> getDefaultAddressSso();

    /**
     * ConsumerAPP/ form of DailySaleDetail.
     */
    @GET("ConsumerAPP/DailySaleDetail")
    Observable<CommonResponse<WuKongGroupDetailBean>> getWukongGroupDetailSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of DailySaleMarketProducts.
     */
    @GET("ConsumerAPP/DailySaleMarketProducts")
    Observable<CommonResponse<List<SaleMarketHomeBean>>> getConsumerSaleMarketHomeList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads TopRecHometownProductBean with no arguments.
     */
    @GET("hometown/topRecProductList")
    Observable<CommonResponse<TopRecHometownProductBean>> topRecHometownProducts();

    /**
     * ConsumerAPP/ counterpart of cancelPayment.
     */
    @POST("ConsumerAPP/PayBySystem")
    Observable<CommonResponse<Object>> cancelConsumerPayment(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of baseMapConfigList.
     */
    @GET("ConsumerAPP/baseMapConfigList")
    Observable<CommonResponse<BaseMapConfigBean>> getConsumerBaseMapConfig();

    /**
     * ConsumerAPP/ form of the cart add.
     */
    @POST("ConsumerAPP/shoppingCart/add")
    Observable<CommonResponse<Object>> addToShoppingCartSso(@Body Map<String, Object> paramsMap);

    /**
     * Bare form of getSsoPaySuccessAd's path.
     */
    @GET("thirdPartAd/payOrder")
    Observable<CommonResponse<PaySuccessAdBean>> getPaySuccessAd();

    /**
     * ConsumerAPP/ form of Recommend.
     */
    @GET("ConsumerAPP/Recommend")
    Observable<CommonResponse<RecommendProductData>> getRecommendProductsSso();

    /**
     * Reads IMSignBean with no arguments.
     */
    @GET("im/userSign")
    Observable<CommonResponse<IMSignBean>> getImSign();

    /**
     * Paged orders from MsgRetailOrder, with the same row type as MrdRetailOrder.
     */
    @GET("MsgRetailOrder")
    Observable<CommonResponse<CommonPageResponse<OrderListBean>>> getOrderList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of GetProductSkuInfo.
     */
    @GET("ConsumerAPP/GetProductSkuInfo")
    Observable<CommonResponse<WuKongGroupDetailBean.Buy>> getGroupBuyDetailSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of MemberRecommend.
     */
    @GET("ConsumerAPP/MemberRecommend")
    Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> getTeamProductPageSso(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the channel ids.
     */
    @GET("ConsumerAPP/im/channelList")
    Observable<CommonResponse<List<String>>> getConsumerChannelIds();

    /**
     * Reads MarketInfoBean with no arguments.
     */
    @GET("SupermarketInfo")
    Observable<CommonResponse<MarketInfoBean>> getMarketInfo();

    /**
     * ConsumerAPP/ form of SupermarketInfo.
     */
    @GET("ConsumerAPP/SupermarketInfo")
    Observable<CommonResponse<MarketInfoBean>> getMarketInfoSso();

    /**
     * ConsumerAPP/ form of UserSupplyPostSaleOrder.
     */
    @POST("ConsumerAPP/PostSaleOrders/UserSupplyPostSaleOrder")
    Observable<CommonResponse<Object>> submitSsoOrderRequest(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of hometown/recProduct, also returning Boolean.
     */
    @POST("ConsumerAPP/hometown/recProduct")
    Observable<CommonResponse<Boolean>> queryHometownFlagWithLogin(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of DailySaleOrderCancel.
     */
    @POST("ConsumerAPP/DailySaleOrderCancel")
    Observable<CommonResponse<Object>> updateSsoOrderStatus(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of the manual coupon pickup, returning Boolean.
     */
    @POST("ConsumerAPP/Coupons/PickUpCouponManually")
    Observable<CommonResponse<Boolean>> pickUpCouponSso(@Body Map<String, Object> paramsMap);

    /**
     * Confirms receipt through the POST body. The reply is untyped.
     */
    @POST("SaleOrderHandle")
    Observable<CommonResponse<Object>> confirmOrderReceipt(@Body Map<String, Object> paramsMap);

    /**
     * ResetPWD, a separate path from ForgetPWD.
     */
    @POST("ResetPWD")
    Observable<CommonResponse<Object>> resetPassword(@Body Map<String, Object> paramsMap);

    /**
     * Records a banner view through the POST body.
     */
    @POST("StartBannerBrowseVolume")
    Observable<CommonResponse<Object>> recordStartBannerBrowse(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of getProductStatus.
     */
    @GET("ConsumerAPP/GetProductNowStatus ")
    Observable<CommonResponse<ProductNowStatus>> getSsoProductStatus(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged orders from MemberConsumer/Order.
     */
    @GET("MemberConsumer/Order")
    Observable<CommonResponse<CommonPageResponse<OrderListBean>>> getOrderListPage(@QueryMap Map<String, Object> paramsMap);

    /**
     * Reads BaseMapConfigBean with no arguments.
     */
    @GET("baseMapConfigList")
    Observable<CommonResponse<BaseMapConfigBean>> getBaseMapConfig();

    /**
     * Returns the updated Hometown.
     */
    @POST("hometown/MemberUpdateHometown")
    Observable<CommonResponse<Hometown>> hometown(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of PayOrderDetail.
     */
    @POST("ConsumerAPP/PayOrderDetail")
    Observable<CommonResponse<PayOrderDetailBean>> getPayOrderDetailForConsumer(@Body Map<String, Object> paramsMap);

    /**
     * A delete that returns Boolean, so null-check it before unboxing.
     */
    @POST("ConsumerAPP/ConsumerOrderDelete")
    Observable<CommonResponse<Boolean>> deleteConsumerOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of hometown/productList.
     */
    @GET("ConsumerAPP/hometown/productList")
    Observable<CommonResponse<CommonPageResponse<Product>>> hometownProductsWithLogin(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged history, the bare form of getSsoAfterSellList.
     */
    @GET("ConsultativeHistory")
    Observable<CommonResponse<CommonPageResponse<AfterSellDetailList>>> getAfterSellList(@QueryMap Map<String, Object> paramsMap);

    /**
     * A plain List of GuildProductBean.
     */
    @GET("GuideList")
    Observable<CommonResponse<List<GuildProductBean>>> getGuildProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * A delete that returns Boolean.
     */
    @POST("DeleteSubOrder")
    Observable<CommonResponse<Boolean>> deleteSubOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of CouponInstructions.
     */
    @GET("ConsumerAPP/Coupons/CouponInstructions")
    Observable<CommonResponse<CouponInstructionBean>> getCouponInstructionsSso();

    /**
     * ConsumerAPP/ form of topRecProductList.
     */
    @GET("ConsumerAPP/hometown/topRecProductList")
    Observable<CommonResponse<TopRecHometownProductBean>> topRecHometownProductsWithLogin();

    /**
     * PromoteMedia is also called by GET in getTeachInfo, which decodes TeachBean. This POST
     * sends an empty body, and its result is left as Object.
     */
    @POST("PromoteMedia")
    Observable<CommonResponse<Object>> postPromoteMedia();

    /**
     * ConsumerAPP/ form of GetRefundInfo.
     */
    @GET("ConsumerAPP/PostSaleOrders/GetRefundInfo")
    Observable<CommonResponse<RefundInfo>> getSsoRefundInfo(@QueryMap Map<String, Object> paramsMap);

    /** Product detail and its collect state (ProductDetailActivity). */
    @GET("ProductDetail")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.ProductDetailBean>> getProductDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * POSTs a collect. CancelProductCollect undoes it.
     */
    @POST("AddProductCollect")
    Observable<CommonResponse<Object>> collectProduct(@Body Map<String, Object> paramsMap);

    /**
     * Undoes AddProductCollect. The reply is untyped.
     */
    @POST("CancelProductCollect")
    Observable<CommonResponse<Object>> cancelCollectProduct(@Body Map<String, Object> paramsMap);

    /** The member's balance and bound mobile (MyWalletActivity). */
    @GET("MemberWallet")
    Observable<CommonResponse<com.renvarex.wukong.mvp.bean.WalletBean>> getWalletInfo();

    /** The member levels with the amount each upgrade takes (TimeAxisActivity). */
    @GET("MemberLevelRewards")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.MemberLevelRewardBean>>> getMemberLevelRewards();

    /** The business page's badges, e.g. a "reward" badge on the commission entry (BusinessFragment). */
    @GET("MemberBadges")
    Observable<CommonResponse<List<com.renvarex.wukong.mvp.bean.BadgeBean>>> getBadges();

}
