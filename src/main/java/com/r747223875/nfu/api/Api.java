/*
 * Declares the HTTP endpoints the app calls on its backend. They cover accounts and logins, routes
 * and their details, searches, orders, coupons and travellers, community posts, topics and
 * answers, praise and follow actions, chat lookups, and file uploads. Callers pass query values or
 * a request model, Retrofit builds the request from the annotations, and the parsed response
 * arrives through an RxJava Observable. The interface holds no state and enforces no order between
 * calls, so any sequencing lives with the callers.
 */
package com.r747223875.nfu.api;

import com.r747223875.nfu.api.model.ReqAttentModel;
import com.r747223875.nfu.api.model.ReqButlerModel;
import com.r747223875.nfu.api.model.ReqCommunityCommentModel;
import com.r747223875.nfu.api.model.ReqCustomedStyleModel;
import com.r747223875.nfu.api.model.ReqDeviceModel;
import com.r747223875.nfu.api.model.ReqHXMasterModel;
import com.r747223875.nfu.api.model.ReqHXMessageNotice;
import com.r747223875.nfu.api.model.ReqLoginModel;
import com.r747223875.nfu.api.model.ReqMasterAttentModel;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.api.model.ReqRegisterModel;
import com.r747223875.nfu.api.model.ReqResetpasswordModel;
import com.r747223875.nfu.api.model.ReqStyleAdsenceListModel;
import com.r747223875.nfu.api.model.ReqThirdpartyLoginModel;
import com.r747223875.nfu.api.model.ReqThirdpartyModel;
import com.r747223875.nfu.api.model.ReqTopicModel;
import com.r747223875.nfu.api.model.ReqUserAttentModel;
import com.r747223875.nfu.api.model.ReqUserFeedback;
import com.r747223875.nfu.api.model.ReqUserUpdatePassword;
import com.r747223875.nfu.api.model.ReqUserinfoModel;
import com.r747223875.nfu.api.model.ReqaddOrderExpertModel;
import com.r747223875.nfu.api.model.ReqaddOrderTraverModel;
import com.r747223875.nfu.api.model.ReqaddOrdercancelRefundModel;
import com.r747223875.nfu.api.model.ReqapplyRefundModel;
import com.r747223875.nfu.api.model.ReqcommentModel;
import com.r747223875.nfu.api.model.Reqplace_orderModel;
import com.r747223875.nfu.api.model.ReqquestionModel;
import com.r747223875.nfu.api.model.ReqtraveraddModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.commentdynamicModel;
import com.r747223875.nfu.api.model.commenttripModel;
import com.r747223875.nfu.api.model.commentvideoModel;
import com.r747223875.nfu.api.model.communitypostAnswerModel;
import com.r747223875.nfu.api.model.deltraverModel;
import com.r747223875.nfu.api.model.expertsinviteModel;
import com.r747223875.nfu.api.model.lineDetailModel;
import com.r747223875.nfu.api.model.pictureModel;
import com.r747223875.nfu.api.model.praisetripModel;
import com.r747223875.nfu.api.model.praisevideoModel;
import com.r747223875.nfu.api.model.topicModel;
import com.r747223875.nfu.api.model.topicpostcommentModel;
import com.r747223875.nfu.api.model.uploadvideoModel;
import com.r747223875.nfu.api.model.userModel;
import com.r747223875.nfu.api.model.usergoPlaceModel;
import com.r747223875.nfu.api.model.videoDynamicModel;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.ButlerDetailCommentModel;
import com.r747223875.nfu.model.ButlerDetailLinesModel;
import com.r747223875.nfu.model.ButlerDetailModel;
import com.r747223875.nfu.model.ButlerDetailResultModel;
import com.r747223875.nfu.model.CityModel;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.ConditionFilterModel;
import com.r747223875.nfu.model.DestinatModel;
import com.r747223875.nfu.model.DestinatSecondaryModel;
import com.r747223875.nfu.model.DestinatSeniorModel;
import com.r747223875.nfu.model.DetailDynamicModel;
import com.r747223875.nfu.model.DetailVideoModel;
import com.r747223875.nfu.model.DynamicCommunityCommentDetailResult;
import com.r747223875.nfu.model.DynamicCommunityDetailResult;
import com.r747223875.nfu.model.DynamicKnowDetailResult;
import com.r747223875.nfu.model.DynamicKnowModel;
import com.r747223875.nfu.model.DynamicMediaModel;
import com.r747223875.nfu.model.DynamicModel;
import com.r747223875.nfu.model.DynamicMoodModel;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.DynamicRecLineModel;
import com.r747223875.nfu.model.DynamicStoryModel;
import com.r747223875.nfu.model.DynamicVideoResult;
import com.r747223875.nfu.model.ExpertsinviteModel;
import com.r747223875.nfu.model.FollowExpertsModel;
import com.r747223875.nfu.model.FollowLinesModel;
import com.r747223875.nfu.model.FollowMasterModel;
import com.r747223875.nfu.model.FollowQAndAModel;
import com.r747223875.nfu.model.HXUserInfoModel;
import com.r747223875.nfu.model.HXUserModel;
import com.r747223875.nfu.model.HomeThemeModel;
import com.r747223875.nfu.model.HomesubjectsisShowModel;
import com.r747223875.nfu.model.LineDetailModel;
import com.r747223875.nfu.model.LineModel;
import com.r747223875.nfu.model.LinesDetailCommentModel;
import com.r747223875.nfu.model.LinesDetailModel;
import com.r747223875.nfu.model.LinesDetailPriceResult;
import com.r747223875.nfu.model.LinesDetailQAndAModel;
import com.r747223875.nfu.model.LinesDetailQAndAVideoModel;
import com.r747223875.nfu.model.LinesDetailShowGroupModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.LinesGroupAllMemberResult;
import com.r747223875.nfu.model.LinesGroupDateModel;
import com.r747223875.nfu.model.LinesGroupModel;
import com.r747223875.nfu.model.LinesGroupPartnerModel;
import com.r747223875.nfu.model.LinesGroupResult;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.MasterDetailDynamicModel;
import com.r747223875.nfu.model.MasterDetailFootprintModel;
import com.r747223875.nfu.model.MasterDetailModel;
import com.r747223875.nfu.model.MasterDetailVideoModel;
import com.r747223875.nfu.model.MuserCouponModel;
import com.r747223875.nfu.model.OrderaddModel;
import com.r747223875.nfu.model.OrderdetailModel;
import com.r747223875.nfu.model.OrderdopayModel;
import com.r747223875.nfu.model.OrderdopayaliModel;
import com.r747223875.nfu.model.OrderexpertModel;
import com.r747223875.nfu.model.OrderrefundViewdata;
import com.r747223875.nfu.model.OrderreserveModel;
import com.r747223875.nfu.model.ProductDetailCommentModel;
import com.r747223875.nfu.model.ProductDetailModel;
import com.r747223875.nfu.model.ProductDetailMoreModel;
import com.r747223875.nfu.model.ProductDetailQAndAModel;
import com.r747223875.nfu.model.SdkOssTokenModel;
import com.r747223875.nfu.model.SearchInfoModel;
import com.r747223875.nfu.model.SearchLinesInfoModel;
import com.r747223875.nfu.model.SearchParameInfoModel;
import com.r747223875.nfu.model.SearchResultAllModel;
import com.r747223875.nfu.model.SearchResultButlerModel;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.SearchResultMasterModel;
import com.r747223875.nfu.model.SearchResultQAndAModel;
import com.r747223875.nfu.model.SearchResultTripVideoModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.StyleCustomModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.ThemeModel;
import com.r747223875.nfu.model.TripHomeModel;
import com.r747223875.nfu.model.TripThemeModel;
import com.r747223875.nfu.model.UserDetailModel;
import com.r747223875.nfu.model.UserMessageModel;
import com.r747223875.nfu.model.UsergoPlaceModel;
import com.r747223875.nfu.model.VersionModel;
import com.r747223875.nfu.model.answerListModel;
import com.r747223875.nfu.model.codegettimeModel;
import com.r747223875.nfu.model.codephoneModel;
import com.r747223875.nfu.model.commentvideolistModel;
import com.r747223875.nfu.model.correlationModel;
import com.r747223875.nfu.model.couponisRCModel;
import com.r747223875.nfu.model.customerServiceModel;
import com.r747223875.nfu.model.destTripModel;
import com.r747223875.nfu.model.dynamicpictureDetailModel;
import com.r747223875.nfu.model.dynamicvideoDetailModel;
import com.r747223875.nfu.model.editViewModel;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.model.filepicturesdataModel;
import com.r747223875.nfu.model.filevideoModel;
import com.r747223875.nfu.model.labelsModel;
import com.r747223875.nfu.model.lineAboutModel;
import com.r747223875.nfu.model.lineTripModel;
import com.r747223875.nfu.model.linescouponModel;
import com.r747223875.nfu.model.linesfullScreenModel;
import com.r747223875.nfu.model.linesvideolineModel;
import com.r747223875.nfu.model.order_listModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.searchExpertlistModel;
import com.r747223875.nfu.model.topicdetailModel;
import com.r747223875.nfu.model.traveraddViewModel;
import com.r747223875.nfu.model.traveruserModel;
import com.r747223875.nfu.model.tripsdetailModel;
import com.r747223875.nfu.model.userLineCouponModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.model.videoDetailModel;
import com.r747223875.nfu.model.videoModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {

    //用户注册 uc
    @POST("user/register")
    Observable<LoginModel> reqRegis(@Body ReqRegisterModel requestBody);

    //登陆 uc
    @POST("user/login")
    Observable<LoginModel> reqLogin(@Body ReqLoginModel requestBody);

    //用户修改密码 user/updatepassword
    @POST("user/updatepassword")
    Observable<Result> reqUserUpdatePassword(@Body ReqUserUpdatePassword requestBody);

    //用户登出 user/logout
    @GET("user/logout")
    Observable<Result> reqUserLogout();

    //用户反馈 user/feedback
    @POST("user/feedback")
    Observable<Result> reqUserFeedback(@Body ReqUserFeedback requestBody);

    //会员查询 user/userinfo
    @GET("user/userinfo")
    Observable<ReqUserinfoModel> reqUserinfo1();

    //专属定制列表
    @GET("subjects/")
    Observable<TResult<List<StyleCustomModel>>> getCustomedStyleList(@Query("deviceId") String deviceId);

    //主题列表
    @GET("subjects/")
    Observable<TResult<List<ThemeModel>>> getThemeList(@Query("deviceId") String deviceId);

    //首页主题列表
    @GET("subjects/home")
    Observable<HomeThemeModel> getHomeThemeList(@Query("cityId") String cityId, @Query("deviceId") String deviceId);

    //主题页广告列表
    @GET("subjects/indexFirstRoll")
    Observable<TResult<List<AdvertModel>>> getHomeAdvertList();

    /**
     * No parameters are declared, so every call requests exactly the same URL with no query
     * string. Whatever varies in the HomesubjectsisShowModel result comes from the server side and
     * not from the arguments. Unlike most list endpoints here, the response is a dedicated model
     * rather than a TResult wrapper. Callers should therefore read its fields directly instead of
     * going through the shared TResult handling.
     */
    @GET("subjects/isShow")
    Observable<HomesubjectsisShowModel> getHomesubjectsisShow();

    //用户提交专属定制 subjects/favorite
    @POST("subjects/favorite")
    Observable<Result> reqSubmitCustomedStyle(@Body ReqCustomedStyleModel requestBody);

    //代理商模板主题搜索结果列表
    @GET("subjects/searchLine")
    Observable<TResult<List<SearchResultLinesModel>>> getStyleHomeList(
            @QueryMap Map<String, Object> queryMap
    );

    //代理模板主题自定义广告列表
    @POST("Adsence/theme")
    Observable<TResult<List<AdvertModel>>> getStyleHomeAdsenceList(@Body ReqStyleAdsenceListModel requestBody);

    //用户浏览代理商模板广告券 subjects/viewCoupon
    @POST("subjects/viewCoupon")
    Observable<Result> getsubjectsviewCoupon();

    //视频详情
    @GET("video/detail")
    Observable<videoModel> getvideodetai(
            @Query("cityId") int cityId,
            @Query("id") String id
    );

    //游记视频详情
    @GET("trips/videoDetail")
    Observable<videoDetailModel> getvideoDetail(
            @Query("cityId") String cityId,
            @Query("tripVideoId") String tripVideoId
    );

    //游记视频评论列表
    @GET("trips/videoComment")
    Observable<videoCommentModel> getvideoComment(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("tripVideoId") String tripVideoId
    );

    //获取达人问答子话题接口
    @GET("topic/catDetail")
    Observable<DynamicKnowDetailResult> getDynamicKnowDetail(
            @Query("id") String id,
            @Query("cityId") String cityId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取话题分类
    @GET("topic/")
    Observable<TResult<List<DynamicKnowModel>>> getDynamicKnowList(
            @QueryMap Map<String, Object> queryMap
    );

    //用户获取发布的话题 topic/questionList
    @GET("topic/questionList")
    Observable<TResult<List<DynamicKnowDetailResult.TopicListsModel>>> getDynamicKnowQAndAList(
            @Query("topicId") String topicId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //话题收藏/点赞
    @POST("praise/topic")
    Observable<TResult<StateModel>> reqDynamicKnowPraise(
            @Body ReqProductModel requestBody
    );

    //发话题接口
    @POST("topic/")
    Observable<Result> reqtopic(@Body topicModel requestbody);

    //话题详情
    @GET("topic/detail")
    Observable<topicdetailModel> gettopicdetail(@Query("id") String id);

    /**
     * Pages through the answers of one topic, using the same id that gettopicdetail takes for the
     * topic itself. page and pageSize are primitive ints, so both are always sent, even when they
     * are zero. For example, getanswerList("7", 2, 10) requests
     * topic/answerList?id=7&page=2&pageSize=10. If id is null, Retrofit leaves that parameter out
     * entirely instead of sending an empty value, so the server receives only the paging values.
     */
    @GET("topic/answerList")
    Observable<answerListModel> getanswerList(@Query("id") String id,
                                              @Query("page") int page,
                                              @Query("pageSize") int pageSize);

    /**
     * Posts a new answer to a topic as a JSON-converted ReqTopicModel body. The response is parsed
     * into CommenttripModel, the same type returned by reqcommenttrip, postcommentdynamic,
     * reqcommentvideo and postcommunitypostAnswer. Result handling can therefore be shared across
     * all five comment-style posts. Changing this return type would break any caller that relies
     * on that shared type. Each subscription sends its own POST request.
     */
    @POST("topic/answer")
    Observable<CommenttripModel> reqtopicanswer(@Body ReqTopicModel reqTopicModel);


    //获取故事列表
    @GET("community/")
    Observable<TResult<List<DynamicStoryModel>>> getDynamicStoryList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取故事列表搜索栏
    @GET("search/communityTools")
    Observable<TResult<List<ConditionFilterModel>>> getDynamicStoryConditionFilterList(
            @Query("cityId") String cityId,
            @Query("categoryId") String categoryId
    );

    //社区评论回复
    @POST("community/postAnswer")
    Observable<CommenttripModel> postcommunitypostAnswer(@Body communitypostAnswerModel requestbody);

    //话题评论点赞
    @POST("praise/topicpostcomment")
    Observable<praiseModel> reqpraisetopicpostcomment(@Body topicpostcommentModel requestbody);

    //故事收藏/点赞
    @POST("praise/storyPost")
    Observable<TResult<StateModel>> reqDynamicStoryCommunityCommentPraise(
            @Body ReqProductModel requestBody
    );

    //故事收藏/点赞
    @POST("attention/story")
    Observable<TResult<StateModel>> reqDynamicStoryAttent(
            @Body ReqProductModel requestBody
    );

    //获取图片社区列表
    @GET("community/")
    Observable<TResult<List<DynamicMoodModel>>> getDynamicMoodList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取图片社区列表搜索栏
    @GET("search/communityTools")
    Observable<TResult<List<ConditionFilterModel>>> getDynamicMoodConditionFilterList(
            @Query("cityId") String cityId,
            @Query("categoryId") String categoryId
    );

    //社区点赞
    @POST("praise/themePost")
    Observable<TResult<StateModel>> reqDynamicMoodCommunityCommentPraise(
            @Body ReqProductModel requestBody
    );

    //社区收藏
    @POST("attention/theme")
    Observable<TResult<StateModel>> reqDynamicMoodAttent(
            @Body ReqProductModel requestBody
    );


    //发表图片社区评论
    @POST("community/")
    Observable<Result> reqDynamicCommunityCommentCreate(@Body ReqCommunityCommentModel requestBody);


    //获取社区详情
    @GET("community/desc")
    Observable<DynamicCommunityDetailResult> getDynamicCommunityDetail(
            @Query("id") String id,
            @Query("cityId") String cityId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );


    //获取社区评论回复列表
    @GET("community/answerList")
    Observable<videoCommentModel> getcommentanswerList(@Query("page") int page,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("postId") String postId
    );

    //线路评论点赞
    @POST("praise/linecomment")
    Observable<TResult<StateModel>> reqProductCommentPraise(
            @Body ReqProductModel requestBody
    );

    //获取社区评论列表
    @GET("community/postList")
    Observable<TResult<List<DynamicCommunityDetailResult.PostListsModel>>> getDynamicCommunityCommentList(
            @Query("id") String id,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取社区评论详情
    @GET("community/detail")
    Observable<DynamicCommunityCommentDetailResult> getDynamicCommunityCommentDetail(
            @Query("communityId") String communityId
    );

    //获取动态列表
    @GET("dynamic/")
    Observable<TResult<List<DynamicModel>>> getDynamicList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取视频动态列表
    @GET("video/dynamic")
    Observable<DynamicVideoResult> getDynamicVideoList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取视频动态列表搜索栏
    @GET("search/videoTools")
    Observable<TResult<List<ConditionFilterModel>>> getDynamicVideoConditionFilterList(
            @Query("cityId") String cityId
    );

    //获取最新动态列表
    @GET("dynamic/")
    Observable<TResult<List<DynamicNewModel>>> getDynamicNewList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取最新动态列表搜索栏
    @GET("search/dynamictTools")
    Observable<TResult<List<ConditionFilterModel>>> getDynamicNewConditionFilterList(
            @Query("cityId") String cityId
    );

    //获取推荐线路列表
    @GET("lines/socialRec")
    Observable<TResult<List<DynamicRecLineModel>>> getDynamicRecLineList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取动态媒体列表
    @GET("dynamic/allVideo")
    Observable<TResult<List<DynamicMediaModel>>> getDynamicMediaList(
            @QueryMap Map<String, Object> queryMap
    );


    //用户绑定deviceId user/updateDeviceId
    @POST("user/updateDeviceId")
    Observable<TResult<StateModel>> bindDeviceId(
            @Body ReqDeviceModel requestBody
    );

    //更新城市接口 uc
    @POST("user/updateCity")
    Observable<TResult<StateModel>> reqUpdateLocation(@Body ReqProductModel requestBody);

    //更新用户城市信息
    @POST("user/updateUserCityInfo")
    Observable<TResult<StateModel>> requserupdateUserCityInfo(@Body ReqProductModel requestBody);

    //获取热门城市列表
    @GET("cities/startplace")
    Observable<TResult<Map<String, List<LocationModel>>>> getSetoutCityList();

    //按名称搜索出发城市
    @GET("cities/startplaceSearch")
    Observable<TResult<List<CityModel>>> findCityIdByName(
            @Query("keyworld") String keyworld
    );

    //获取目的地城市列表页面 1
    @GET("cities/destinations")
    Observable<TResult<Map<String, List<DestinatModel>>>> getDestinatCityList(
            @Query("pid") String pid,
            @Query("keyworld") String keyworld,
            @Query("cityid") String cityid
    );

    //获取目的地下级城市列表页面 2/1
    @GET("trips/nav/dest")
    Observable<TResult<List<DestinatSeniorModel>>> getDestinatSeniorList();

    //获取目的地下级城市列表页面 2/2
    @GET("trips/lower/dest")
    Observable<TResult<List<DestinatSecondaryModel>>> getDestinatSecondaryList(
            @Query("destCfgId") String destCfgId,
            @Query("startplaceId") String startplaceId
    );

    //获取知道搜索条件列表
    @GET("search/topicTools")
    Observable<TResult<List<ConditionFilterModel>>> getDynamicKnowConditionFilterList(
            @Query("cityId") String cityId
    );

    /**
     * Fetches the header part of the trips screen with no parameters. It parses into
     * TripHomeModel, the same type that getTripHomeList returns from trips/home. Callers can
     * render both responses with one model, but the two paths are distinct requests. The paged
     * body of the same screen comes from getTripListDataSource on trips/trip/data, so the two
     * calls are independent and can be issued in either order.
     */
    @GET("trips/trip/home")
    Observable<TripHomeModel> getTripHeaderDataSource();

    /**
     * Returns one page of trip theme entries wrapped in TResult, so the list sits inside the
     * common envelope used across this interface. Both paging values are ints and always appear in
     * the query. For example, page 1 with pageSize 20 produces trips/trip/data?page=1&pageSize=20.
     * Loading further pages means calling again with a larger page number.
     */
    @GET("trips/trip/data")
    Observable<TResult<List<TripThemeModel>>> getTripListDataSource(@Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

    /**
     * Maps trips/home to the same TripHomeModel as getTripHeaderDataSource. One parsing model is
     * kept for both paths, so a field added to TripHomeModel affects the results of both methods
     * at once. The call takes no arguments, so every request is identical.
     */
    @GET("trips/home")
    Observable<TripHomeModel> getTripHomeList();

    //获取版本信息
    @GET("version/update")
    Observable<TResult<VersionModel>> requpdate(@Query("pkgTime") String pkgTime,
                                                @Query("platform") int platform,
                                                @Query("versionCode") String versionCode);


    //原生分享接口 Share/appShare
    @GET("Share/appShare")
    Observable<TResult<ShareModel>> reqShareInfo(@QueryMap Map<String, Object> params);

    //获取搜索条件信息
    @GET("search/tools")
    Observable<SearchInfoModel> getSearchInfo(
            @Query("cityId") String cityId
    );

    //获取所有线路列表
    @GET("search/lines")
    Observable<TResult<List<LineModel>>> getLineList(
            @QueryMap Map<String, Object> queryMap
    );

    //获取所有线路列表
    @GET("search/lines")
    Observable<SearchLinesInfoModel> getSearchLinesInfo(
            @Query("cityId") String cityId
    );

    //获取线路搜索条件
    @GET("search/lineTools")
    Observable<TResult<List<SearchParameInfoModel>>> getSearchLinesListInfo(
            @Query("subjectId") String subjectId,

            @Query("cityId") String cityId,

            @Query("secondDestId") String secondTypeId,

            @Query("keyworld") String keyworld
    );


    //获取线路详情
    @GET("lines/detail/one")
    Observable<LinesDetailModel> getLinesDetailInfo(
            @Query("lineId") String lineId
    );

    //获取线路详情
    @GET("lines/detail")
    Observable<LinesDetailModel> getLinesDetailProduct(
            @Query("id") String id
    );

    //线路全屏视频
    @GET("lines/fullScreen")
    Observable<linesfullScreenModel> getlinesfullScreen(
            @Query("lineId") String lineId,
            @Query("videoId") String videoId,
            @Query("type") int type
    );

    //视频相关线路
    @GET("lines/video/line")
    Observable<linesvideolineModel> getlinesvideoline(@Query("type") String type,
                                                      @Query("videoId") String videoId);


    //获取产品详情
    @GET("lines/routine")
    Observable<ProductDetailModel> getProductDetail(
            @Query("id") String id
    );

    //获取产品行程 tab 分团型价格列表
    @GET("lines/schedule")
    Observable<LinesDetailPriceResult> getProductDetailGroupPriceList(
            @Query("lineId") String lineId
    );

    //产品详情达人视频列表
    @GET("lines/tripVideo")
    Observable<ProductDetailMoreModel> getProductDetailMoreMaster(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //产品详情分享列表
    @GET("lines/share")
    Observable<ProductDetailMoreModel> getProductDetailMoreShare(
            @Query("lineId") String lineId
    );

    //获取产品评论信息
    @GET("lines/comment")
    Observable<TResult<List<ProductDetailCommentModel>>> getProductDetailCommentList(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取产品问答信息
    @GET("lines/question")
    Observable<TResult<List<ProductDetailQAndAModel>>> getProductDetailQAndAList(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路问答video(新的)
    @GET("lines/question/video")
    Observable<TResult<List<LinesDetailQAndAVideoModel>>> getLinesDetailQAndAVideoList(
            @Query("lineId") String lineId
    );

    //获取 线路地区、玩法标签7、动态上下游接口
    @GET("lines/correlation")
    Observable<correlationModel> getnescorrelation(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * This overload of getnescorrelation targets the same lines/correlation path and adds cityId,
     * destinationId and keyworld to page and pageSize. A null String argument is omitted from the
     * query by Retrofit. Passing null for all three extra values therefore produces the same
     * request as the two-argument overload, for example lines/correlation?page=1&pageSize=10. Both
     * overloads parse the response into correlationModel.
     */
    @GET("lines/correlation")
    Observable<correlationModel> getnescorrelation(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("cityId") String cityId,
            @Query("destinationId") String destinationId,
            @Query("keyworld") String keyworld
    );

    //只能定制版  首页大搜索
    @GET("search/pubLines")
    Observable<TResult<List<SearchResultLinesModel>>> getPublicLinesList(
            @QueryMap Map<String, Object> queryMap
    );


    //评论产品详情
    @POST("comment/")
    Observable<Result> reqcomment(@Body ReqcommentModel requestBody);

    //是否关注线路(已登录)
    @POST("attention/line")
    Observable<TResult<StateModel>> reqProductAttention(@Body ReqProductModel requestBody);

    /**
     * Sends a JSON-converted ReqquestionModel and parses the reply as plain Result. This differs
     * from attention/line, attention/daren and attention/expert, which return TResult<StateModel>
     * carrying a state value. A caller of this method gets no such state back, only the common
     * status, and must track the followed state on its own side.
     */
    @POST("attention/question")
    Observable<Result> reqattentionquestion(@Body ReqquestionModel requestBody);

    /**
     * praise/video is also mapped by reqVideoPraise, which sends a ReqProductModel body and parses
     * the reply as TResult<StateModel>. This method sends praisevideoModel and parses into
     * praiseModel instead, so the chosen method fixes both the JSON body shape and the result
     * type. praise/videoDynamic is mapped the same way by postcommentvideoDynamic and
     * reqDynamicVideoPraise. A caller must pick the method whose body and result types match what
     * it builds and reads.
     */
    @POST("praise/video")
    Observable<praiseModel> postpraisevideo(@Body praisevideoModel requestBody);

    //点赞游记
    @POST("praise/trip")
    Observable<praiseModel> reqpraisetrip(@Body praisetripModel requestBody);


    //评论游记
    @POST("comment/trip")
    Observable<CommenttripModel> reqcommenttrip(@Body commenttripModel requestBody);

    //评论动态
    @POST("comment/dynamic")
    Observable<CommenttripModel> postcommentdynamic(@Body commentdynamicModel requestBody);

    //点赞视频动态
    @POST("praise/videoDynamic")
    Observable<praiseModel> postcommentvideoDynamic(@Body videoDynamicModel requestBody);

    //评论视频详情
    @POST("comment/video")
    Observable<CommenttripModel> reqcommentvideo(@Body commentvideoModel requestBody);

    //游记详情
    @GET("trips/detail")
    Observable<tripsdetailModel> gettripsdetail(
            @Query("cityId") int cityId,
            @Query("tripId") int tripId

    );

    //游记视频评论详情
    @GET("comment/video")
    Observable<commentvideolistModel> reqcommentvideolist(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("videoId") String videoId

    );

    //线路详情（游记）
    @GET("trips/lineTrip")
    Observable<lineTripModel> gettripslineTrip(
            @Query("type") String type,
            @Query("lineId") String lineId,
            @Query("tripSize") int tripSize
    );


    //根据关键词搜表返回管家页
    @GET("search/top3")
    Observable<SearchResultAllModel> reqSearchAllByKeywork(
            @Query("cityId") String cityId,
            @Query("keyworld") String keyworld
    );

    //根据关键词搜索管家
    @GET("search/experts")
    Observable<TResult<List<SearchResultButlerModel>>> reqSearchButlerByKeywork(
            @Query("keyworld") String keyworld,
            @Query("cityId") String cityId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //根据关键词搜索达人
    @GET("search/darens")
    Observable<TResult<List<SearchResultMasterModel>>> reqSearchMasterByKeywork(
            @Query("keyworld") String keyworld,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //根据关键词搜索线路
    @GET("search/lines")
    Observable<TResult<List<SearchResultLinesModel>>> reqSearchLinesByKeywork(
            @QueryMap Map<String, Object> queryMap
    );

    //根据关键词搜索话题
    @GET("search/topics")
    Observable<TResult<List<SearchResultQAndAModel>>> reqSearchQAndAByKeywork(
            @Query("keyworld") String keyworld,
            @Query("hasAnswer") String hasAnswer,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //根据关键词搜索游记
    @GET("search/tripVideo")
    Observable<TResult<List<SearchResultTripVideoModel>>> reqSearchTripByKeywork(
            @Query("keyworld") String keyworld,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("cityId") String cityId
    );

    //达人详情
    @GET("darens/darenInfo")
    Observable<MasterDetailModel> getMasterDetailInfo(
            @Query("anchorId") String anchorId
    );

    //获取达人步迹列表
    @GET("darens/footmarks")
    Observable<MasterDetailFootprintModel> getMasterDetailFootmarksList(
            @Query("anchorId") String anchorId
    );

    //获取达人动态列表
    @GET("darens/darenDynamics")
    Observable<TResult<List<MasterDetailDynamicModel>>> getMasterDetailDynamicList(
            @Query("anchorId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取达人游记视频列表
    @GET("trips/daren/trip")
    Observable<TResult<List<MasterDetailVideoModel>>> getMasterDetailVideoList(
            @Query("anchorId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注达人
    @POST("attention/daren")
    Observable<TResult<StateModel>> reqMasterAttent(@Body ReqMasterAttentModel requestBody);

    //动态评论列表
    @GET("comment/dynamic")
    Observable<videoCommentModel> getcommentdynamic(@Query("page") int page,
                                                    @Query("pageSize") int pageSize,
                                                    @Query("postId") String postId
    );

    //与我相关话题列表 /topic/lineAbout
    @GET("topic/lineAbout")
    Observable<lineAboutModel> getlineAbout(@Query("lineId") int lineId,
                                            @Query("pageSize") int pageSize,
                                            @Query("page") int page
    );

    //无线动态界面标签 /dynamic/labels
    @GET("dynamic/labels")
    Observable<labelsModel> getlabelslist();


    //获取管家信息
    @GET("experts/expertData")
    Observable<ButlerDetailModel> getButlerDetailInfo(
            @Query("cityId") String cityId,
            @Query("anchorId") String anchorId,
            @Query("expertId") String expertId
    );

    //获取管家动态列表
    @GET("dynamic/")
    Observable<TResult<List<DetailDynamicModel>>> getButlerDetailDynamicList(
            @Query("expertId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取管家评论列表
    @GET("comment/expert")
    Observable<TResult<List<ButlerDetailCommentModel>>> getButlerDetailCommentList(
            @Query("expertId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取管家线路列表
    @GET("lines/expert")
    Observable<TResult<List<ButlerDetailLinesModel>>> getButlerDetailLinesList(
            @Query("cityId") String cityId,
            @Query("expertId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注管家
    @POST("attention/expert")
    Observable<TResult<StateModel>> reqButlerAttent(@Body ReqAttentModel requestBody);

    //线路详情管家列表
    @POST("experts/lineDetail")
    Observable<ButlerDetailResultModel> getButlerListByLinesId(
            @Body ReqButlerModel requestBody
    );

    //线路详情（管家）
    @POST("experts/lineDetail")
    Observable<LineDetailModel> postexpertslineDetail(@Body lineDetailModel requestBody);


    //获取线路分享
    @GET("/lines/share/dynamics")
    Observable<TResult<List<LinesDetailShowModel>>> getLinesDetailShareShow(
            @Query("lineId") String lineId,
            @Query("labelId") String labelId,
            @Query("labelType") String labelType,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路介绍 tab 线路过往轨迹组图列表
    @GET("lines/lineDynamics")
    Observable<TResult<List<LinesDetailShowModel>>> getLinesDetailShow(
            @Query("lineId") String lineId,
            @Query("labelId") String labelId,
            @Query("labelType") String labelType,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路介绍 tab 线路轨迹组图(上下)
    @GET("/lines/group/dynamics")
    Observable<TResult<List<LinesDetailShowGroupModel>>> getLinesDetailShowGroup(
            @Query("lineId") String lineId
    );

    //获取线路评论列表
    @GET("lines/comment")
    Observable<TResult<List<LinesDetailCommentModel>>> getLinesDetailComment(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路问答列表
    @GET("lines/question")
    Observable<TResult<List<LinesDetailQAndAModel>>> getLinesDetailQAndA(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路达人评论列表
    @GET("lines/daren/comment")
    Observable<TResult<List<LinesDetailCommentModel>>> getLinesDetailMasterComment(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注线路列表 attention/lineList
    @GET("attention/lineList")
    Observable<TResult<List<FollowLinesModel>>> getFollowListByLines(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注话题列表 attention/topicList
    @GET("attention/topicList")
    Observable<TResult<List<FollowQAndAModel>>> getFollowListByQAndA(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注的达人列表 attention/darenList
    @GET("attention/darenList")
    Observable<TResult<List<FollowMasterModel>>> getFollowListByMaster(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注管家 attention/experts
    @GET("attention/experts")
    Observable<TResult<List<FollowExpertsModel>>> getFollowListByExperts(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //订单列表1
    @GET("order/list")
    Observable<order_listModel> reqorderlsit(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );

    //订单详情
    @GET("order/detail")
    Observable<OrderdetailModel> reqorderdetai(
            @Query("orderId") int orderId
    );

    //订单支付
    @GET("order/dopay")
    Observable<OrderdopayModel> reqorderdopay(
            @Query("orderId") int orderId,
            @Query("payType") String payType
    );

    //订单支付 阿里
    @GET("order/dopay")
    Observable<OrderdopayaliModel> reqorderdoalipay(
            @Query("orderId") int orderId,
            @Query("payType") String payType
    );

    //取消订单
    @POST("order/cancelOrder")
    Observable<Result> cancelorderid(@Body ReqaddOrdercancelRefundModel requestBody);

    //订单-退款申请详情
    @GET("order/refundView")
    Observable<OrderrefundViewdata> reqrefundView(
            @Query("orderId") int orderId
    );

    //申请退款
    @POST("order/applyRefund")
    Observable<Result> reqapplyRefund(@Body ReqapplyRefundModel requestBody);

    //取消退款申请
    @POST("order/cancelRefund")
    Observable<Result> reqordercancelRefund(@Body ReqaddOrdercancelRefundModel requestBody);

    //下单查询可用优惠券
    @GET("coupon/userLineCoupon")
    Observable<userLineCouponModel> requserLineCoupon(
            @Query("lineId") int lineId,
            @Query("money") double money
    );

    //验证优惠券是否可用
    @GET("coupon/isRC")
    Observable<couponisRCModel> reqcouponisRC(
            @Query("couponCode") String couponCode,
            @Query("money") double money
    );

    //order/reserve
    @GET("order/reserve")
    Observable<OrderreserveModel> reqorderreserve(
            @Query("dayId") int dayId,
            @Query("lineId") int lineId,
            @Query("day") String day,
            @Query("suitId") String suitId
    );

    //下单页面管家信息
    @GET("order/expert")
    Observable<OrderexpertModel> reqorderexper(
            @Query("lineId") int lineId,
            @Query("cityId") int cityId
    );


    //搜索管家
    @GET("order/searchExpert")
    Observable<searchExpertlistModel> reqexperlist(
            @Query("lineId") String lineId,
            @Query("nickname") String nickname
    );

    //线路用户还需填写出行人信息 /traver/user
    @GET("traver/user")
    Observable<traveruserModel> requserlsit(
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("orderId") int orderId,
            @Query("type") int type,
            @Query("isOrderMan") int isOrderMan
    );

    //订单 -线路购买/代订
    @POST("traver/addOrderTraver")
    Observable<Result> reqaddOrderTraver(@Body ReqaddOrderTraverModel requestBody);

    //编辑出行人信息页面 traver/editView
    @GET("traver/editView")
    Observable<editViewModel> reqeditView(
            @Query("traverId") int traverId
    );

    //线路用户还需填写出行人信息 /traver/addView
    @GET("traver/addView")
    Observable<traveraddViewModel> reqaddView();

    //添加出行人 /traver/add
    @POST("traver/add")
    Observable<Result> reqtraveradd(@Body ReqtraveraddModel requestBody);

    //线路用户还需修改 /traver/edit
    @PUT("traver/edit")
    Observable<Result> reqtraveredit(@Body ReqtraveraddModel requestBody);

    //邀请管家回答话题
    @GET("topic/answer/invite")
    Observable<Result> reqinvite(
            @Query("expertId") String expertId,
            @Query("topicId") String topicId
    );

    //邀请管家
    @POST("experts/invite")
    Observable<ExpertsinviteModel> reqexpertsinvite(@Body expertsinviteModel requestBody);


    //删除出行人 /traver/del/traver
    @POST("traver/del/traver")
    Observable<Result> reqtraver(@Body deltraverModel requestBody);

    //用户获取线路优惠券
    @GET("lines/coupon")
    Observable<linescouponModel> reqlinescoupon(@Query("lineId") String lineId,
                                                @Query("page") int page,
                                                @Query("pageSize") int pageSize);

    //用户领取线路优惠券
    @GET("lines/receiveCoupon")
    Observable<Result> reqreceiveCoupon(@Query("couponId") String couponId);


    //下单
    @POST("order/add")
    Observable<OrderaddModel> reqplaceorder(@Body Reqplace_orderModel requestBody);


    //查询用户优惠券
    @GET("coupon/userCoupon")
    Observable<MuserCouponModel> requserCoupon(@Query("page") int page,
                                               @Query("pageSize") int pageSize,
                                               @Query("status") int status,
                                               @Query("type") int type);

    //游记视频动态
    @POST("dynamic/video")
    Observable<Result> reqpostvideo(@Body pictureModel requestbody);

    //图文动态详情
    @GET("dynamic/pictureDetail")
    Observable<dynamicpictureDetailModel> reqpictureDetail(@Query("id") String id);


    //视频动态详情
    @GET("dynamic/videoDetail")
    Observable<dynamicvideoDetailModel> reqvideoDetail(@Query("id") String id);

    //新的游记图文动态
    @POST("dynamic/picture")
    Observable<Result> reqpicture(@Body pictureModel requestbody);

    //短信接口phone
    @GET("code/phone")
    Observable<codephoneModel> reqcodephone(@Query("mobile") String mobile,
                                            @Query("type") int type);

    //短信再获取时间接口
    @GET("code/gettime")
    Observable<codegettimeModel> reqgettime(@Query("mobile") String mobile);


    //获取阿里云上传权限
    @GET("file/getSdkOssToken/")
    Observable<SdkOssTokenModel> reqgetSdkOssToken();


    /**
     * Requests an SMS code through code/phoneMd5, sending mobile, time, sign, userType and type as
     * query strings exactly as given. This interface computes nothing: the caller must produce
     * time and sign itself before calling. Any null argument is dropped from the URL rather than
     * sent empty. The reply is the plain Result, unlike code/phone, which parses into
     * codephoneModel, and code/gettime, which parses into codegettimeModel.
     */
    @GET("code/phoneMd5")
    Observable<Result> reqphoneMd5(@Query("mobile") String mobile,
                                   @Query("time") String time,
                                   @Query("sign") String sign,
                                   @Query("userType") String userType,
                                   @Query("type") String type);

    /**
     * MultipartBody is an OkHttp RequestBody, so Retrofit sends it unchanged, with its own
     * multipart content type and boundary, and skips the JSON converter. The caller must add every
     * part, file data and form field, before calling. The response parses into
     * filepicturesdataModel, while the sibling file/pictures/ endpoint parses into
     * filepicturesModel. The trailing slash in the path is sent as written.
     */
    @POST("file/picture/")
    Observable<filepicturesdataModel> reqfilepicture(@Body MultipartBody requestbody);

    //图片上传
    @POST("file/pictures/")
    Observable<filepicturesModel> reqfilepictures1(@Body MultipartBody requestbody);

    /**
     * Unlike the two picture uploads, this takes an uploadvideoModel rather than a MultipartBody.
     * The body therefore passes through the Retrofit converter like every other model body here,
     * and it is not sent as multipart form data. The reply parses into filevideoModel. The
     * trailing slash in the path is kept as written.
     */
    @POST("file/video/")
    Observable<filevideoModel> reqfilevideo(@Body uploadvideoModel requestbody);


    //修改用户信息
    @POST("user/updateuserinfo")
    Observable<Result> requpdateuserinfo(@Body userModel requestbody);

    //用户去过的地方
    @POST("user/goPlace")
    Observable<UsergoPlaceModel> requsergoPlace(@Body usergoPlaceModel requestbody);

    //视频点赞
    @POST("praise/video")
    Observable<TResult<StateModel>> reqVideoPraise(
            @Body ReqProductModel requestBody
    );

    //图片点赞
    @POST("praise/pic")
    Observable<TResult<StateModel>> reqPicPraise(
            @Body ReqProductModel requestBody
    );

    //图片点赞
    @POST("praise/picDynamic")
    Observable<TResult<StateModel>> reqDynamicPicPraise(
            @Body ReqProductModel requestBody
    );

    //视频点赞
    @POST("praise/videoDynamic")
    Observable<TResult<StateModel>> reqDynamicVideoPraise(
            @Body ReqProductModel requestBody
    );


    //搜索目的地
    @GET("search/trips")
    Observable<destTripModel> reqtripsdestTrip(

            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("destinationId") String destinationId,
            @Query("keyworld") String keyworld
    );


    //用户主页信息
    @GET("user/homeinfo")
    Observable<UserDetailModel> getUserDetailInfo(
            @Query("shareUserId") String shareUserId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //用户动态列表
    @GET("user/posts")
    Observable<TResult<List<DetailDynamicModel>>> getUserDetailDynamicList(
            @Query("anchorId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //用户粉丝列表
    @GET("user/userfans")
    Observable<TResult<List<DetailVideoModel>>> getUserDetailFansList(
            @Query("anchorId") String anchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //用户视频列表
    @GET("user/videos")
    Observable<TResult<List<DetailVideoModel>>> getUserDetailVideoList(
            @Query("anchorId") String anchorId,
            @Query("videoAnchorId") String videoAnchorId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //关注用户
    @POST("attention/user")
    Observable<praiseModel> reqUserAttent(@Body ReqUserAttentModel requestBody);

    //删除用户动态
    @GET("dynamic/delete")
    Observable<TResult<StateModel>> reqUserDetailDynamicDelete(
            @Query("id") String id
    );

    /**
     * Pages system notices into UserMessageModel items. user/dynamicsmsg, user/activemsg and
     * activemsg/msg parse into the same item type, so one list renderer can show all four feeds.
     * Note that activemsg/msg, unlike the other three, has no user/ prefix. page and pageSize are
     * ints and are always sent, so page 0 is passed to the server as-is rather than omitted.
     */
    @GET("user/sysnotify")
    Observable<TResult<List<UserMessageModel>>> getUserMessageNoticeForSystem(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取用户好友动态服务接口
    @GET("user/dynamicsmsg")
    Observable<TResult<List<UserMessageModel>>> getUserMessageNoticeForDynamic(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取用户活动服务接口
    @GET("user/activemsg")
    Observable<TResult<List<UserMessageModel>>> getUserMessageNoticeForActivity(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取用户活动服务接口
    @GET("activemsg/msg")
    Observable<TResult<List<UserMessageModel>>> getUserMessageNoticeForActivityNew(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //查询环信用户
    @GET("user/hxUser")
    Observable<TResult<HXUserModel>> reqhxUser();

    //获取环信用户信息
    @GET("chat/hxInfo")
    Observable<TResult<List<HXUser>>> findUserInfoByHXId(
            @Query("hxIds") String hxIds
    );

    //获取环信用户信息
    @GET("chat/hxInfo")
    Observable<TResult<List<HXUserInfoModel>>> findUserInfoByHXIds(
            @Query("hxIds") String hxIds
    );

    //专家咨询界面为达人加1已咨询数量
    @POST("chat/consultexpert")
    Observable<Result> reqSignMasterCount(@Body ReqHXMasterModel requestBody);

    //保存达人消息通知
    @POST("chat/saveChatInfo")
    Observable<Result> saveMasterMessageNotice(@Body ReqHXMessageNotice requestBody);

    //保存群聊消息通知
    @POST("partner/addMessage")
    Observable<Result> saveGroupMessageNotice(@Body ReqHXMessageNotice requestBody);

    //获取环信用户信息
    @GET("partner/getUserInfo")
    Observable<TResult<LinesGroupPartnerModel>> findTargetUserInfoByHXId(
            @Query("hxId") String hxId
    );

    //获取线路结伴日期列表
    @GET("partner/lineDay")
    Observable<TResult<List<LinesGroupDateModel>>> getLinesGroupDateList(
            @Query("lineId") String lineId
    );

    //获取线路某日结伴成员列表
    @GET("partner/getLinePartnerDay")
    Observable<LinesGroupAllMemberResult> getLinesGroupMemberList(
            @Query("lineId") String lineId,
            @Query("day") String day,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //获取线路全部结伴成员列表
    @GET("partner/getLinePartner")
    Observable<LinesGroupAllMemberResult> getLinesGroupAllMemberList(
            @Query("lineId") String lineId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );


    //退出线路结伴
    @GET("partner/signOutPartner")
    Observable<TResult<StateModel>> reqLinesGroupLogout(
            @Query("lineId") String lineId
    );

    //查看线路结伴信息
    @GET("partner/seeLinePartner")
    Observable<LinesGroupResult> reqLinesGroupInfo(
            @Query("lineId") String lineId,
            @Query("roomId") String roomId
    );

    //检查是否可加入结伴
    @GET("partner/isAddPartner")
    Observable<Result> reqCheckGroupPower(
            @Query("lineId") String lineId,
            @Query("roomId") String roomId
    );

    //创建/加入结伴聊天室
    @GET("partner/createChatRoom")
    Observable<TResult<LinesGroupModel>> reqLinesGroupJoin(
            @Query("lineId") String lineId
    );

    //客服服务
    @GET("user/customerService")
    Observable<TResult<customerServiceModel>> reqcustomerService();


    //管家预定
    @POST("order/addOrderExpert")
    Observable<Result> reqaddOrderExpert(
            @Body ReqaddOrderExpertModel requestBody
    );

    //验证码登录
    @POST("user/codeLogin2")
    Observable<LoginModel> reqUserCodeLogin(
            @Body ReqLoginModel requestBody
    );

    //设置密码
    @POST("user/setPassword")
    Observable<Result> requsersetPassword(@Body ReqResetpasswordModel requestBody);

    //密码登陆重置
    @POST("user/resetpassword")
    Observable<Result> reqresetpassword(@Body ReqResetpasswordModel requestBody);

    //第三方登陆 绑定
    @POST("/user/authorizationBind")
    Observable<LoginModel> reqauthorizationBind(@Body ReqThirdpartyModel requestBody);

    //第三方登陆 绑定
    @POST("/user/authorizationBindReg")
    Observable<LoginModel> reqauthorizationBindReg(@Body ReqThirdpartyModel requestBody);

    //第三方登陆授权检查
    @POST("/user/authorizationCheck")
    Observable<LoginModel> reqauthorizationCheck(@Body ReqThirdpartyLoginModel requestBody);

    //获取线路二级目的地列表
    @GET("cities/getSecLevelDestinations")
    Observable<TResult<List<DestinatSeniorModel>>> getLineDestinatSeniorList();

    //获取线路三级目的地列表
    @GET("cities/getThirdLevelDestinations")
    Observable<TResult<List<DestinatSecondaryModel>>> getLineDestinatSecondaryList(
            @Query("cityId") String cityId,
            @Query("secondDestId") String secondDestId
    );


}
