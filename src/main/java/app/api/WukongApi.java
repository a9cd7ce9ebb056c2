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
import com.renvarex.wukong.mvp.bean.VideoReportTypeBean;
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean;
import com.renvarex.wukong.mvp.bean.VoiceInfoBean;
import com.renvarex.wukong.mvp.bean.WebMemberUrlBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean;
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean;
import com.renvarex.wukong.mvp.bean.WukongTeamBean;

import gd.m_2;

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
 * Retrofit service for the app's backend. No path here starts with a slash, so each is resolved
 * against the path of the base URL, and that base URL has to end in "/" or its last segment is
 * replaced. Many endpoints exist twice, once bare and once under ConsumerAPP/, with the same
 * result type; a change to one side of such a pair usually has to be made on the other as well.
 * Every query map, header map and body passed in must be non-null: Retrofit rejects a null map, a
 * null key or a null value with IllegalArgumentException while building the request, before
 * anything is sent.
 */
public interface WukongApi {

    /**
     * Different path from MrdCountOrder but the same List<OrderStatisticsBean> result, so the same
     * list code can render both.
     */
    @GET("MrdCountOrderByGlobalId")
    m_2<CommonResponse<List<OrderStatisticsBean>>> getOrderStatisticsByGlobalId(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of consumption/recProduct, used by getRecommendedBanners. Both return
     * BannerProductListBean.
     */
    @GET("ConsumerAPP/consumption/recProduct")
    m_2<CommonResponse<BannerProductListBean>> getConsumptionRecommendBanners();

    @GET
    m_2<RemoteResponse<SignInInfoBean>> getSignInInfoByUrl(@Url String url);

    /**
     * Same result type as searchHelpArticles, which calls ConsumerAPP/SearchHelpArticles.
     */
    @GET("SearchHelpArticles")
    m_2<CommonResponse<ArrayList<HelpSearchBean>>> searchHelpArticleResults(@QueryMap Map<String, Object> paramsMap);

    @GET
    m_2<RemoteResponse<SignInTodayBean>> getSignInTodayByUrl(@Url String url);

    @GET("MyMemberCard")
    m_2<CommonResponse<MyMemberCardBean>> getMyMemberCard();

    @GET("MemberBillDetailByType")
    m_2<CommonResponse<BillInfoBean>> getMemberBillDetail(@QueryMap Map<String, Object> paramsMap);

    @POST("SaveVoice")
    m_2<CommonResponse<Object>> saveVoice(@Body Map<String, Object> paramsMap);

    @GET("GetKeyword")
    m_2<CommonResponse<List<String>>> getKeywords();

    /**
     * Unlike most calls, this query map is typed Map<String, String>, so values must already be
     * strings. A null value is still rejected.
     */
    @GET("Completion")
    m_2<CommonResponse<List<String>>> getCompletions(@QueryMap Map<String, String> paramsMap);

    @GET("newMemberNotice")
    m_2<CommonResponse<Object>> getNewMemberNotice();

    @GET("getPerformanceCenterUrlByApp")
    m_2<CommonResponse<PerformanceCenterBean>> getPerformanceCenterUrl();

    /**
     * 获取h5的页面path
     *
     * @return
     */
    @GET("getNewLevelUpWebMemberUrl")
    m_2<CommonResponse<WebMemberUrlBean>> getLevelUpWebMemberUrl();

    /**
     * 获取h5的页面path
     *
     * @return
     */
    @GET("GetWebMemberUrl")
    m_2<CommonResponse<WebMemberUrlBean>> getMemberWebUrl();

    /**
     * 提现
     *
     * @param paramsMap
     * @return
     */
    @POST("Withdraw")
    m_2<CommonResponse<Object>> withdraw(@Body Map<String, Object> paramsMap);

    @GET("getShortId")
    m_2<CommonResponse<ShortIdBean>> getShortId();

    @GET
    m_2<CommonResponse<Object>> getUrlWithHeaders(@Url String url, @HeaderMap Map<String, Object> headerMap,
                                                  @QueryMap Map<String, Object> paramsMap);

    /**
     * 作者的作品列表
     *
     * @param paramsMap
     * @return
     */
    @GET("VideoWorksLists")
    m_2<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideoWorks(@QueryMap Map<String, Object> paramsMap);

    /**
     * Returns only paging info (CommonPageNum), not items. The video-like items themselves come
     * from listVideoLikes on VideoLikeLists.
     */
    @GET("VideoLikeListPageNum")
    m_2<CommonResponse<CommonPageNum>> getVideoLikePageCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * Returns ArrayList, not List, as do HelpArticleGroupLists under ConsumerAPP/ and the other
     * ArrayList calls. Callers may rely on the concrete type.
     */
    @GET("HelpArticleGroupLists")
    m_2<CommonResponse<ArrayList<HelpBean>>> getHelpArticleGroups();

    /**
     * 设置弹窗已读
     *
     * @param paramsMap
     * @return
     */
    @POST("homePopUpRead")
    m_2<CommonResponse<Object>> markHomePopUpRead(@Body Map<String, Object> paramsMap);

    /**
     * Paging info only. The works themselves come from listVideoWorks on VideoWorksLists.
     */
    @GET("VideoWorksListPageNum")
    m_2<CommonResponse<CommonPageNum>> getVideoWorksPageCount(@QueryMap Map<String, Object> paramsMap);

    @GET("GetActivityByType")
    m_2<CommonResponse<Object>> getActivityByType();

    /**
     * 收藏或者取消收藏视频
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/AddOrCleanVideoLike")
    m_2<CommonResponse<Object>> toggleVideoLikeByMember(@Body Map<String, Object> paramsMap);

    /**
     * Decoded as a boxed Boolean. A null result throws NullPointerException when unboxed in a
     * plain if-condition.
     */
    @GET("MessageCenterCheckComment")
    m_2<CommonResponse<Boolean>> checkMessageComment(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频评论页面的分页数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentPageNum")
    m_2<CommonResponse<CommonPageNum>> getVideoCommentPageCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频评论分页列表
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentList")
    m_2<CommonResponse<CommonPageResponse<CommentBean>>> listVideoComments(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频下的子评论数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/ReplyCommentList")
    m_2<CommonResponse<CommonPageResponse<CommentBean>>> listVideoReplyComments(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取商品的库存状态
     *
     * @param paramsMap
     * @return
     */
    @GET("GetProductNowStatus ")
    m_2<CommonResponse<ProductNowStatus>> getProductNowStatus(@QueryMap Map<String, Object> paramsMap);

    @POST("DeletedDynamic")
    m_2<CommonResponse<Object>> deleteDynamic(@Body Map<String, Object> paramsMap);

    /**
     * Returns only the nested WuKongGroupDetailBean.Buy, not the full detail bean that
     * DailySaleDetail returns.
     */
    @GET("GetProductSkuInfo")
    m_2<CommonResponse<WuKongGroupDetailBean.Buy>> getProductSkuInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("MemberDailySaleProducts")
    m_2<CommonResponse<AddDailyProductsBean>> getMemberDailySaleProducts();

    @GET("GetPuRchCaseAmount")
    m_2<CommonResponse<UpgradeBalanceBean>> getPurchaseCaseAmount();

    /**
     * ConsumerAPP/ form of thirdPartAd/payOrder. getThirdPartPayOrderAd calls the bare path with
     * the same PaySuccessAdBean result.
     */
    @GET("ConsumerAPP/thirdPartAd/payOrder")
    m_2<CommonResponse<PaySuccessAdBean>> getPayOrderThirdPartAd();

    /**
     * 我的-帮助，搜索帮助文档
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/SearchHelpArticles")
    m_2<CommonResponse<ArrayList<HelpSearchBean>>> searchHelpArticles(@QueryMap Map<String, Object> paramsMap);

    /**
     * 我的-推广素材
     *
     * @return
     */
    @GET("PromoteMedia")
    m_2<CommonResponse<TeachBean>> getPromoteMedia();

    /**
     * Shares its path with addDailySaleProductWithResult. This variant discards the typed result
     * and returns Object.
     */
    @POST("AddDailySaleProduct")
    m_2<CommonResponse<Object>> addDailySaleProduct(@Body Map<String, Object> paramsMap);

    @GET("MemberVideo/StarMemberInfo")
    m_2<CommonResponse<StarMemberInfoBean>> getStarMemberInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取视频赞列表
     *
     * @param paramsMap
     * @return
     */
    @GET("GetVideoLikeList")
    m_2<CommonResponse<CommonPageResponse<StarProductBean>>> listVideoLikeProducts(@QueryMap Map<String, Object> paramsMap);

    @GET("VideoTypeCount")
    m_2<CommonResponse<VideoTypeCountBean>> getVideoTypeCount();

    @GET("DynamicList")
    m_2<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> listShopKeeperDynamics(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取选品中心的商品
     *
     * @param paramsMap
     * @return
     */
    @GET("getProductPoolList")
    m_2<CommonResponse<CommonPageResponse<StarProductBean>>> listProductPool(@QueryMap Map<String, Object> paramsMap);

    @GET("getVideoListForProduct")
    m_2<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideosForProduct(@QueryMap Map<String, Object> paramsMap);

    @GET("GetOptionalProductsVideo")
    m_2<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listOptionalProductVideos(@QueryMap Map<String, Object> paramsMap);

    @GET("GetVideoInfoById")
    m_2<CommonResponse<StarVideoDetailBean>> getVideoInfoById(@QueryMap Map<String, Object> paramsMap);

    /**
     * 收藏或者取消收藏视频
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/AddOrCleanVideoLike")
    m_2<CommonResponse<StarVideoLikeBean>> toggleVideoLike(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of MemberVideo/AddOrCleanVideoLike. The bare path is declared twice
     * above, once returning Object and once returning StarVideoLikeBean. This variant returns
     * Object only.
     */
    @POST("ConsumerAPP/MemberVideo/AddOrCleanVideoLike")
    m_2<CommonResponse<Object>> toggleConsumerVideoLike(@Body Map<String, Object> paramsMap);

    /**
     * 设置会员播放量
     *
     * @param paramsMap
     * @return
     */
    @POST("SetMemberVideoPlaysCount")
    m_2<CommonResponse<StarAddPlayCountsResultBean>> setMemberVideoPlaysCount(@Body Map<String, Object> paramsMap);

    @POST("BindGoldenPoundPayOrder")
    m_2<CommonResponse<Object>> bindGoldenPoundPayOrder(@Body Map<String, Object> paramsMap);

    @GET("activityAd/list")
    m_2<CommonResponse<AdvertiseBean>> getActivityAdList();

    @POST("GenerateBuyCardOrder")
    m_2<CommonResponse<BuyCardOrderBean>> generateBuyCardOrder(@Body Map<String, Object> paramsMap);

    /**
     * Same POST path as addDailySaleProduct. Only the declared result type differs. Use this one
     * when the caller needs fields from StarAddProductResultBean; the Object variant gives no
     * typed access to them.
     */
    @POST("AddDailySaleProduct")
    m_2<CommonResponse<StarAddProductResultBean>> addDailySaleProductWithResult(@Body Map<String, Object> paramsMap);

    /**
     * 获取评论总数
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/CommentCount")
    m_2<CommonResponse<CommentCountBean>> getVideoCommentCount(@QueryMap Map<String, Object> paramsMap);

    /**
     * 提交评论数据到服务端
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/Comment")
    m_2<CommonResponse<CommentBean>> postVideoComment(@Body Map<String, Object> paramsMap);

    /**
     * 获取父评论下的内容
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberVideo/FatherCommentInfo")
    m_2<CommonResponse<CommentBean>> getParentCommentInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 回复评论
     *
     * @param paramsMap
     * @return
     */
    @POST("MemberVideo/ReplyComment")
    m_2<CommonResponse<CommentBean>> replyComment(@Body Map<String, Object> paramsMap);

    @GET("MessageCenterVideoCommentInfo")
    m_2<CommonResponse<VideoCommentInfoBean>> getVideoCommentInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("MessageCenterGetVideoLikesVideoId")
    m_2<CommonResponse<LikesVideoIdBean>> getVideoLikesVideoIds(@QueryMap Map<String, Object> paramsMap);

    /**
     * 删除地址
     *
     * @param paramsMap
     * @return
     */
    @POST("DeleteAddress")
    m_2<CommonResponse<Boolean>> deleteAddress(@Body Map<String, Object> paramsMap);


    /**
     * A removal carried by GET, so its parameters go into the query string, not a body.
     */
    @GET("NewMemberPushDel")
    m_2<CommonResponse<Object>> deleteNewMemberPush(@QueryMap Map<String, Object> paramsMap);

    /**
     * 更新地址
     *
     * @param paramsMap
     * @return
     */
    @POST("UpdateAddress")
    m_2<CommonResponse<AddressBean>> updateAddress(@Body Map<String, Object> paramsMap);

    /**
     * The result is left untyped. Only the envelope's status is available to callers.
     */
    @POST("Approve")
    m_2<CommonResponse<Object>> approve(@Body Map<String, Object> paramsMap);

    /**
     * 获取店铺信息
     *
     * @param paramsMap
     * @return
     */
    @GET("shopInfo")
    m_2<CommonResponse<SupplierInfoBean>> getSupplierInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取验证码
     *
     * @param paramsMap
     * @return
     */
    @POST("VerifyCode")
    m_2<CommonResponse<Object>> verifyCode(@Body Map<String, Object> paramsMap);

    /**
     * 校验验证码
     *
     * @param paramsMap
     * @return
     */
    @POST("CheckVerifyCode")
    m_2<CommonResponse<Object>> checkVerifyCode(@Body Map<String, Object> paramsMap);

    /**
     * 忘记密码
     *
     * @param paramsMap
     * @return
     */
    @POST("ForgetPWD")
    m_2<CommonResponse<Object>> forgetPassword(@Body Map<String, Object> paramsMap);

    /**
     * Returns LoginSuccess, like Login, Consumer/LoginByWx and Consumer/RegisterByWx. All four can
     * feed the same post-login handling.
     */
    @POST("Consumer/LoginByApp")
    m_2<CommonResponse<LoginSuccess>> loginByApp(@Body Map<String, Object> paramsMap);

    /**
     * Untyped result. Account fields go in the body.
     */
    @POST("ModifyAccount")
    m_2<CommonResponse<Object>> modifyAccount(@Body Map<String, Object> paramsMap);

    /**
     * 新建地址
     *
     * @param paramsMap
     * @return
     */
    @POST("AddAddress")
    m_2<CommonResponse<AddressBean>> addAddress(@Body Map<String, Object> paramsMap);

    /**
     * 设置支付密码
     *
     * @param paramsMap
     * @return
     */
    @POST("ModifyPayPWD")
    m_2<CommonResponse<Object>> modifyPayPassword(@Body Map<String, Object> paramsMap);

    /**
     * 修改手机号
     *
     * @param paramsMap
     * @return
     */
    @POST("UpdateMobile")
    m_2<CommonResponse<Object>> updateMobile(@Body Map<String, Object> paramsMap);

    /**
     * Untyped result, body-mapped.
     */
    @POST("CloseSecurity")
    m_2<CommonResponse<Object>> closeSecurity(@Body Map<String, Object> paramsMap);

    @GET("KnowMemberComment")
    m_2<CommonResponse<MemberCommentBean>> getKnowMemberComment();

    /**
     * 绑定提现账号
     *
     * @param paramsMap
     * @return
     */
    @POST("BindAccount")
    m_2<CommonResponse<Object>> bindAccount(@Body Map<String, Object> paramsMap);

    /**
     * Untyped result. ConsumerAPP/BindThirdPart is its counterpart.
     */
    @POST("BindThirdPart")
    m_2<CommonResponse<Object>> bindThirdParty(@Body Map<String, Object> paramsMap);

    /**
     * 解绑第三方账号
     *
     * @param paramsMap
     * @return
     */
    @POST("DeactivateThirdPart")
    m_2<CommonResponse<Object>> deactivateThirdPart(@Body Map<String, Object> paramsMap);

    /**
     * No parameters. The member is identified outside this interface.
     */
    @GET("MemberInfo")
    m_2<CommonResponse<MembersBean>> getMemberInfo();

    /**
     * Query values are typed as String here. Version fields must be converted to text before the
     * call.
     */
    @GET("getAppNewVersion")
    m_2<CommonResponse<UpdateApkBean>> getAppNewVersion(@QueryMap Map<String, String> paramsMap);

    /**
     * app启动图片获取
     *
     * @return
     */
    @GET("GetAppStartImg")
    m_2<CommonResponse<AppStartImgBean>> getAppStartImage();

    @GET("AppRnVersion")
    m_2<CommonResponse<RNVersionBean>> getRnVersion(@QueryMap Map<String, Object> paramsMap);

    @GET("basicRules")
    m_2<CommonResponse<BasicRulesBean>> getBasicRules();

    @POST("PayStatus")
    m_2<CommonResponse<PayStateBean>> getPayStatus(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of ConsultativeHistory.
     */
    @GET("ConsumerAPP/ConsultativeHistory")
    m_2<CommonResponse<CommonPageResponse<AfterSellDetailList>>> listConsultativeHistory(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of the path used by getConsumptionRecommendBanners.
     */
    @GET("consumption/recProduct")
    m_2<CommonResponse<BannerProductListBean>> getRecommendedBanners();

    /**
     * Returns the updated MembersBean, the same type MemberInfo returns, so callers can replace a
     * cached copy directly.
     */
    @POST("UpdateInfo")
    m_2<CommonResponse<MembersBean>> updateMemberInfo(@Body Map<String, Object> paramsMap);

    /**
     * 获取运费
     *
     * @param paramsMap
     * @return
     */
    @GET("Freights")
    m_2<CommonResponse<ResponseFreightBean>> getFreights(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取推送信息
     *
     * @param paramsMap
     * @return
     */
    @GET("NewMemberPush")
    m_2<CommonResponse<GiftBean>> getNewMemberPushGift(@QueryMap Map<String, Object> paramsMap);

    @POST("AddMemberProductLikes")
    m_2<CommonResponse<Object>> addMemberProductLike(@Body Map<String, Object> paramsMap);

    /**
     * 获取首页的推荐数据列表
     *
     * @return
     */
    @GET("Recommend")
    m_2<CommonResponse<RecommendProductData>> getRecommendProducts();

    /**
     * APP 端登录
     *
     * @param paramsMap
     * @return
     */
    @POST("Login")
    m_2<CommonResponse<LoginSuccess>> login(@Body Map<String, Object> paramsMap);

    /**
     * 获取对应的区域编码
     *
     * @param paramsMap
     * @return
     */
    @POST("TransArea")
    m_2<CommonResponse<FindAreaBean>> transformArea(@Body Map<String, Object> paramsMap);

    @GET("getProductArticleList")
    m_2<CommonResponse<CommonPageResponse<MaterialBean>>> listProductArticles(@QueryMap Map<String, Object> paramsMap);

    @POST("delProductArticle")
    m_2<CommonResponse<Object>> deleteProductArticle(@Body Map<String, Object> paramsMap);

    @GET("ProductArticleMenu")
    m_2<CommonResponse<List<MaterialMenuBean>>> listMaterialMenus(@QueryMap Map<String, Object> paramsMap);

    @POST("PublishProductArticles")
    m_2<CommonResponse<PublishMaterialBean>> publishMaterial(@Body Map<String, Object> paramsMap);

    @POST("SetArticleUseNum")
    m_2<CommonResponse<Object>> setArticleUseNum(@Body Map<String, Object> paramsMap);

    /**
     * List of PayTypeBean. The consumer form is ConsumerAPP/GetPayType.
     */
    @GET("GetPayType")
    m_2<CommonResponse<List<PayTypeBean>>> getPayTypeOptions(@QueryMap Map<String, Object> paramsMap);

    @POST("MemberOperationComment")
    m_2<CommonResponse<Boolean>> submitOperationComment(@Body Map<String, Object> paramsMap);

    @POST("MemberVideo/ReportComment")
    m_2<CommonResponse<Boolean>> reportComment(@Body Map<String, Object> paramsMap);

    @POST("ManagementCenter/DelDialog")
    m_2<CommonResponse<Object>> deleteDialog(@Body Map<String, Object> paramsMap);

    @GET("ManagementCenter/GetDialogList")
    m_2<CommonResponse<CommonPageResponse<BusinessCenterBean>>> listManagementDialogs(@QueryMap Map<String, Object> paramsMap);

    @GET("MemberWalletList")
    m_2<CommonResponse<CommonPageResponse<MemberBillBean>>> listMemberWallet(@QueryMap Map<String, Object> paramsMap);

    @GET("GetBuyUserInfo")
    m_2<CommonResponse<List<BuyInfoBean>>> getBuyUserInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("MemberMessageCenterList")
    m_2<CommonResponse<CommonPageResponse<MessageBean>>> listMemberMessages(@QueryMap Map<String, Object> paramsMap);

    @GET("FeedbackMessageStar")
    m_2<CommonResponse<FeedbackMessageBean>> getStarFeedbackMessage();

    @GET("getGiftConfigs")
    m_2<CommonResponse<GifConfigBean>> getGiftConfigs();

    @POST("ManagementCenter/TopDialog")
    m_2<CommonResponse<Object>> setTopDialog(@Body Map<String, Object> paramsMap);

    @GET("Coupons/CouponInstructions")
    m_2<CommonResponse<CouponInstructionBean>> getCouponInstructions();

    /**
     * 地址识别
     *
     * @param paramsMap
     * @return
     */
    @POST("TransAddr")
    m_2<CommonResponse<AddressRecognitionBean>> recognizeAddress(@Body Map<String, Object> paramsMap);

    @POST("ManagementCenter/BlockDialog")
    m_2<CommonResponse<Object>> blockDialog(@Body Map<String, Object> paramsMap);

    @POST("MemberRenewalStock")
    m_2<CommonResponse<Object>> renewMemberStock(@Body Map<String, Object> paramsMap);

    @POST("MemberVideo/DelComment")
    m_2<CommonResponse<Boolean>> deleteVideoComment(@Body Map<String, Object> paramsMap);

    @GET("VoiceInfo")
    m_2<CommonResponse<VoiceInfoBean>> getVoiceInfo();

    @GET("getLabelList")
    m_2<CommonResponse<ArrayList<RemarksBean>>> getLabelList();

    /**
     * ConsumerAPP/ form of HomeSupermarketProducts, with a single-bean result.
     */
    @GET("ConsumerAPP/HomeSupermarketProducts")
    m_2<CommonResponse<MarketProductListBean>> getHomeMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * 参加下单
     *
     * @param paramsMap
     * @return
     */
    @POST("GenerateDailySaleOrder")
    m_2<CommonResponse<DailySaleOrderRespondBean>> generateDailySaleOrder(@Body Map<String, Object> paramsMap);

    @GET("GetTopMemberInfo")
    m_2<CommonResponse<HomeTopInfoBean>> getTopMemberInfo();

    /**
     * 实名认证状态查询接口
     *
     * @param paramsMap
     * @return
     */
    @GET("IdAuthStatus")
    m_2<CommonResponse<AbroadBean>> getAuthStatus(@QueryMap Map<String, Object> paramsMap);

    //-----------------------------------购物车接口---------------------------------------//
    @GET("shoppingCart/list")
    m_2<CommonResponse<ShoppingCartBean>> listShoppingCartItems(@QueryMap Map<String, Object> paramsMap);

    @POST("shoppingCart/add")
    m_2<CommonResponse<Object>> addShoppingCartItem(@Body Map<String, Object> paramsMap);

    /**
     * Paged address list. Page and size go in the query map.
     */
    @GET("MyAddress")
    m_2<CommonResponse<CommonPageResponse<AddressBean>>> listMyAddresses(@QueryMap Map<String, Object> paramsMap);

    /**
     * ArrayList of AreaBean. ConsumerAPP/AreaList returns the same type.
     */
    @GET("AreaList")
    m_2<CommonResponse<ArrayList<AreaBean>>> listAreas(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取配送公司
     *
     * @return
     */
    @GET("BaseDeliveries")
    m_2<CommonResponse<ExpressCompanyInfoBean>> getExpressCompanies();

    @GET("PostSaleOrderExpresses")
    m_2<CommonResponse<LogisticsInfoBean>> getPostSaleLogistics(@QueryMap Map<String, Object> paramsMap);

    @GET("ToDayPuRchCase")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listTodayPurchaseCases(@QueryMap Map<String, Object> paramsMap);

    @GET("ToDayReward")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listTodayRewards(@QueryMap Map<String, Object> paramsMap);

    @GET("ExpiredReward")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listExpiredRewards(@QueryMap Map<String, Object> paramsMap);

    @GET("ExpiredPuRchCase")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listExpiredPurchaseCases(@QueryMap Map<String, Object> paramsMap);

    @GET("UpgradeReward")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listUpgradeRewards(@QueryMap Map<String, Object> paramsMap);

    @GET("UpgradePuRchCase")
    m_2<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> listUpgradePurchaseCases(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取集市相关数据
     *
     * @param paramsMap
     * @return
     */
    @GET("DailySaleMarketProducts")
    m_2<CommonResponse<List<SaleMarketHomeBean>>> listDailySaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    //market data
    @GET("SupermarketProducts")
    m_2<CommonResponse<List<MarketProductListBean>>> getSupermarketProducts();

    /**
     * 获取集市相关数据
     *
     * @param paramsMap
     * @return
     */
    @GET("SaleMarketInfo")
    m_2<CommonResponse<SaleMarketInfoBean>> getSaleMarketInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("DailySale")
    m_2<CommonResponse<WukongTeamBean>> getDailySale(@QueryMap Map<String, Object> paramsMap);

    @GET("Coupons/SaleMarketCoupon")
    m_2<CommonResponse<SpecialMarketCouponBean>> getSaleMarketCoupon(@QueryMap Map<String, Object> paramsMap);

    /**
     * 生成微信二维码
     *
     * @param paramsMap
     * @return
     */
    @POST("ShareQRCode")
    m_2<CommonResponse<MiniProgramCodeBean>> getCodeAndUrl(@Body Map<String, Object> paramsMap);

    @GET("SaleMarketProductList")
    m_2<CommonResponse<CommonPageResponse<SaleMarketProductBean>>> listSaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * 提交订单
     *
     * @param paramsMap
     * @return
     */
    @POST("SingleOrders")
    m_2<CommonResponse<Object>> generateOrderNumber(@Body Map<String, Object> paramsMap);

    /**
     * 提交订单
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/SingleOrders")
    m_2<CommonResponse<Object>> generateOrderNumberFromWm(@Body Map<String, Object> paramsMap);

    @POST("CancelRetailOrder")
    m_2<CommonResponse<Object>> cancelRetailOrder(@Body Map<String, Object> paramsMap);

    /**
     * Paged CouponBean list, matching ConsumerAPP/Coupons/ConsumerCouponList.
     */
    @GET("Coupons/ConsumerCouponList")
    m_2<CommonResponse<CommonPageResponse<CouponBean>>> listConsumerCoupons(@QueryMap Map<String, Object> paramsMap);

    /**
     * Returns OrderCouponBean, not a page, unlike ConsumerCouponList.
     */
    @GET("Coupons/GetCanUseCouponList")
    m_2<CommonResponse<OrderCouponBean>> listUsableCouponsForOrder(@QueryMap Map<String, Object> paramsMap);

    /**
     * No parameters. The count is for the current user.
     */
    @GET("Coupons/CanUseCouponCount")
    m_2<CommonResponse<CouponCountBean>> getUsableCouponCount();

    /**
     * Returns an ArrayList of CouponBean, not a page.
     */
    @GET("Coupons/CanReceiveCouponList")
    m_2<CommonResponse<ArrayList<CouponBean>>> listReceivableCoupons(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result. Check for null before unboxing.
     */
    @POST("Coupons/PickUpCouponManually")
    m_2<CommonResponse<Boolean>> pickUpCouponManually(@Body Map<String, Object> paramsMap);

    @GET("AllFeedbackType")
    m_2<CommonResponse<List<ReportTypeBean>>> getFeedbackTypes();

    @GET("GetMemberReportType")
    m_2<CommonResponse<List<VideoReportTypeBean>>> getMemberReportTypes();

    @GET("MemberVideo/ReportTypeList")
    m_2<CommonResponse<List<ReportTypeBean>>> getVideoReportTypes();

    /**
     * Decoded as a boxed Integer. A null value here throws NullPointerException if it is unboxed
     * into an int without a check.
     */
    @GET("Coupons/AlmostExpireTotal")
    m_2<CommonResponse<Integer>> getAlmostExpireTotal();

    /**
     * 消息中心的消息类型数量
     *
     * @return
     */
    @GET("MemberMessageCenterCount")
    m_2<CommonResponse<MessageCenterCountBean>> getMessageCenterCount();

    @POST("MemberVideo/AddMemberVideoReport")
    m_2<CommonResponse<Object>> addMemberVideoReport(@Body Map<String, Object> paramsMap);

    @GET("Members/LastMonthRank")
    m_2<CommonResponse<LastMonthRankBean>> getLastMonthRank();

    /**
     * 领取优惠券
     *
     * @return
     */
    @GET("Coupons/PutUserCoupon")
    m_2<CommonResponse<List<QueenCouponBean>>> claimCoupons();

    @POST("Members/ClinkRank")
    m_2<CommonResponse<Object>> clinkMemberRank();

    @GET("MrdRetailOrderDetail")
    m_2<CommonResponse<RetailOrderDetailBean>> getRetailOrderInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("GetMemberBusinessCard")
    m_2<CommonResponse<HomeMemberCardBean>> getMemberBusinessCard();

    @GET("Members/InviteCards")
    m_2<CommonResponse<CommonPageResponse<MemberCardBgBean>>> listInviteCards(@QueryMap Map<String, Object> paramsMap);

    @GET("GetOrderRole")
    m_2<CommonResponse<IsSelfBean>> getOrderRole(@QueryMap Map<String, Object> paramsMap);

    @GET("DailySaleConsumerAddress")
    m_2<CommonResponse<WuKongGroupDefaultAddressBean>> getDailySaleDefaultAddress();

    /**
     * 拼团的商品信息
     *
     * @param paramsMap
     * @return
     */
    @GET("DailySaleDetail")
    m_2<CommonResponse<WuKongGroupDetailBean>> getDailySaleDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 预售拼团的商品信息
     *
     * @param paramsMap
     * @return
     */
    @GET("PreSaleProductDetail")
    m_2<CommonResponse<WuKongGroupDetailBean>> getPreSaleProductDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 日销下单
     *
     * @param paramsMap
     * @return
     */
    @POST("dailySaleOrder/generateMulti")
    m_2<CommonResponse<GenerateOrderBean>> generateMultiDailySaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * 撤销拼团订单信息
     *
     * @param paramsMap
     * @return
     */
    @POST("DailySaleOrderCancel")
    m_2<CommonResponse<Object>> cancelDailySaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * Takes no arguments, so the identity sent is whatever the client attaches outside this
     * interface.
     */
    @GET("UploadToken")
    m_2<CommonResponse<QiNiuBean>> getUploadToken();

    /**
     * 实名认证
     *
     * @param paramsMap
     * @return
     */
    @POST("OrderAbroadUserIdCheck")
    m_2<CommonResponse<AbroadBean>> checkAbroadUserId(@Body Map<String, Object> paramsMap);

    /**
     * Returns PayOrderBean. PayBySystem and PayByBalance return Object, so only this call gives a
     * typed payment result.
     */
    @POST("PayOrder")
    m_2<CommonResponse<PayOrderBean>> payOrder(@Body Map<String, Object> paramsMap);

    /**
     * The result is untyped Object. Callers read only success or failure from the envelope.
     */
    @POST("PayBySystem")
    m_2<CommonResponse<Object>> payBySystem(@Body Map<String, Object> paramsMap);

    /**
     * 余额支付
     *
     * @param paramsMap
     * @return
     */
    @POST("PayByBalance")
    m_2<CommonResponse<Object>> payByBalance(@Body Map<String, Object> paramsMap);

    /**
     * 获取支付订单详情
     *
     * @param paramsMap
     * @return
     */
    @POST("PayOrderDetail")
    m_2<CommonResponse<PayOrderDetailBean>> getPayOrderDetail(@Body Map<String, Object> paramsMap);

    @GET("GlobalConfig")
    m_2<CommonResponse<GlobalConfigBean>> getGlobalConfig();

    /**
     * 获取订单的数量
     *
     * @return
     */
    @GET("MrdCountOrder")
    m_2<CommonResponse<List<OrderStatisticsBean>>> getOrderStatisticsList();

    /**
     * Paged items typed as the nested WukongTeamBean.Product, the same element type as the Search
     * calls.
     */
    @GET("MemberRecommend")
    m_2<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> listMemberRecommendProducts(@QueryMap Map<String, Object> paramsMap);

    @GET("GetProductDailySaleMsgt")
    m_2<CommonResponse<DailySaleMsgBean>> getProductDailySaleMsgt(@QueryMap Map<String, Object> paramsMap);

    /**
     * Registration returns LoginSuccess, the same type as the login calls.
     */
    @POST("Consumer/RegisterByWx")
    m_2<CommonResponse<LoginSuccess>> registerByWx(@Body Map<String, Object> paramsMap);

    /**
     * Returns LoginSuccess, so it shares handling with loginByApp and login.
     */
    @POST("Consumer/LoginByWx")
    m_2<CommonResponse<LoginSuccess>> loginByWx(@Body Map<String, Object> paramsMap);

    @POST("CreateFeedback")
    m_2<CommonResponse<Object>> createFeedback(@Body Map<String, Object> paramsMap);

    @GET("QueenDay/Banner")
    m_2<CommonResponse<HomeActivityBean>> getQueenDayBanner();

    @GET("MrdGetOrderDelayed")
    m_2<CommonResponse<OrderDelayBean>> getOrderDelay(@QueryMap Map<String, Object> paramsMap);

    /**
     * Creation returns CreateAfterSaleSuccessBean. Later edits go through UpdateSaleOrder with a
     * typed bean, not a map.
     */
    @POST("PostSaleOrders/UserCreatePostSaleOrder")
    m_2<CommonResponse<CreateAfterSaleSuccessBean>> createPostSaleOrderByUser(@Body Map<String, Object> paramsMap);

    /**
     * Detail of one after-sale order. The order identifiers are query parameters.
     */
    @GET("PostSaleOrders/Detail")
    m_2<CommonResponse<AfterSaleDetailBean>> getPostSaleDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * RefundInfo is also returned by getConsumerRefundInfo under ConsumerAPP/.
     */
    @GET("PostSaleOrders/GetRefundInfo")
    m_2<CommonResponse<RefundInfo>> getRefundInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * No parameters. The problem list is the same for every order.
     */
    @GET("PostSaleOrders/GetProblems")
    m_2<CommonResponse<List<AfterSaleProblemBean>>> listPostSaleProblems();

    /**
     * Paged AfterSaleProductBean list. ConsumerAPP/PostSaleOrders in getConsumerPostOrders returns
     * the same page type.
     */
    @GET("PostSaleOrders")
    m_2<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> listPostSaleOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * String-typed query map like getCompletions. Page numbers and similar values must be passed
     * as strings.
     */
    @GET("CeoFeedbackList")
    m_2<CommonResponse<CommonPageResponse<FeedbackBean>>> listCeoFeedback(@QueryMap Map<String, String> paramsMap);

    /**
     * The body is a typed bean rather than a map. Field names on the wire therefore come from how
     * CreateAfterSaleOrderBean is serialized, and renaming a field in the bean changes the
     * request. A null bean is rejected before sending.
     */
    @POST("PostSaleOrders/UpdateSaleOrder")
    m_2<CommonResponse<Object>> updatePostSaleOrder(@Body CreateAfterSaleOrderBean Map);

    /**
     * Body-mapped supplement to an existing after-sale order.
     */
    @POST("PostSaleOrders/UserSupplyPostSaleOrder")
    m_2<CommonResponse<Object>> supplyPostSaleOrderByUser(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of HelpArticleGroupLists.
     */
    @GET("ConsumerAPP/HelpArticleGroupLists")
    m_2<CommonResponse<ArrayList<HelpBean>>> getHelpArticleGroupLists();

    /**
     * ConsumerAPP/ counterpart of shopInfo, also returning SupplierInfoBean.
     */
    @GET("ConsumerAPP/shopInfo")
    m_2<CommonResponse<SupplierInfoBean>> getConsumerShopInfo(@QueryMap Map<String, Object> paramsMap);

    @GET("MemberConsumer/OrderDetail")
    m_2<CommonResponse<RetailOrderDetailBean>> getRemoteOrderDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * A POST whose ExchangeConsumptionBean result is shared with consumerExchangeConsumption.
     */
    @POST("consumption/exchange")
    m_2<CommonResponse<ExchangeConsumptionBean>> exchangeConsumption(@Body Map<String, Object> paramsMap);

    /**
     * 获取订单支付状态
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/PayStatus")
    m_2<CommonResponse<PayStateBean>> getPayStatusNew(@Body Map<String, Object> paramsMap);

    /**
     * The result is a RechargeBean. Other payment calls here return PayOrderBean or Object, so
     * their results are not interchangeable.
     */
    @POST("Recharge")
    m_2<CommonResponse<RechargeBean>> rechargeAccount(@Body Map<String, Object> paramsMap);

    /**
     * Paged WukongTeamBean.Product results. ConsumerAPP/Search in consumerSearchProducts returns
     * the same type.
     */
    @GET("Search")
    m_2<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> getWukongProductSearch(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取个人的一些信息数据
     *
     * @param paramsMap
     * @return
     */
    @GET("ManagementCenter/GetPersonas")
    m_2<CommonResponse<ManagementCenterPersonBean>> getManagementPersons(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取点赞的商品数据
     *
     * @param paramsMap
     * @return
     */
    @GET("MemberProductLikesList")
    m_2<CommonResponse<CommonPageResponse<PoolCollectProduct>>> getMemberProductLikesList(@QueryMap Map<String, Object> paramsMap);

    @GET("GetStoreCommentDetail")
    m_2<CommonResponse<StoreCommentDetailBean>> getStoreCommentDetail(@QueryMap Map<String, Object> paramsMap);

    @GET("GetStoreComment")
    m_2<CommonResponse<CommonPageResponse<CustomerCommentBean>>> getStoreComment(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取订单的数量
     *
     * @return
     */
    @GET("ConsumerAPP/MrdMcCountOrder")
    m_2<CommonResponse<List<OrderStatisticsBean>>> getConsumerMCOrderStatistics();

    @POST("ConsumerAPP/MemberConsumer/CancelOrder")
    m_2<CommonResponse<Object>> cancelOrder(@Body Map<String, Object> paramsMap);

    /**
     * 获取日志
     *
     * @param paramsMap
     * @return
     */
    @GET("CancelLogs")
    m_2<CommonResponse<List<OrderProgressBean>>> getCancelLogs(@QueryMap Map<String, Object> paramsMap);

    /**
     * 分享返回链接
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/ShareQRCode")
    m_2<CommonResponse<MiniProgramCodeBean>> getShareQRCode(@Body Map<String, Object> paramsMap);

    /**
     * 查询销售单
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/MrdMcRetailOrder")
    m_2<CommonResponse<CommonPageResponse<OrderListBean>>> getMcRetailOrderList(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("mrdGetOrderPackageTrail")
    m_2<CommonResponse<List<LogisticsBean>>> mrdGetOrderPackageTrail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 查询销售单详情
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/MrdMcRetailOrderDetail")
    m_2<CommonResponse<RetailOrderDetailBean>> getMcRetailOrderDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/mrdGetOrderPackageTrail")
    m_2<CommonResponse<List<LogisticsBean>>> mcMrdGetOrderPackageTrail(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of IdAuthStatus. It shares AbroadBean with the ID-check POSTs.
     */
    @GET("ConsumerAPP/IdAuthStatus")
    m_2<CommonResponse<AbroadBean>> getConsumerAuthStatus(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of OrderAbroadUserIdCheck. The result type matches the status
     * query, so one bean serves both.
     */
    @POST("ConsumerAPP/OrderAbroadUserIdCheck")
    m_2<CommonResponse<AbroadBean>> consumerCheckAbroadUserId(@Body Map<String, Object> paramsMap);

    /**
     * 获取对应的区域编码
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/TransArea")
    m_2<CommonResponse<FindAreaBean>> findConsumerArea(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of TransAddr, with the same AddressRecognitionBean result.
     */
    @POST("ConsumerAPP/TransAddr")
    m_2<CommonResponse<AddressRecognitionBean>> getConsumerAddressRecognition(@Body Map<String, Object> paramsMap);

    /**
     * Returns the created AddressBean, the same type as AddAddress.
     */
    @POST("ConsumerAPP/AddAddress")
    m_2<CommonResponse<AddressBean>> addConsumerAddress(@Body Map<String, Object> paramsMap);

    /**
     * 获取用户信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/ConsumerInfo")
    m_2<CommonResponse<MembersBean>> getConsumerInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart returning MembersBean.
     */
    @POST("ConsumerAPP/UpdateConsumerInfo")
    m_2<CommonResponse<MembersBean>> updateConsumerInfo(@Body Map<String, Object> paramsMap);

    /**
     * Paged addresses, matching MyAddress in listMyAddresses.
     */
    @GET("ConsumerAPP/MyAddress")
    m_2<CommonResponse<CommonPageResponse<AddressBean>>> getConsumerMyAddress(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of AreaList.
     */
    @GET("ConsumerAPP/AreaList")
    m_2<CommonResponse<ArrayList<AreaBean>>> getConsumerAreaList(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取邮费列表
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/Freights")
    m_2<CommonResponse<ResponseFreightBean>> getConsumerFreight(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of UserCreatePostSaleOrder.
     */
    @POST("ConsumerAPP/PostSaleOrders/UserCreatePostSaleOrder")
    m_2<CommonResponse<CreateAfterSaleSuccessBean>> createConsumerPostOrder(@Body Map<String, Object> paramsMap);

    /**
     * 商品退款理由
     *
     * @return
     */
    @GET("ConsumerAPP/PostSaleOrders/GetProblems")
    m_2<CommonResponse<List<AfterSaleProblemBean>>> getConsumerProblems();

    /**
     * ConsumerAPP/ counterpart of listPostSaleOrders.
     */
    @GET("ConsumerAPP/PostSaleOrders")
    m_2<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> getConsumerPostOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of PostSaleOrders/Detail.
     */
    @GET("ConsumerAPP/PostSaleOrders/Detail")
    m_2<CommonResponse<AfterSaleDetailBean>> getConsumerPostDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of updatePostSaleOrder. It sends the same typed
     * CreateAfterSaleOrderBean body, so both calls change together when that bean changes.
     */
    @POST("ConsumerAPP/PostSaleOrders/UpdateSaleOrder")
    m_2<CommonResponse<Object>> updateConsumerPostSale(@Body CreateAfterSaleOrderBean paramsMap);

    /**
     * ConsumerAPP/ counterpart of DeleteAddress, which also returns Boolean.
     */
    @POST("ConsumerAPP/DeleteAddress")
    m_2<CommonResponse<Boolean>> deleteConsumerAddress(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of UpdateMobile.
     */
    @POST("ConsumerAPP/UpdateMobile")
    m_2<CommonResponse<Object>> updateConsumerMobile(@Body Map<String, Object> paramsMap);

    /**
     * 获取物流信息
     *
     * @param paramsMap
     * @return
     */
    @GET("ConsumerAPP/PostSaleOrderExpresses")
    m_2<CommonResponse<LogisticsInfoBean>> getConsumerPostSaleExpresses(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of VerifyCode.
     */
    @POST("ConsumerAPP/VerifyCode")
    m_2<CommonResponse<Object>> consumerVerifyCode(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of CheckVerifyCode.
     */
    @POST("ConsumerAPP/CheckVerifyCode")
    m_2<CommonResponse<Object>> consumerCheckVerifyCode(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ UpdateAddress. Despite the get prefix it is a POST, and it returns the updated
     * AddressBean.
     */
    @POST("ConsumerAPP/UpdateAddress")
    m_2<CommonResponse<AddressBean>> getConsumerRevisedAddress(@Body Map<String, Object> paramsMap);

    @GET("ConsumerAPP/MemberDailySale")
    m_2<CommonResponse<WukongTeamBean>> getConsumerDailySale(@QueryMap Map<String, Object> paramsMap);

    @GET("GetStarMemberVideoList")
    m_2<CommonResponse<CommonPageResponse<StarProductBean>>> getConsumerStarMemberVideoList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of SaleOrderHandle.
     */
    @POST("ConsumerAPP/SaleOrderHandle")
    m_2<CommonResponse<Object>> consumerSaleOrderHandle(@Body Map<String, Object> paramsMap);

    /**
     * 领取优惠券
     *
     * @param paramsMap
     * @return
     */
    @POST("ConsumerAPP/Coupons/PutUserCoupon")
    m_2<CommonResponse<List<QueenCouponBean>>> consumerPutUserCoupon(@Body Map<String, Object> paramsMap);

    /**
     * 领取优惠券
     *
     * @return
     */
    @POST("ConsumerAPP/Coupons/PutLockActivityCoupon")
    m_2<CommonResponse<List<QueenCouponBean>>> PutLockActivityCouponConsumer();

    /**
     * ConsumerAPP/ Coupons/SaleMarketCoupon, the same SpecialMarketCouponBean result as
     * getSaleMarketCoupon.
     */
    @GET("ConsumerAPP/Coupons/SaleMarketCoupon")
    m_2<CommonResponse<SpecialMarketCouponBean>> getPtMarketCoupon(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result like its ConsumerAPP/ counterpart.
     */
    @POST("hometown/recProduct")
    m_2<CommonResponse<Boolean>> recommendHometownProduct(@Body Map<String, Object> paramsMap);

    @GET("ManagementCenter/GetContents")
    m_2<CommonResponse<CommonPageResponse<BusinessDetailBean>>> getManagementCenterContents(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取个人的一些信息数据
     *
     * @param paramsMap
     * @return
     */
    @GET("ManagementCenter/GetPersonasByGlobalId")
    m_2<CommonResponse<ManagementCenterPersonBean>> getectPersonasByGlobalId(@QueryMap Map<String, Object> paramsMap);

    @GET("ManagementCenter/GetChannelDetail")
    m_2<CommonResponse<ManagementCenterChannelDetailBean>> getManagementCenterChannelDetail(@QueryMap Map<String, Object> paramsMap);

    @POST("ConsumerAPP/SetLockMember")
    m_2<CommonResponse<Boolean>> consumerSetLockMember(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of getLabelList. It returns ArrayList.
     */
    @GET("ConsumerAPP/getLabelList")
    m_2<CommonResponse<ArrayList<RemarksBean>>> consumerGetLabelList();

    /**
     * The preview result is PreConfirmOrderData. The consumer form posts to
     * ConsumerAPP/preSettlement/calculation.
     */
    @POST("preSettlement/calculation")
    m_2<CommonResponse<PreConfirmOrderData>> calculatePreSettlement(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of consumption/exchange.
     */
    @POST("ConsumerAPP/consumption/exchange")
    m_2<CommonResponse<ExchangeConsumptionBean>> consumerExchangeConsumption(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of CanUseCouponCount.
     */
    @GET("ConsumerAPP/Coupons/CanUseCouponCount")
    m_2<CommonResponse<CouponCountBean>> getConsumerUsableCouponCount();

    /**
     * ConsumerAPP/ counterpart of GetPayType.
     */
    @GET("ConsumerAPP/GetPayType")
    m_2<CommonResponse<List<PayTypeBean>>> getConsumerPayTypeOptions(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of DeactivateThirdPart.
     */
    @POST("ConsumerAPP/DeactivateThirdPart")
    m_2<CommonResponse<Object>> consumerDeactivateThirdPart(@Body Map<String, Object> paramsMap);

    /**
     * Paged Product list. ConsumerAPP/hometown/productList returns the same type.
     */
    @GET("hometown/productList")
    m_2<CommonResponse<CommonPageResponse<Product>>> listHometownProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ form of GuideList.
     */
    @GET("ConsumerAPP/GuideList")
    m_2<CommonResponse<List<GuildProductBean>>> getConsumerGuideList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of getAlmostExpireTotal. It is also a boxed Integer, with the same
     * null caution when unboxing.
     */
    @GET("ConsumerAPP/Coupons/AlmostExpireTotal")
    m_2<CommonResponse<Integer>> getConsumerAlmostExpireTotal();

    @GET("PreSaleProductList")
    m_2<CommonResponse<ProductPoolBean>> getPreSaleProductList(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of GetBuyUserInfo.
     */
    @GET("ConsumerAPP/GetBuyUserInfo")
    m_2<CommonResponse<List<BuyInfoBean>>> getConsumerBuyUserInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of im/userSign.
     */
    @GET("ConsumerAPP/im/userSign")
    m_2<CommonResponse<IMSignBean>> getConsumerImUserSign();

    /**
     * ConsumerAPP/ counterpart of calculatePreSettlement.
     */
    @POST("ConsumerAPP/preSettlement/calculation")
    m_2<CommonResponse<PreConfirmOrderData>> consumerCalculatePreSettlement(@Body Map<String, Object> paramsMap);

    /**
     * Paged items for video likes. Page counts come separately from getVideoLikePageCount.
     */
    @GET("VideoLikeLists")
    m_2<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> listVideoLikes(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of UploadToken, with the same QiNiuBean result.
     */
    @GET("ConsumerAPP/UploadToken")
    m_2<CommonResponse<QiNiuBean>> getConsumerUploadToken();

    @GET("ManagementMenuDetail")
    m_2<CommonResponse<List<BusinessMenuBean>>> getManagementMenuDetail(@QueryMap Map<String, Object> paramsMap);

    @GET("VideoCount")
    m_2<CommonResponse<MemberVideoCountBean>> getMemberVideoCount();

    /**
     * ConsumerAPP/ counterpart of activityAd/list.
     */
    @GET("ConsumerAPP/activityAd/list")
    m_2<CommonResponse<AdvertiseBean>> getConsumerActivityAdList();

    /**
     * ConsumerAPP/ counterpart of hometown/MemberUpdateHometown.
     */
    @POST("ConsumerAPP/hometown/MemberUpdateHometown")
    m_2<CommonResponse<Hometown>> consumerUpdateHometown(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of PayByBalance, also untyped.
     */
    @POST("ConsumerAPP/PayByBalance")
    m_2<CommonResponse<Object>> consumerPayByBalance(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of hometown/homePage.
     */
    @GET("ConsumerAPP/hometown/homePage")
    m_2<CommonResponse<HomeTownHomeBean>> getConsumerHometownHomePage();

    /**
     * ConsumerAPP/ counterpart of BindThirdPart.
     */
    @POST("ConsumerAPP/BindThirdPart")
    m_2<CommonResponse<Object>> consumerBindThirdParty(@Body Map<String, Object> paramsMap);

    /**
     * Returns plain strings. ConsumerAPP/im/channelList has the same shape.
     */
    @GET("im/channelList")
    m_2<CommonResponse<List<String>>> getImChannelList();

    /**
     * ConsumerAPP/ counterpart of shoppingCart/list.
     */
    @GET("ConsumerAPP/shoppingCart/list")
    m_2<CommonResponse<ShoppingCartBean>> listConsumerShoppingCartItems(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of Coupons/CanReceiveCouponList.
     */
    @GET("ConsumerAPP/Coupons/CanReceiveCouponList")
    m_2<CommonResponse<ArrayList<CouponBean>>> listConsumerReceivableCoupons(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/hometown/homePage.
     */
    @GET("hometown/homePage")
    m_2<CommonResponse<HomeTownHomeBean>> getHometownHomePage();

    /**
     * Paged OrderListBean, the same element type as MsgRetailOrder and MemberConsumer/Order.
     */
    @GET("MrdRetailOrder")
    m_2<CommonResponse<CommonPageResponse<OrderListBean>>> listMrdRetailOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * MrdCountOrder is also reached by getOrderStatisticsList, which takes no arguments. This
     * overload appends the map as query parameters. With an empty map, Retrofit adds nothing, so
     * the request matches the no-argument form exactly.
     */
    @GET("MrdCountOrder")
    m_2<CommonResponse<List<OrderStatisticsBean>>> getOrderStatistics(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of Search.
     */
    @GET("ConsumerAPP/Search")
    m_2<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> consumerSearchProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of SupermarketProducts. Both return a List, not a single bean.
     */
    @GET("ConsumerAPP/SupermarketProducts")
    m_2<CommonResponse<List<MarketProductListBean>>> getConsumerSupermarketProducts();

    /**
     * ConsumerAPP/ counterpart of GetWebMemberUrl.
     */
    @GET("ConsumerAPP/GetWebMemberUrl")
    m_2<CommonResponse<WebMemberUrlBean>> getConsumerMemberWebUrl();

    /**
     * ConsumerAPP/ counterpart of BaseDeliveries.
     */
    @GET("ConsumerAPP/BaseDeliveries")
    m_2<CommonResponse<ExpressCompanyInfoBean>> getConsumerExpressCompanies();

    /**
     * ConsumerAPP/ counterpart of Coupons/ConsumerCouponList.
     */
    @GET("ConsumerAPP/Coupons/ConsumerCouponList")
    m_2<CommonResponse<CommonPageResponse<CouponBean>>> listConsumerAppCoupons(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of payOrder, with the same PayOrderBean result.
     */
    @POST("ConsumerAPP/PayOrder")
    m_2<CommonResponse<PayOrderBean>> consumerPayOrder(@Body Map<String, Object> paramsMap);

    /**
     * The payload is a bare String inside the envelope, so the converter must find a JSON string
     * at that spot, not an object.
     */
    @GET("ConsumerAPP/OverflowSaleMarketId")
    m_2<CommonResponse<String>> getOverflowSaleMarketId();

    /**
     * ConsumerAPP/ counterpart of GetCanUseCouponList.
     */
    @GET("ConsumerAPP/Coupons/GetCanUseCouponList")
    m_2<CommonResponse<OrderCouponBean>> listConsumerUsableCouponsForOrder(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of SaleMarketInfo.
     */
    @GET("ConsumerAPP/SaleMarketInfo")
    m_2<CommonResponse<SaleMarketInfoBean>> getConsumerSaleMarketInfo(@QueryMap Map<String, Object> paramsMap);

    @POST("CancelReview")
    m_2<CommonResponse<Object>> cancelReview(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of SaleMarketProductList.
     */
    @GET("ConsumerAPP/SaleMarketProductList")
    m_2<CommonResponse<CommonPageResponse<SaleMarketProductBean>>> listConsumerSaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * Returns a single MarketProductListBean, while SupermarketProducts returns a List of them.
     */
    @GET("HomeSupermarketProducts")
    m_2<CommonResponse<MarketProductListBean>> getHomeSupermarketProducts(@QueryMap Map<String, Object> paramsMap);

    @GET("MemberFans")
    m_2<CommonResponse<CommonPageResponse<FansBean>>> listMemberFans(@QueryMap Map<String, Object> paramsMap);

    @POST("PublishDynamic")
    m_2<CommonResponse<Object>> publishDynamic(@Body Map<String, Object> paramsMap);

    @GET("DailySaleDetailVideo")
    m_2<CommonResponse<CommonPageResponse<EvaluateVideoBean>>> listDailySaleDetailVideos(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of dailySaleOrder/generateMulti.
     */
    @POST("ConsumerAPP/dailySaleOrder/generateMulti")
    m_2<CommonResponse<GenerateOrderBean>> consumerGenerateMultiDailySaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of GenerateDailySaleOrder.
     */
    @POST("ConsumerAPP/GenerateDailySaleOrder")
    m_2<CommonResponse<DailySaleOrderRespondBean>> consumerGenerateDailySaleOrder(@Body Map<String, Object> paramsMap);

    @GET("IsProductHasDailySale")
    m_2<CommonResponse<ProductDailyBean>> isProductHasDailySale(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of PreSaleProductDetail.
     */
    @GET("ConsumerAPP/PreSaleProductDetail")
    m_2<CommonResponse<WuKongGroupDetailBean>> getConsumerPreSaleProductDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of DailySaleConsumerAddress.
     */
    @GET("ConsumerAPP/DailySaleConsumerAddress")
    m_2<CommonResponse<WuKongGroupDefaultAddressBean>> getConsumerDailySaleDefaultAddress();

    /**
     * ConsumerAPP/ counterpart of DailySaleDetail. Both return WuKongGroupDetailBean.
     */
    @GET("ConsumerAPP/DailySaleDetail")
    m_2<CommonResponse<WuKongGroupDetailBean>> getConsumerDailySaleDetail(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of DailySaleMarketProducts.
     */
    @GET("ConsumerAPP/DailySaleMarketProducts")
    m_2<CommonResponse<List<SaleMarketHomeBean>>> listConsumerDailySaleMarketProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/hometown/topRecProductList.
     */
    @GET("hometown/topRecProductList")
    m_2<CommonResponse<TopRecHometownProductBean>> getTopRecHometownProducts();

    /**
     * ConsumerAPP/ counterpart of payBySystem.
     */
    @POST("ConsumerAPP/PayBySystem")
    m_2<CommonResponse<Object>> consumerPayBySystem(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of baseMapConfigList.
     */
    @GET("ConsumerAPP/baseMapConfigList")
    m_2<CommonResponse<BaseMapConfigBean>> getConsumerBaseMapConfigList();

    /**
     * ConsumerAPP/ counterpart of shoppingCart/add.
     */
    @POST("ConsumerAPP/shoppingCart/add")
    m_2<CommonResponse<Object>> addConsumerShoppingCartItem(@Body Map<String, Object> paramsMap);

    /**
     * Bare form of getPayOrderThirdPartAd's path.
     */
    @GET("thirdPartAd/payOrder")
    m_2<CommonResponse<PaySuccessAdBean>> getThirdPartPayOrderAd();

    /**
     * ConsumerAPP/ counterpart of Recommend.
     */
    @GET("ConsumerAPP/Recommend")
    m_2<CommonResponse<RecommendProductData>> getConsumerRecommendProducts();

    /**
     * Bare form of ConsumerAPP/im/userSign. Both return IMSignBean.
     */
    @GET("im/userSign")
    m_2<CommonResponse<IMSignBean>> getImUserSign();

    /**
     * Paged OrderListBean, shared with MrdRetailOrder.
     */
    @GET("MsgRetailOrder")
    m_2<CommonResponse<CommonPageResponse<OrderListBean>>> listMsgRetailOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of GetProductSkuInfo, with the same nested Buy result.
     */
    @GET("ConsumerAPP/GetProductSkuInfo")
    m_2<CommonResponse<WuKongGroupDetailBean.Buy>> getConsumerProductSkuInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of MemberRecommend.
     */
    @GET("ConsumerAPP/MemberRecommend")
    m_2<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> listConsumerMemberRecommendProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of im/channelList.
     */
    @GET("ConsumerAPP/im/channelList")
    m_2<CommonResponse<List<String>>> getConsumerImChannelList();

    @GET("SupermarketInfo")
    m_2<CommonResponse<MarketInfoBean>> getSupermarketInfo();

    /**
     * ConsumerAPP/ counterpart of SupermarketInfo.
     */
    @GET("ConsumerAPP/SupermarketInfo")
    m_2<CommonResponse<MarketInfoBean>> getConsumerSupermarketInfo();

    /**
     * ConsumerAPP/ counterpart of UserSupplyPostSaleOrder.
     */
    @POST("ConsumerAPP/PostSaleOrders/UserSupplyPostSaleOrder")
    m_2<CommonResponse<Object>> consumerSupplyPostSaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of hometown/recProduct.
     */
    @POST("ConsumerAPP/hometown/recProduct")
    m_2<CommonResponse<Boolean>> consumerRecommendHometownProduct(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of DailySaleOrderCancel.
     */
    @POST("ConsumerAPP/DailySaleOrderCancel")
    m_2<CommonResponse<Object>> consumerCancelDailySaleOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of PickUpCouponManually.
     */
    @POST("ConsumerAPP/Coupons/PickUpCouponManually")
    m_2<CommonResponse<Boolean>> consumerPickUpCouponManually(@Body Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/SaleOrderHandle.
     */
    @POST("SaleOrderHandle")
    m_2<CommonResponse<Object>> saleOrderHandle(@Body Map<String, Object> paramsMap);

    /**
     * Untyped result. Only success or failure is read from the envelope.
     */
    @POST("ResetPWD")
    m_2<CommonResponse<Object>> resetPassword(@Body Map<String, Object> paramsMap);

    @POST("StartBannerBrowseVolume")
    m_2<CommonResponse<Object>> startBannerBrowseVolume(@Body Map<String, Object> paramsMap);

    @GET("ConsumerAPP/GetProductNowStatus ")
    m_2<CommonResponse<ProductNowStatus>> getConsumerProductNowStatus(@QueryMap Map<String, Object> paramsMap);

    /**
     * Paged OrderListBean, shared with the other retail order lists.
     */
    @GET("MemberConsumer/Order")
    m_2<CommonResponse<CommonPageResponse<OrderListBean>>> listMemberConsumerOrders(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/baseMapConfigList.
     */
    @GET("baseMapConfigList")
    m_2<CommonResponse<BaseMapConfigBean>> getBaseMapConfigList();

    /**
     * Returns the updated Hometown, the same as ConsumerAPP/hometown/MemberUpdateHometown.
     */
    @POST("hometown/MemberUpdateHometown")
    m_2<CommonResponse<Hometown>> updateMemberHometown(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of PayOrderDetail, also a POST. Identifiers go in the body.
     */
    @POST("ConsumerAPP/PayOrderDetail")
    m_2<CommonResponse<PayOrderDetailBean>> getConsumerPayOrderDetail(@Body Map<String, Object> paramsMap);

    /**
     * Deletion reports its outcome as a boxed Boolean, so a null result must be checked before
     * unboxing.
     */
    @POST("ConsumerAPP/ConsumerOrderDelete")
    m_2<CommonResponse<Boolean>> deleteConsumerOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of hometown/productList.
     */
    @GET("ConsumerAPP/hometown/productList")
    m_2<CommonResponse<CommonPageResponse<Product>>> listConsumerHometownProducts(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/ConsultativeHistory, with the same page type.
     */
    @GET("ConsultativeHistory")
    m_2<CommonResponse<CommonPageResponse<AfterSellDetailList>>> listMemberConsultativeHistory(@QueryMap Map<String, Object> paramsMap);

    /**
     * Bare form of ConsumerAPP/GuideList.
     */
    @GET("GuideList")
    m_2<CommonResponse<List<GuildProductBean>>> getGuideList(@QueryMap Map<String, Object> paramsMap);

    /**
     * Boolean result like deleteConsumerOrder, with the same unboxing caution.
     */
    @POST("DeleteSubOrder")
    m_2<CommonResponse<Boolean>> deleteSubOrder(@Body Map<String, Object> paramsMap);

    /**
     * ConsumerAPP/ counterpart of Coupons/CouponInstructions.
     */
    @GET("ConsumerAPP/Coupons/CouponInstructions")
    m_2<CommonResponse<CouponInstructionBean>> getConsumerCouponInstructions();

    /**
     * ConsumerAPP/ counterpart of hometown/topRecProductList.
     */
    @GET("ConsumerAPP/hometown/topRecProductList")
    m_2<CommonResponse<TopRecHometownProductBean>> getConsumerTopRecHometownProducts();

    /**
     * PromoteMedia is also called by GET in getPromoteMedia, which decodes TeachBean. This POST
     * sends an empty body, and its result is left as Object.
     */
    @POST("PromoteMedia")
    m_2<CommonResponse<Object>> postPromoteMedia();

    /**
     * ConsumerAPP/ counterpart of PostSaleOrders/GetRefundInfo.
     */
    @GET("ConsumerAPP/PostSaleOrders/GetRefundInfo")
    m_2<CommonResponse<RefundInfo>> getConsumerRefundInfo(@QueryMap Map<String, Object> paramsMap);

}
