/*
 * Collects the app's server calls behind one facade. Each public method takes arguments from the
 * UI, asks the inherited request() for the matching observable, and passes it with the caller's
 * observer to parse. Where the reply must be reshaped first, the method calls parseNext instead,
 * adds a map step, composes RxCompat.rxSchedulerHelper() and subscribes the observer itself. Many
 * methods read the current location from DataACache and send its city id, which is null when no
 * location is saved. The map steps build letter-indexed city lists, drop empty filter groups, turn
 * string ids into ints, put a summary of selected styles first, merge cached search history, or
 * store contacts through IMManager. showDialog returns the same instance, so it can be chained in
 * front of any request method.
 */
package com.r747223875.nfu.api;

import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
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
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.RxCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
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
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.LocationResultModel;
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
import com.r747223875.nfu.model.ProductDetailGroupPriceModel;
import com.r747223875.nfu.model.ProductDetailModel;
import com.r747223875.nfu.model.ProductDetailMoreModel;
import com.r747223875.nfu.model.ProductDetailQAndAModel;
import com.r747223875.nfu.model.SdkOssTokenModel;
import com.r747223875.nfu.model.SearchHistoryModel;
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
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.model.TConditionFilterModel;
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
import com.r747223875.nfu.ui.bar.ApiInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

import okhttp3.MultipartBody;

/**
 * 统一管理API
 */
@SuppressWarnings("unchecked")
public class RequestApi extends RequestImpl {
    /**
     * Passes null as the ApiInterface. The null check inside showDialog covers instances built
     * this way, so chaining showDialog on them does nothing visible.
     */
    public static RequestApi create() {
        return new RequestApi(null);
    }

    /**
     * Hands impl to RequestImpl. showDialog later reaches the progress dialog through the
     * inherited mApiInterface, so pass a non-null impl whenever a dialog should appear.
     */
    public static RequestApi create(ApiInterface impl) {
        return new RequestApi(impl);
    }

    /**
     * Package-private, so code outside this package obtains instances only through the two create
     * factories.
     */
    RequestApi(ApiInterface impl) {
        super(impl);
    }

    /**
     * 显示一个有进度的Dialog对象
     *
     * @return RequestApi
     */
    public final RequestApi showDialog() {
        // Forwards true, so the no-argument form always shows a dialog the user can cancel.
        return showDialog(true);
    }

    /**
     * 显示一个有进度的Dialog对象
     *
     * @param cancelabled 是否可取消
     * @return RequestApi
     */
    public final RequestApi showDialog(final boolean cancelabled) {
        // The dialog call is wrapped in an Action and handed to Run.onUiSync rather than invoked
        // directly on the thread that called showDialog.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                // Without this check, an instance created with create() would fail here. With it,
                // showDialog quietly does nothing and still returns this.
                if (mApiInterface != null) {
                    mApiInterface.onlyProgressDialog(cancelabled);
                }
            }
        });
        // Returning this lets a dialog and a request go in one statement, e.g.
        // RequestApi.create(impl).showDialog(false).reqLogin(model, call).
        return this;
    }

    /**
     * app版本
     */
    public void getupdate(DataObserver<TResult<VersionModel>> call) {
        // Sends three values: the version code converted to a string, the fixed int 1, and the
        // version name. The reply arrives wrapped as TResult<VersionModel>.
        parse(request().requpdate(String.valueOf(AppCompat.getVersionCode()), 1, AppCompat.getVersionName()), call);
    }

    /**
     * 获取环信客服
     */
    public void reqhxcustomerService(DataObserver<TResult<customerServiceModel>> call) {
        // Takes no input. The customer service account comes back inside a TResult envelope, so
        // callers read it through getData().
        parse(request().reqcustomerService(), call);
    }

    /**
     * 获取环信用户
     */
    public void reqhxUser(DataObserver<TResult<HXUserModel>> call) {
        // Takes no arguments and returns the chat user record wrapped in TResult. It differs from
        // findUserInfoByHXIds further down, which looks users up by a list of ids.
        parse(request().reqhxUser(), call);
    }

    /**
     * 登录
     */
    public void reqLogin(ReqLoginModel model, DataObserver<LoginModel> call) {
        // Unlike the TResult-typed calls above, the observer here is typed with LoginModel itself.
        // The decoded body is delivered without an extra envelope.
        parse(request().reqLogin(model), call);
    }

    /**
     * 微信QQ登陆获取状态
     */
    public void reqauthorizationCheck(ReqThirdpartyLoginModel model, DataObserver<LoginModel> call) {
        // Sends the third-party login model and expects a LoginModel back, the same result type as
        // password login. Callers can handle both logins with one observer type.
        parse(request().reqauthorizationCheck(model), call);
    }

    /**
     * 获取注册验证码
     */
    public void reqphone(String mobile, int type, DataObserver<codephoneModel> call) {
        // Forwards mobile and the int type unchanged to reqcodephone; the int type selects nothing
        // in this class. getphoneMd5 below is a separate code request that also carries time and
        // sign strings from the caller.
        parse(request().reqcodephone(mobile, type), call);
    }

    /**
     * 获取注册验证码
     */
    public void getphoneMd5(String mobile, String time, String sign, String userType, String type, DataObserver<Result> call) {
        // All five arguments are strings passed through in the order mobile, time, sign, userType,
        // type. Only a plain Result comes back, so no code details reach the caller.
        parse(request().reqphoneMd5(mobile, time, sign, userType, type), call);
    }

    /**
     * 获取时间
     */
    public void getgettime(String mobile, DataObserver<codegettimeModel> call) {
        // Takes only the mobile number and returns a codegettimeModel. The value is not kept in
        // this class, so callers must hold on to it themselves if they need it later.
        parse(request().reqgettime(mobile), call);
    }

    /**
     * 注册
     */
    public void reqRegister(ReqRegisterModel model, DataObserver<LoginModel> call) {
        // The wrapper name differs from the request method it calls, reqRegis. A successful
        // registration returns a LoginModel, the same shape the login calls return.
        parse(request().reqRegis(model), call);
    }

    /**
     * QQ微信登录注册
     */
    public void reqauthorizationBindReg(ReqThirdpartyModel model, DataObserver<LoginModel> call) {
        // Shares ReqThirdpartyModel with reqauthorizationBind just below but calls a different
        // endpoint. Both return LoginModel.
        parse(request().reqauthorizationBindReg(model), call);
    }

    /**
     * QQ微信登录
     */
    public void reqauthorizationBind(ReqThirdpartyModel model, DataObserver<LoginModel> call) {
        // Same model type as reqauthorizationBindReg. The difference between the two lies only in
        // which request() method is called.
        parse(request().reqauthorizationBind(model), call);
    }

    /**
     * 重置密码
     */
    public void reqResetpassword(ReqResetpasswordModel model, DataObserver<Result> call) {
        // Shares ReqResetpasswordModel with reqUsersetPassword. This one calls reqresetpassword,
        // the other requsersetPassword.
        parse(request().reqresetpassword(model), call);
    }

    /**
     * 设置密码
     */
    public void reqUsersetPassword(ReqResetpasswordModel model, DataObserver<Result> call) {
        // Uses the same model type as reqResetpassword, so the caller must pick the wrapper that
        // matches the endpoint it intends.
        parse(request().requsersetPassword(model), call);
    }

    /**
     * 获取用户信息 新接口
     */
    public void reqUserinfo1(DataObserver<ReqUserinfoModel> call) {
        // Takes no arguments; the decoded body is typed ReqUserinfoModel, so it is delivered as
        // that type.
        parse(request().reqUserinfo1(), call);
    }

    /**
     * 修改个人信息
     */
    public void postupdateuserinfo(userModel model, DataObserver<Result> call) {
        // Sends a userModel and receives only a Result. The updated profile is not returned, so
        // callers wanting fresh data call reqUserinfo1 again.
        parse(request().requpdateuserinfo(model), call);
    }

    /**
     * 获取我要出发
     */
    public void postusergoPlace(usergoPlaceModel model, DataObserver<UsergoPlaceModel> call) {
        // The request model usergoPlaceModel and the result UsergoPlaceModel differ only in
        // capitalisation. Check imports when changing either.
        parse(request().requsergoPlace(model), call);
    }

    /**
     * 获取用户订单列表
     */
    public void reqorderlist(int page, int pageSize, int type, DataObserver<order_listModel> call) {
        // Forwards page, pageSize and type in that order to reqorderlsit. The request method's
        // spelling differs from the wrapper's, which matters when searching for it.
        parse(request().reqorderlsit(page, pageSize, type), call);
    }

    /**
     * 获取订单详情
     */
    public void reqorderdetail(int model, DataObserver<OrderdetailModel> call) {
        // The int parameter named model is the value sent to reqorderdetai. Despite the name, it
        // is a plain int.
        parse(request().reqorderdetai(model), call);
    }

    /**
     * 立即预约获取当前价格
     */
    public void reqorderreserveint(int dayId, int lineId, String Date, String PackageId, DataObserver<OrderreserveModel> call) {
        // dayId and lineId are ints while Date and PackageId are strings. All four go to
        // reqorderreserve in this order, and the reply is an OrderreserveModel.
        parse(request().reqorderreserve(dayId, lineId, Date, PackageId), call);
    }

    /**
     * 生成订单
     */
    public void reqplaceorder(Reqplace_orderModel model, DataObserver<OrderaddModel> call) {
        // Sends the filled Reqplace_orderModel and returns an OrderaddModel.
        parse(request().reqplaceorder(model), call);
    }

    /**
     * 获取微信的支付
     */
    public void reqorderdopay(int dayId, String payType, DataObserver<OrderdopayModel> call) {
        // Has the same parameters as reqorderdoalipay below; the two differ only in the request()
        // method called and the result type, OrderdopayModel here.
        parse(request().reqorderdopay(dayId, payType), call);
    }

    /**
     * 获取支付宝的支付链接
     */
    public void reqorderdoalipay(int dayId, String payType, DataObserver<OrderdopayaliModel> call) {
        // Same dayId and payType inputs as reqorderdopay, but the result is an OrderdopayaliModel.
        parse(request().reqorderdoalipay(dayId, payType), call);
    }

    /**
     * 获取订单专家
     */
    public void reqorderexpert(int lineId, int cityId, DataObserver<OrderexpertModel> call) {
        // Both ids are ints here, while reqexpertlist below takes lineId as a String. Callers
        // holding one type must convert for the other wrapper.
        parse(request().reqorderexper(lineId, cityId), call);
    }

    /**
     * 检索搜索专家
     */
    public void reqexpertlist(String lineId, String nickname, DataObserver<searchExpertlistModel> call) {
        // Forwards lineId and nickname as strings to reqexperlist.
        parse(request().reqexperlist(lineId, nickname), call);
    }

    /**
     * 订单添加专家
     */
    public void reqaddOrderExpert(ReqaddOrderExpertModel model, DataObserver<Result> call) {
        // Sends the model and gets back only a Result. A list of experts must be fetched again
        // through reqorderexpert or reqexpertlist.
        parse(request().reqaddOrderExpert(model), call);
    }

    /**
     * 订单添加旅客
     */
    public void reqReqaddOrderTraver(ReqaddOrderTraverModel model, DataObserver<Result> call) {
        // The wrapper name repeats the model name with a req prefix. It forwards to
        // reqaddOrderTraver and returns a Result.
        parse(request().reqaddOrderTraver(model), call);
    }

    /**
     * 订单退款-获取页面数据
     */
    public void reqrefundView(int orderId, DataObserver<OrderrefundViewdata> call) {
        // Takes the int orderId and returns the OrderrefundViewdata the refund screen is filled
        // from. The refund itself is submitted separately with reqapplyRefund.
        parse(request().reqrefundView(orderId), call);
    }

    /**
     * 订单退款提交申请
     */
    public void reqapplyRefund(ReqapplyRefundModel model, DataObserver<Result> call) {
        // Submits the refund request and returns only a Result.
        parse(request().reqapplyRefund(model), call);
    }

    /**
     * 取消订单退款
     */
    public void reqcancelRefund(ReqaddOrdercancelRefundModel model, DataObserver<Result> call) {
        // Shares ReqaddOrdercancelRefundModel with cancelorderid just below. This one calls
        // reqordercancelRefund.
        parse(request().reqordercancelRefund(model), call);
    }

    /**
     * 取消订单
     */
    public void cancelorderid(ReqaddOrdercancelRefundModel model, DataObserver<Result> call) {
        // Same model type as reqcancelRefund but calls cancelorderid, so the two wrappers must not
        // be swapped.
        parse(request().cancelorderid(model), call);
    }

    /**
     * 旅客下拉列表接口
     */
    public void requserlist(int page, int pageSize, int orderId, int type, int isOrderMan, DataObserver<traveruserModel> call) {
        // Forwards five ints in the order page, pageSize, orderId, type, isOrderMan to
        // requserlsit. Swapping any two still compiles, so keep the order.
        parse(request().requserlsit(page, pageSize, orderId, type, isOrderMan), call);
    }

    /**
     * 删除旅客
     */
    public void reqtraver(deltraverModel model, DataObserver<Result> call) {
        // Sends a deltraverModel to reqtraver and returns a Result.
        parse(request().reqtraver(model), call);
    }

    /**
     * 添加旅客页面数据
     */
    public void reqaddView(DataObserver<traveraddViewModel> call) {
        // Takes no arguments and returns the traveraddViewModel used before adding a traveller.
        parse(request().reqaddView(), call);
    }

    /**
     * 修改旅客页面数据
     */
    public void reqeditView(int traverId, DataObserver<editViewModel> call) {
        // Looks up the edit data by the int traverId and returns an editViewModel.
        parse(request().reqeditView(traverId), call);
    }

    /**
     * 添加旅客
     */
    public void traveradd(ReqtraveraddModel model, DataObserver<Result> call) {
        // Shares ReqtraveraddModel with traveredit below. This one calls reqtraveradd.
        parse(request().reqtraveradd(model), call);
    }

    /**
     * 修改旅客
     */
    public void traveredit(ReqtraveraddModel model, DataObserver<Result> call) {
        // Same model type as traveradd but calls reqtraveredit.
        parse(request().reqtraveredit(model), call);
    }

    /**
     * 图片上传
     */
    public void filepictures1(MultipartBody model, DataObserver<filepicturesModel> call) {
        // One of two multipart upload wrappers. This one calls reqfilepictures1 and returns a
        // filepicturesModel, while filepicture returns a filepicturesdataModel.
        parse(request().reqfilepictures1(model), call);
    }

    /**
     * 评论提交
     */
    public void comment(ReqcommentModel model, DataObserver<Result> call) {
        // Sends the ReqcommentModel to reqcomment and returns only a Result.
        parse(request().reqcomment(model), call);
    }

    /**
     * 图片上传
     */
    public void filepicture(MultipartBody model, DataObserver<filepicturesdataModel> call) {
        // Also uploads a MultipartBody, but through reqfilepicture with a different result type
        // than filepictures1. Callers must pick the one whose result they read.
        parse(request().reqfilepicture(model), call);
    }

    /**
     * labels
     */
    public void getlabelslist(DataObserver<labelsModel> call) {
        // Takes no arguments and returns a labelsModel from getlabelslist.
        parse(request().getlabelslist(), call);
    }


    /**
     * correlation
     */
    public void getnescorrelation(int page, int pageSize, String cityId, String destinationId, String keyworld,
                                  DataObserver<correlationModel> call) {
        // Full form of getnescorrelation. It forwards page, pageSize, cityId, destinationId and
        // the keyword to the matching request() overload.
        parse(request().getnescorrelation(page, pageSize, cityId, destinationId, keyworld), call);
    }

    /**
     * correlation
     */
    public void getnescorrelation(int page, int pageSize, DataObserver<correlationModel> call) {
        // Paging-only overload. It calls the two-argument request() method rather than passing
        // nulls to the five-argument one.
        parse(request().getnescorrelation(page, pageSize), call);
    }

    /**
     * postpicture
     */
    public void postpicture(pictureModel model, DataObserver<Result> call) {
        // postvideo further down takes the same pictureModel type. This wrapper calls reqpicture,
        // so which one is used decides the endpoint.
        parse(request().reqpicture(model), call);
    }

    /**
     * expertsinvite
     */
    public void postexpertsinvite(expertsinviteModel model, DataObserver<ExpertsinviteModel> call) {
        // Sends expertsinviteModel and receives ExpertsinviteModel; the two types differ only in
        // the case of the first letter.
        parse(request().reqexpertsinvite(model), call);
    }

    /**
     * invite
     */
    public void getinvite(String expertId, String topicId, DataObserver<Result> call) {
        // Passes expertId and topicId as strings to reqinvite and returns a Result.
        parse(request().reqinvite(expertId, topicId), call);
    }

    /**
     * topic
     */
    public void posttopic(topicModel model, DataObserver<Result> call) {
        // Sends the topicModel to reqtopic and returns a Result.
        parse(request().reqtopic(model), call);
    }

    /**
     * 发布视频
     */
    public void postvideo(pictureModel model, DataObserver<Result> call) {
        // Reuses pictureModel as the request body but calls reqpostvideo.
        parse(request().reqpostvideo(model), call);
    }

    /**
     * 获取SdkOssToken
     */
    public void getSdkOssToken(DataObserver<SdkOssTokenModel> call) {
        // Takes no arguments and returns the SdkOssTokenModel from reqgetSdkOssToken.
        parse(request().reqgetSdkOssToken(), call);
    }

    /**
     * 发布动态-视频上传地址
     */
    public void postfilevideo(uploadvideoModel model, DataObserver<filevideoModel> call) {
        // Sends an uploadvideoModel and returns a filevideoModel.
        parse(request().reqfilevideo(model), call);
    }

    /**
     * 目的地列表页数据
     */
    public void gettripsdestTrip(int page, int pageSize, String destinationId, String keyworld,
                                 DataObserver<destTripModel> call) {
        // Forwards page, pageSize, destinationId and the keyword to reqtripsdestTrip.
        parse(request().reqtripsdestTrip(page, pageSize, destinationId, keyworld), call);
    }

    /**
     * 旅迹详情
     */
    public void gettripsdetail(int cityId, int tripId, DataObserver<tripsdetailModel> call) {
        // Both ids are ints here, while getvideoDetail below takes two strings.
        parse(request().gettripsdetail(cityId, tripId), call);
    }

    /**
     * 视频详情
     */
    public void getvideoDetail(String cityId, String tripId, DataObserver<videoDetailModel> call) {
        // Differs from getvideodetail further down only in letter case. This one takes two
        // strings, calls getvideoDetail and returns a videoDetailModel.
        parse(request().getvideoDetail(cityId, tripId), call);
    }

    /**
     * 视频评论列表
     */
    public void getvideoComment(int page, int pageSize, String tripVideoId, DataObserver<videoCommentModel> call) {
        // Reads one page of comments for a tripVideoId. getcommentdynamic and getcommentanswerList
        // use the same videoCommentModel result type, so one list adapter can take any of them.
        parse(request().getvideoComment(page, pageSize, tripVideoId), call);
    }

    /**
     * 动态评论列表
     */
    public void getcommentdynamic(int page, int pageSize, String postId, DataObserver<videoCommentModel> call) {
        // Same page, pageSize, id shape and result type as getvideoComment, but the id is a postId
        // and the request goes to getcommentdynamic.
        parse(request().getcommentdynamic(page, pageSize, postId), call);
    }

    /**
     * 达人回答列表
     */
    public void getcommentanswerList(int page, int pageSize, String postId, DataObserver<videoCommentModel> call) {
        // Third wrapper with the page, pageSize, postId shape and videoCommentModel result. It
        // calls getcommentanswerList.
        parse(request().getcommentanswerList(page, pageSize, postId), call);
    }

    /**
     * 发表动态评论
     */
    public void postcommentdynamic(commentdynamicModel model, DataObserver<CommenttripModel> call) {
        // Returns a CommenttripModel, the same result type used by the other comment-posting
        // wrappers further down.
        parse(request().postcommentdynamic(model), call);
    }

    /**
     * 达人回答
     */
    public void postcommunitypostAnswer(communitypostAnswerModel model, DataObserver<CommenttripModel> call) {
        // Shares the CommenttripModel result with postcommentdynamic.
        parse(request().postcommunitypostAnswer(model), call);
    }

    /**
     * 视频详情
     */
    public void getvideodetail(int cityId, String id, DataObserver<videoModel> call) {
        // Takes an int cityId and a String id and returns a videoModel. Do not confuse it with
        // getvideoDetail above, which differs only in case.
        parse(request().getvideodetai(cityId, id), call);
    }

    /**
     * 线路详情
     */
    public void postexpertslineDetail(lineDetailModel model, DataObserver<LineDetailModel> call) {
        // Sends lineDetailModel and receives LineDetailModel; the names differ only in the case of
        // the first letter.
        parse(request().postexpertslineDetail(model), call);
    }

    /**
     * 线路旅迹
     */
    public void gettripslineTrip(String type, String lineId, int tripSize, DataObserver<lineTripModel> call) {
        // Forwards type, lineId and the int tripSize, in that order, to gettripslineTrip.
        parse(request().gettripslineTrip(type, lineId, tripSize), call);
    }

    /**
     * 线路相关
     */
    public void getlineAbout(int lineId, int pageSize, int page, DataObserver<lineAboutModel> call) {
        // The paging arguments go as pageSize before page, the reverse of most wrappers here. They
        // are forwarded unchanged, so callers must pass them in this order.
        parse(request().getlineAbout(lineId, pageSize, page), call);
    }

    /**
     * 问答专题详情
     */
    public void gettopicdetail(String id, DataObserver<topicdetailModel> call) {
        // Passes the string id to gettopicdetail and returns a topicdetailModel.
        parse(request().gettopicdetail(id), call);
    }

    /**
     * 问答专题详情-问题列表
     */
    public void getanswerList(String id, int page, int pageSize, DataObserver<answerListModel> call) {
        // Here the id comes first and the paging values after it, unlike the page-first wrappers
        // above.
        parse(request().getanswerList(id, page, pageSize), call);
    }

    /**
     * 视频点赞
     */
    public void praisevideo(praisevideoModel model, DataObserver<praiseModel> call) {
        // Returns a praiseModel, the result type that postcommentvideoDynamic, reqpraisetrip and
        // reqpraisetopicpostcomment share.
        parse(request().postpraisevideo(model), call);
    }

    /**
     * 视频动态点赞互动
     */
    public void postcommentvideoDynamic(videoDynamicModel model, DataObserver<praiseModel> call) {
        // Despite its name, this wrapper returns a praiseModel, the same as the like calls around
        // it.
        parse(request().postcommentvideoDynamic(model), call);
    }

    /**
     * 点赞旅迹
     */
    public void reqpraisetrip(praisetripModel model, DataObserver<praiseModel> call) {
        // Sends praisetripModel and returns praiseModel.
        parse(request().reqpraisetrip(model), call);
    }

    /**
     * 问答评论点赞
     */
    public void reqpraisetopicpostcomment(topicpostcommentModel model, DataObserver<praiseModel> call) {
        // Sends topicpostcommentModel and returns praiseModel.
        parse(request().reqpraisetopicpostcomment(model), call);
    }

    /**
     * 旅迹发表评论
     */
    public void reqcommenttrip(commenttripModel model, DataObserver<CommenttripModel> call) {
        // Both the request model commenttripModel and the result CommenttripModel exist and differ
        // only in case.
        parse(request().reqcommenttrip(model), call);
    }

    /**
     * 视频评论列表
     */
    public void reqcommentvideolist(int page, int pageSize, String videoId, DataObserver<commentvideolistModel> call) {
        // Returns commentvideolistModel, a different type from the videoCommentModel returned by
        // getvideoComment.
        parse(request().reqcommentvideolist(page, pageSize, videoId), call);
    }

    /**
     * 问答发表评论
     */
    public void reqtopicanswer(ReqTopicModel model, DataObserver<CommenttripModel> call) {
        // Sends the ReqTopicModel to reqtopicanswer and returns a CommenttripModel.
        parse(request().reqtopicanswer(model), call);
    }

    /**
     * 视频发表评论
     */
    public void reqcommentvideo(commentvideoModel model, DataObserver<CommenttripModel> call) {
        // Sends commentvideoModel and returns CommenttripModel, like the other comment posts.
        parse(request().reqcommentvideo(model), call);
    }

    /**
     * 全屏数据
     */
    public void getfullScreen(String lineId, String videoId, int type, DataObserver<linesfullScreenModel> call) {
        // The wrapper name drops the lines prefix of getlinesfullScreen; arguments go as lineId,
        // videoId, type.
        parse(request().getlinesfullScreen(lineId, videoId, type), call);
    }

    /**
     * 线路详情页-视屏线路数据
     */
    public void getlinesvideoline(String type, String videoId, DataObserver<linesvideolineModel> call) {
        // Forwards type then videoId to getlinesvideoline.
        parse(request().getlinesvideoline(type, videoId), call);
    }

    /**
     * 我的优惠券
     */
    public void requserCoupon(int page, int pageSize, int status, int type, DataObserver<MuserCouponModel> call) {
        // Forwards page, pageSize, status and type to requserCoupon.
        parse(request().requserCoupon(page, pageSize, status, type), call);
    }

    /**
     * 是否可用优惠券
     */
    public void requserLineCoupon(int lineId, double money, DataObserver<userLineCouponModel> call) {
        // money is a double passed unchanged with the int lineId.
        parse(request().requserLineCoupon(lineId, money), call);
    }

    /**
     * 是否可用优惠券
     */
    public void reqcouponisRC(String couponCode, double money, DataObserver<couponisRCModel> call) {
        // Like requserLineCoupon but keyed by a couponCode string instead of a line id.
        parse(request().reqcouponisRC(couponCode, money), call);
    }

    /**
     * 线路优惠券列表
     */
    public void reqlinescoupon(String lineId, int page, int pageSize, DataObserver<linescouponModel> call) {
        // Here lineId comes before the paging values.
        parse(request().reqlinescoupon(lineId, page, pageSize), call);
    }

    /**
     * 领取优惠券
     */
    public void reqreceiveCoupon(String couponId, DataObserver<Result> call) {
        // Sends only the couponId and returns a Result.
        parse(request().reqreceiveCoupon(couponId), call);
    }

    /**
     * 动态图片详情
     */
    public void getpictureDetail(String id, DataObserver<dynamicpictureDetailModel> call) {
        // The wrapper name and the request method reqpictureDetail differ; it returns a
        // dynamicpictureDetailModel.
        parse(request().reqpictureDetail(id), call);
    }

    /**
     * 动态视频详情
     */
    public void getdynamicvideoDetail(String id, DataObserver<dynamicvideoDetailModel> call) {
        // Calls reqvideoDetail, unlike the getvideoDetail request used by getvideoDetail above.
        parse(request().reqvideoDetail(id), call);
    }

    /**
     * 绑定设备ID与终端ID
     */
    public void bindDeviceId(final DataCall<ReqDeviceModel> call) {
        // Reads the last confirmed binding from DataACache first, so a network request is made
        // only when there is none or the cached one no longer matches.
        final ReqDeviceModel mCache = DataACache.getInstance().getObjectModel(ReqDeviceModel.class);
        // The request path runs when nothing is cached or when the cached model's
        // notequalsDeviceId() is true. Otherwise the else branch returns the cached model without
        // any request.
        if (null == mCache || mCache.notequalsDeviceId()) {
            final ReqDeviceModel mReqDeviceModel = new ReqDeviceModel();
            mReqDeviceModel.deviceId = AppCompat.getDeviceId();
            // The old id comes from the cached model's deviceIdOld field when a cache exists, and
            // is the empty string on first use.
            mReqDeviceModel.deviceIdOld = null != mCache ? mCache.deviceIdOld : "";
            // The response is handled by an inline observer, so the caller receives a
            // ReqDeviceModel through the DataCall rather than the raw TResult.
            parse(request().bindDeviceId(mReqDeviceModel), new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        // The model is reset and written to the cache only when statue() is true.
                        // If it is false, the cache keeps whatever it held before.
                        if (result.getData().statue()) {
                            mReqDeviceModel.resetOldDeviceId();
                            //缓存
                            DataACache.getInstance().putObjectModel(mReqDeviceModel);
                        }
                        // The callback runs after every successful load, even when statue() is
                        // false, and gets the newly built model. When loadedOk is false it is
                        // never called, so callers see no failure signal.
                        if (null != call) {
                            call.call(mReqDeviceModel);
                        }
                    }
                }
            });
        } else {
            // Cache hit: the callback is called at once, on the thread that called bindDeviceId,
            // with the cached model.
            if (null != call) {
                call.call(mCache);
            }
        }
    }

    /**
     * 分享Info
     */
    public void reqShareInfo(Map<String, Object> req, DataObserver<TResult<ShareModel>> call) {
        // The share request takes a free-form Map, which is forwarded unchanged to reqShareInfo.
        parse(request().reqShareInfo(req), call);
    }

    /**
     * 更新位置
     */
    public void reqUpdateLocation(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Sends the ReqProductModel to reqUpdateLocation and returns a TResult<StateModel>.
        parse(request().reqUpdateLocation(req), call);
    }

    /**
     * 从我出发  选城市
     * 从我出发-选择城市
     * 保存所处城市，必须输入（定位）城市
     */
    public void reqMYLocation(ReqProductModel mReqProductModel, DataObserver<TResult<StateModel>> mDataObserver) {
        // Uses requserupdateUserCityInfo, a different endpoint from reqUpdateLocation above,
        // though both take a ReqProductModel and return TResult<StateModel>.
        parse(request().requserupdateUserCityInfo(mReqProductModel), mDataObserver);
    }

    /**
     * 验证码登录
     */
    public void reqUserCodeLogin(ReqLoginModel req, DataObserver<LoginModel> call) {
        // Takes a ReqLoginModel like reqLogin but calls reqUserCodeLogin. Both deliver a
        // LoginModel.
        parse(request().reqUserCodeLogin(req), call);
    }

    /**
     * 登出
     */
    public void reqUserLogout(DataObserver<Result> call) {
        // Takes no arguments and returns only a Result.
        parse(request().reqUserLogout(), call);
    }

    /**
     * 修改登录密码
     */
    public void reqUserUpdatePassword(ReqUserUpdatePassword req, DataObserver<Result> call) {
        // Sends the password change model and returns a Result.
        parse(request().reqUserUpdatePassword(req), call);
    }

    /**
     * 提交建议
     */
    public void reqUserFeedback(ReqUserFeedback req, DataObserver<Result> call) {
        // Sends the feedback model and returns a Result.
        parse(request().reqUserFeedback(req), call);
    }

    /**
     * 获取出发城市
     */
    public void getSetoutCityList(DataObserver<LocationResultModel> call) {
        // parseNext gives the raw stream so the map below can turn the server's letter-keyed Map
        // into one flat LocationResultModel before the observer sees it.
        parseNext(request().getSetoutCityList())
                .compose(new ObservableTransformer<TResult<Map<String, List<LocationModel>>>, LocationResultModel>() {
                    @Override
                    public ObservableSource<LocationResultModel> apply(@NonNull Observable<TResult<Map<String, List<LocationModel>>>> upstream) {
                        return upstream.map(new Function<TResult<Map<String, List<LocationModel>>>, LocationResultModel>() {
                            @Override
                            public LocationResultModel apply(@NonNull TResult<Map<String, List<LocationModel>>> mapTResult) throws Exception {
                                final LocationResultModel mLocationResultModel = new LocationResultModel();
                                // mLettersMap records the first list position of each section.
                                // mLettersKeyList keeps the section labels in the order they first
                                // appear, which the HashMap alone would not preserve.
                                final Map<String, Integer> mLettersMap = new HashMap<>();
                                final List<String> mLettersKeyList = new ArrayList<>();
                                final List<LocationModel> mLocationModelList = new ArrayList<>();
                                //定位项
                                final LocationModel mCurLocationModel = new LocationModel(-1);
                                // Added before the server entries, together with the recent row
                                // below, so both are in the list when the sort runs.
                                mLocationModelList.add(mCurLocationModel);
                                //最近搜索数据（取缓存）
                                final LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
                                // The recent-search row is added only when the cached history has
                                // entries, so on first use no 最近 section exists.
                                if (!mLocationNoteModel.getHistoryLocationModelList().isEmpty()) {
                                    // The -2 matches the getItemType() == -2 branch below, which
                                    // labels this section 最近. Its setLetter text is separate from
                                    // that label.
                                    final LocationModel mLatelyLocationModel = new LocationModel(-2);
                                    mLatelyLocationModel.setLetter("最近搜索");
                                    mLatelyLocationModel.setLatelyModelList(mLocationNoteModel.getHistoryLocationModelList());
                                    mLocationModelList.add(mLatelyLocationModel);
                                }
                                //遍历集合
                                final Map<String, List<LocationModel>> mResultMap = mapTResult.getData();
                                final Collection<List<LocationModel>> mValueCollection = mResultMap.values();
                                for (List<LocationModel> aMValueCollection : mValueCollection) {
                                    mLocationModelList.addAll(aMValueCollection);
                                }
                                //首字符排序
                                ResCompat.parserCityListSort(mLocationModelList);
                                //字母区
                                for (int position = 0; position < mLocationModelList.size(); position++) {
                                    LocationModel mLocationModel = mLocationModelList.get(position);
                                    String mLetters;
                                    if (-1 == mLocationModel.getItemType()) {
                                        mLetters = "定位";
                                    } else if (-2 == mLocationModel.getItemType()) {
                                        mLetters = "最近";
                                    } else {
                                        // Ordinary rows are indexed by the first character of
                                        // getLetter(), so every entry that is not a placeholder
                                        // needs a non-empty letter. An empty one throws inside map
                                        // and the observer gets an error.
                                        mLetters = String.valueOf(mLocationModel.getLetter().charAt(0));
                                    }
                                    // Only the first row of each section is recorded. For a sorted
                                    // list [定位 row, 最近 row, A row, A row, B row] the map becomes
                                    // {定位:0, 最近:1, A:2, B:4} and the key list [定位, 最近, A, B].
                                    if (!mLettersMap.containsKey(mLetters)) {
                                        mLettersMap.put(mLetters, position);
                                        mLettersKeyList.add(mLetters);
                                    }
                                }
                                //存入列表中
                                mLocationResultModel.setLettersList(mLettersMap);
                                mLocationResultModel.setLettersKeyList(mLettersKeyList);
                                mLocationResultModel.setLocationModelList(mLocationModelList);
                                return mLocationResultModel;
                            }
                        });
                    }
                }).compose(RxCompat.<LocationResultModel>rxSchedulerHelper()).subscribe(call);
    }

    /**
     * 按城市筛选目的地
     */
    public void getDestinatCityList(String pid, String keyworld, DataObserver<LocationResultModel> call) {
        //定位ID
        String mCityId = null;
        // getCurLocationModel() returns null when no location is saved. The city id then stays
        // null and is sent that way with pid and keyworld.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Same reshaping as getSetoutCityList, except the entries are DestinatModel rows converted
        // to LocationModel and no placeholder rows are added.
        parseNext(request().getDestinatCityList(pid, keyworld, mCityId))
                .compose(new ObservableTransformer<TResult<Map<String, List<DestinatModel>>>, LocationResultModel>() {
                    @Override
                    public ObservableSource<LocationResultModel> apply(@NonNull Observable<TResult<Map<String, List<DestinatModel>>>> upstream) {
                        return upstream.map(new Function<TResult<Map<String, List<DestinatModel>>>, LocationResultModel>() {
                            @Override
                            public LocationResultModel apply(@NonNull TResult<Map<String, List<DestinatModel>>> mapTResult) throws Exception {
                                final LocationResultModel mLocationResultModel = new LocationResultModel();
                                final Map<String, Integer> mLettersMap = new HashMap<>();
                                final List<String> mLettersKeyList = new ArrayList<>();
                                final List<LocationModel> mLocationModelList = new ArrayList<>();
                                //遍历集合
                                final Map<String, List<DestinatModel>> mResultMap = mapTResult.getData();
                                final Collection<List<DestinatModel>> mValueCollection = mResultMap.values();
                                for (List<DestinatModel> aMValueCollection : mValueCollection) {
                                    //遍历集合数据
                                    for (DestinatModel mDestinatModel : aMValueCollection) {
                                        // A new LocationModel is built for each DestinatModel,
                                        // copying only city name, city id and spell.
                                        final LocationModel mLocationModel = new LocationModel();
                                        mLocationModel.setCityName(mDestinatModel.getCityName());
                                        mLocationModel.setCityId(mDestinatModel.getCityId());
                                        mLocationModel.setSpell(mDestinatModel.getSpell());
                                        //缓存汉字首字母
                                        mLocationModel.setLetter(ResCompat.findFirstLettersByString(mDestinatModel.getCityName()));
                                        mLocationModelList.add(mLocationModel);
                                    }
                                }
                                //首字符排序
                                ResCompat.parserCityListFirstLetters(mLocationModelList);
                                ResCompat.parserCityListSort(mLocationModelList);
                                //字母区
                                for (int position = 0; position < mLocationModelList.size(); position++) {
                                    LocationModel mLocationModel = mLocationModelList.get(position);
                                    String mLetters;
                                    // The 定位 and 最近 branches are kept from getSetoutCityList. This
                                    // method adds no rows built with -1 or -2, so ordinary rows
                                    // here go through the letter branch unless their itemType is
                                    // -1 or -2.
                                    if (-1 == mLocationModel.getItemType()) {
                                        mLetters = "定位";
                                    } else if (-2 == mLocationModel.getItemType()) {
                                        mLetters = "最近";
                                    } else {
                                        mLetters = String.valueOf(mLocationModel.getLetter().charAt(0));
                                    }
                                    // Records the first position of each letter only. With sorted
                                    // rows [A, A, C] the map is {A:0, C:2} and the key list [A,
                                    // C].
                                    if (!mLettersMap.containsKey(mLetters)) {
                                        mLettersMap.put(mLetters, position);
                                        mLettersKeyList.add(mLetters);
                                    }
                                }
                                //存入列表中
                                mLocationResultModel.setLettersList(mLettersMap);
                                mLocationResultModel.setLettersKeyList(mLettersKeyList);
                                mLocationResultModel.setLocationModelList(mLocationModelList);
                                return mLocationResultModel;
                            }
                        });
                    }
                }).compose(RxCompat.<LocationResultModel>rxSchedulerHelper()).subscribe(call);
    }

    /**
     * 通过城市名搜索城市id
     */
    public void findCityIdByName(String cityName, DataObserver<TResult<List<CityModel>>> call) {
        // Passes the city name and returns the matches as a TResult-wrapped list of CityModel.
        parse(request().findCityIdByName(cityName), call);
    }

    /**
     * 定制搜索接口
     */
    public void getCustomedStyleList(DataObserver<TResult<List<StyleCustomModel>>> call) {
        // Sends the device id. The same endpoint also backs reqCustomedStyleList, which returns
        // the raw reply without the reshaping done here.
        parseNext(request().getCustomedStyleList(AppCompat.getDeviceId()))
                .compose(new ObservableTransformer<TResult<List<StyleCustomModel>>, TResult<List<StyleCustomModel>>>() {
                    @Override
                    public ObservableSource<TResult<List<StyleCustomModel>>> apply(@NonNull Observable<TResult<List<StyleCustomModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<StyleCustomModel>>, TResult<List<StyleCustomModel>>>() {
                            @Override
                            public TResult<List<StyleCustomModel>> apply(@NonNull TResult<List<StyleCustomModel>> result) throws Exception {
                                // Collects every selected StyleModel across all groups. It starts
                                // empty, so a reply with no selections adds no summary group.
                                final List<StyleModel> mCustomedStyleModelList = new ArrayList<>();
                                // A null result or null data skips all reshaping, and the
                                // unchanged result still goes to the observer.
                                if (null != result && null != result.getData()) {
                                    final List<StyleCustomModel> mStyleCustomModelList = result.getData();
                                    for (StyleCustomModel mStyleCustomModel : mStyleCustomModelList) {
                                        //缓存汉字首字母
                                        mStyleCustomModel.setFirstLetters(ResCompat.findFirstLettersByString(mStyleCustomModel.getName()));
                                        //收集已定制封装数据
                                        for (StyleModel mStyleMode : mStyleCustomModel.getSecondSubjects()) {
                                            // Collecting runs before empty groups are removed.
                                            // This does not change the result, because an empty
                                            // group has no subjects to collect.
                                            if (mStyleMode.isSelected()) {
                                                mCustomedStyleModelList.add(mStyleMode);
                                            }
                                        }
                                    }
                                    //去掉无内容
                                    for (Iterator<StyleCustomModel> mIterator = mStyleCustomModelList.iterator(); mIterator.hasNext(); ) {
                                        StyleCustomModel mStyleCustomModel = mIterator.next();
                                        // Groups whose getSecondSubjects() list is empty are
                                        // removed in place from the list inside result.
                                        if (mStyleCustomModel.getSecondSubjects().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    //我的定制封装数据
                                    if (!mCustomedStyleModelList.isEmpty()) {
                                        final StyleCustomModel mStyleCustomModel = new StyleCustomModel();
                                        mStyleCustomModel.setCustomStyle(true);
                                        // The summary group reuses the first-letters field for its
                                        // label. With 3 selected styles, String.format turns %s
                                        // into 3, giving 共定制3项.
                                        mStyleCustomModel.setFirstLetters(String.format("共定制%s项", mCustomedStyleModelList.size()));
                                        mStyleCustomModel.getSecondSubjects().addAll(mCustomedStyleModelList);
                                        // Inserted at index 0, so the summary group comes before
                                        // all server groups. Example: groups A with 2 selected, B
                                        // empty, C with 1 selected give [summary of 3, A, C].
                                        mStyleCustomModelList.add(0, mStyleCustomModel);
                                    }
                                }
                                // The same TResult object is returned after being changed in
                                // place; no copy is made.
                                return result;
                            }
                        });
                    }
                }).compose(RxCompat.<TResult<List<StyleCustomModel>>>rxSchedulerHelper()).subscribe(call);
    }

    /**
     * 定制封装-我的定制
     * 可选主题
     *
     * @param call 回调
     */
    public void reqCustomedStyleList(DataObserver<TResult<List<StyleCustomModel>>> call) {
        // Same request as getCustomedStyleList but without the map step. Group names get no first
        // letters, empty groups stay and no summary group is added.
        parse(request().getCustomedStyleList(AppCompat.getDeviceId()), call);
    }

    /**
     * 定制封装-我要定制
     * 可选主题
     *
     * @param call 回调
     */
    public void getThemeList(DataObserver<TResult<List<ThemeModel>>> call) {
        // Sends the device id to getThemeList, then filters the returned themes in the map step
        // before delivery.
        parseNext(request()
                .getThemeList(AppCompat.getDeviceId()))
                .compose(new ObservableTransformer<TResult<List<ThemeModel>>, TResult<List<ThemeModel>>>() {
                    @Override
                    public ObservableSource<TResult<List<ThemeModel>>> apply(Observable<TResult<List<ThemeModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ThemeModel>>, TResult<List<ThemeModel>>>() {
                            @Override
                            public TResult<List<ThemeModel>> apply(TResult<List<ThemeModel>> listTResult) throws Exception {
                                // Both a null envelope and null data fall through, and the object
                                // is returned unchanged.
                                if (null != listTResult) {
                                    final List<ThemeModel> mThemeModels = listTResult.getData();
                                    if (null != mThemeModels) {
                                        for (Iterator<ThemeModel> mIterator = mThemeModels.iterator(); mIterator.hasNext(); ) {
                                            ThemeModel mThemeModel = mIterator.next();
                                            // Themes with one or no second subjects are removed.
                                            // For themes with 0, 1 and 2 subjects, only the one
                                            // with 2 remains.
                                            if (mThemeModel.getSecondSubjects().size() <= 1) {
                                                mIterator.remove();
                                            }
                                        }
                                    }
                                }
                                return listTResult;
                            }
                        });
                    }
                }).compose(RxCompat.<TResult<List<ThemeModel>>>rxSchedulerHelper())
                .subscribe(call);
    }

    /**
     * 定制封装-提交定制
     *
     * @param call 回调
     */
    public void reqSubmitCustomedStyle(ReqCustomedStyleModel req, DataObserver<Result> call) {
        // Sends the chosen styles and returns a Result. Callers refresh views through
        // getCustomedStyleList again.
        parse(request().reqSubmitCustomedStyle(req), call);
    }

    /*==============================================首页==============================================*/

    /**
     * 首页
     * 首页主体框架
     *
     * @param call 请求回调
     */
    public void getHomeThemeList(DataObserver<HomeThemeModel> call) {
        //定位ID
        String mCityId = null;
        // The home frame request carries the cached city id, or null when no location is saved,
        // along with the device id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        parse(request().getHomeThemeList(mCityId, AppCompat.getDeviceId()), call);
    }

    /**
     * 首页提示数据
     *
     * @param call 请求回调
     */
    public void getsubjectsisShow(DataObserver<HomesubjectsisShowModel> call) {
        // Takes no arguments and returns HomesubjectsisShowModel.
        parse(request().getHomesubjectsisShow(), call);
    }

    /**
     * 首页已领取优惠券数量
     *
     * @param call 请求回调
     */
    public void getsubjectsviewCoupon(DataObserver<Result> call) {
        // Only a Result comes back, so any count is read from that generic envelope.
        parse(request().getsubjectsviewCoupon(), call);
    }

    /**
     * 首页图片轮播
     *
     * @param call 请求回调
     */
    public void getHomeAdvertList(DataObserver<TResult<List<AdvertModel>>> call) {
        // Returns the carousel adverts as a TResult-wrapped list of AdvertModel.
        parse(request().getHomeAdvertList(), call);
    }

    /**
     * 从我出发（旅迹推荐）
     * 旅迹推荐
     *
     * @param call 请求回调
     */
    public void getTripHomeList(DataObserver<TripHomeModel> call) {
        // Takes no arguments. Its result type TripHomeModel is the same one
        // getTripHeaderDataSource returns.
        parse(request().getTripHomeList(), call);
    }

    /**
     * 旅迹详情
     * 获取顶部数据源
     *
     * @param call 请求回调
     */
    public void getTripHeaderDataSource(DataObserver<TripHomeModel> call) {
        // Takes no arguments and shares TripHomeModel with getTripHomeList, but calls a different
        // request method.
        parse(request().getTripHeaderDataSource(), call);
    }

    /**
     * 旅迹详情
     * 获取图文集合数据源
     *
     * @param call 请求回调
     */
    public void getTripListDataSource(int pid, int limit, DataObserver<TResult<List<TripThemeModel>>> call) {
        // pid and limit are the paging pair used throughout the rest of this class, forwarded in
        // that order.
        parse(request().getTripListDataSource(pid, limit), call);
    }

    /**
     * 动态-媒体列表
     *
     * @param req  请求参数
     * @param call 请求回调
     */
    public void getDynamicMediaList(Map<String, Object> req, DataObserver<TResult<List<DynamicMediaModel>>> call) {
        // The parameter map is forwarded unchanged. Unlike the mood and story lists below, nothing
        // is added to it.
        parse(request().getDynamicMediaList(req), call);
    }

    //动态最新原始接口
    public void getDynamicNewList(Map<String, Object> req, DataObserver<TResult<List<DynamicNewModel>>> call) {
        // The map is forwarded unchanged to getDynamicNewList.
        parse(request().getDynamicNewList(req), call);
    }

    /**
     * 动态-社区
     *
     * @param req  请求参数
     * @param call 请求回调
     */
    public void getDynamicList(Map<String, Object> req, DataObserver<TResult<List<DynamicModel>>> call) {
        // Forwards the caller's map as-is and returns DynamicModel items.
        parse(request().getDynamicList(req), call);
    }

    /**
     * 动态-视频
     *
     * @param req  请求参数
     * @param call 请求回调
     */
    public void getDynamicVideoList(Map<String, Object> req, DataObserver<DynamicVideoResult> call) {
        // Returns DynamicVideoResult directly rather than a TResult-wrapped list.
        parse(request().getDynamicVideoList(req), call);
    }

    /**
     * 动态-问答
     *
     * @param req  请求参数
     * @param call 请求回调
     */
    public void getDynamicKnowList(Map<String, Object> req, DataObserver<TResult<List<DynamicKnowModel>>> call) {
        // Forwards the caller's map as-is and returns DynamicKnowModel items.
        parse(request().getDynamicKnowList(req), call);
    }

    /**
     * 心情
     */
    public void getDynamicMoodList(Map<String, Object> req, DataObserver<TResult<List<DynamicMoodModel>>> call) {
        // Writes categoryId "1" into the caller's map, replacing any value already there. The map
        // must allow put, and the caller sees the change afterwards.
        // getDynamicMoodConditionFilterList sends the same "1".
        req.put("categoryId", "1");
        parse(request().getDynamicMoodList(req), call);
    }

    /**
     * 故事
     */
    public void getDynamicStoryList(Map<String, Object> req, DataObserver<TResult<List<DynamicStoryModel>>> call) {
        // Same mutation as the mood list, but with categoryId "2", the value
        // getDynamicStoryConditionFilterList also sends.
        req.put("categoryId", "2");
        parse(request().getDynamicStoryList(req), call);
    }

    /**
     * 配置-动态
     */
    public void getDynamicNewConditionFilterList(DataCall<List<TConditionFilterModel>> call) {
        //定位ID
        String mCityId = null;
        // The filter request is scoped to the cached city id, or null when no location is saved.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // This method takes a DataCall rather than a DataObserver, so the chain is subscribed with
        // DataObserver.empty(call) instead of the caller's object directly.
        parseNext(request().getDynamicNewConditionFilterList(mCityId))
                .compose(new ObservableTransformer<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                    @Override
                    public ObservableSource<List<TConditionFilterModel>> apply(Observable<TResult<List<ConditionFilterModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                            @Override
                            public List<TConditionFilterModel> apply(TResult<List<ConditionFilterModel>> listTResult) throws Exception {
                                final List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
                                // A null envelope or null data produces an empty list rather than
                                // an error.
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<ConditionFilterModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        ConditionFilterModel mConditionFilterModel = mIterator.next();
                                        // Filter groups with no options are removed in place from
                                        // the server list before conversion, so the UI never shows
                                        // a group with no tags.
                                        if (mConditionFilterModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (ConditionFilterModel mConditionFilterModel : listTResult.getData()) {
                                        // Group ids arrive as strings and are parsed to int. A
                                        // non-numeric id throws NumberFormatException inside map,
                                        // which RxJava turns into an error for the whole list.
                                        int id = Integer.parseInt(mConditionFilterModel.getId());
                                        TConditionFilterModel mTConditionFilterModel = TConditionFilterModel.create(id, mConditionFilterModel.getName());
                                        for (ConditionFilterModel.DataModel mDataModel : mConditionFilterModel.getData()) {
                                            // Tag ids are parsed the same way. Example: group id
                                            // "3" with options "7" and "9", plus group "4" with no
                                            // options, yields one TConditionFilterModel with id 3
                                            // and tags 7 and 9.
                                            int tagId = Integer.parseInt(mDataModel.getId());
                                            mTConditionFilterModel.addTag(TConditionFilterModel.Tag.create(tagId, mDataModel.getName()));
                                        }
                                        mTConditionFilterModelList.add(mTConditionFilterModel);
                                    }
                                }
                                return mTConditionFilterModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<TConditionFilterModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<TConditionFilterModel>>empty(call));
    }

    /**
     * 配置-视频
     */
    public void getDynamicVideoConditionFilterList(DataCall<List<TConditionFilterModel>> call) {
        //定位ID
        String mCityId = null;
        // Same steps as getDynamicNewConditionFilterList: empty groups are dropped and ids parsed
        // to int. Only the request method differs.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Calls getDynamicVideoConditionFilterList with the city id only; no category value is
        // sent.
        parseNext(request().getDynamicVideoConditionFilterList(mCityId))
                .compose(new ObservableTransformer<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                    @Override
                    public ObservableSource<List<TConditionFilterModel>> apply(Observable<TResult<List<ConditionFilterModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                            @Override
                            public List<TConditionFilterModel> apply(TResult<List<ConditionFilterModel>> listTResult) throws Exception {
                                final List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<ConditionFilterModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        ConditionFilterModel mConditionFilterModel = mIterator.next();
                                        // Removes option-less groups in place, before any
                                        // TConditionFilterModel is built.
                                        if (mConditionFilterModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (ConditionFilterModel mConditionFilterModel : listTResult.getData()) {
                                        // Parses group and tag ids to int as in the other filter
                                        // methods. A non-numeric id fails the whole emission.
                                        int id = Integer.parseInt(mConditionFilterModel.getId());
                                        TConditionFilterModel mTConditionFilterModel = TConditionFilterModel.create(id, mConditionFilterModel.getName());
                                        for (ConditionFilterModel.DataModel mDataModel : mConditionFilterModel.getData()) {
                                            int tagId = Integer.parseInt(mDataModel.getId());
                                            mTConditionFilterModel.addTag(TConditionFilterModel.Tag.create(tagId, mDataModel.getName()));
                                        }
                                        mTConditionFilterModelList.add(mTConditionFilterModel);
                                    }
                                }
                                return mTConditionFilterModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<TConditionFilterModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<TConditionFilterModel>>empty(call));
    }

    /**
     * 配置-问答
     */
    public void getDynamicKnowConditionFilterList(DataCall<List<TConditionFilterModel>> call) {
        //定位ID
        String mCityId = null;
        // Question-and-answer filters follow the same flow as the other filter methods, scoped to
        // the cached city id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Calls getDynamicKnowConditionFilterList with the city id and no category.
        parseNext(request().getDynamicKnowConditionFilterList(mCityId))
                .compose(new ObservableTransformer<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                    @Override
                    public ObservableSource<List<TConditionFilterModel>> apply(Observable<TResult<List<ConditionFilterModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                            @Override
                            public List<TConditionFilterModel> apply(TResult<List<ConditionFilterModel>> listTResult) throws Exception {
                                final List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<ConditionFilterModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        ConditionFilterModel mConditionFilterModel = mIterator.next();
                                        // Groups whose data list is empty are removed in place
                                        // before conversion.
                                        if (mConditionFilterModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (ConditionFilterModel mConditionFilterModel : listTResult.getData()) {
                                        // Ids are parsed to int. Empty groups have already been
                                        // removed, so every built model has at least one tag.
                                        int id = Integer.parseInt(mConditionFilterModel.getId());
                                        TConditionFilterModel mTConditionFilterModel = TConditionFilterModel.create(id, mConditionFilterModel.getName());
                                        for (ConditionFilterModel.DataModel mDataModel : mConditionFilterModel.getData()) {
                                            int tagId = Integer.parseInt(mDataModel.getId());
                                            mTConditionFilterModel.addTag(TConditionFilterModel.Tag.create(tagId, mDataModel.getName()));
                                        }
                                        mTConditionFilterModelList.add(mTConditionFilterModel);
                                    }
                                }
                                return mTConditionFilterModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<TConditionFilterModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<TConditionFilterModel>>empty(call));
    }

    /**
     * 配置-心情
     */
    public void getDynamicMoodConditionFilterList(DataCall<List<TConditionFilterModel>> call) {
        //定位ID
        String mCityId = null;
        // Mood filters also start from the cached city id, which stays null without a saved
        // location.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Sends the fixed category "1", the value getDynamicMoodList writes into its parameter
        // map, so filters and list refer to the same category.
        parseNext(request().getDynamicMoodConditionFilterList(mCityId, "1"))
                .compose(new ObservableTransformer<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                    @Override
                    public ObservableSource<List<TConditionFilterModel>> apply(Observable<TResult<List<ConditionFilterModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                            @Override
                            public List<TConditionFilterModel> apply(TResult<List<ConditionFilterModel>> listTResult) throws Exception {
                                final List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<ConditionFilterModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        ConditionFilterModel mConditionFilterModel = mIterator.next();
                                        // Empty groups are removed in place before ids are parsed.
                                        if (mConditionFilterModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (ConditionFilterModel mConditionFilterModel : listTResult.getData()) {
                                        // Group and tag ids are parsed to int. A non-numeric value
                                        // makes the observer receive an error instead of a partial
                                        // list.
                                        int id = Integer.parseInt(mConditionFilterModel.getId());
                                        TConditionFilterModel mTConditionFilterModel = TConditionFilterModel.create(id, mConditionFilterModel.getName());
                                        for (ConditionFilterModel.DataModel mDataModel : mConditionFilterModel.getData()) {
                                            int tagId = Integer.parseInt(mDataModel.getId());
                                            mTConditionFilterModel.addTag(TConditionFilterModel.Tag.create(tagId, mDataModel.getName()));
                                        }
                                        mTConditionFilterModelList.add(mTConditionFilterModel);
                                    }
                                }
                                return mTConditionFilterModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<TConditionFilterModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<TConditionFilterModel>>empty(call));
    }

    /**
     * 配置-故事
     */
    public void getDynamicStoryConditionFilterList(DataCall<List<TConditionFilterModel>> call) {
        //定位ID
        String mCityId = null;
        // Story filters read the cached city id in the same way.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Sends the fixed category "2", matching the value getDynamicStoryList writes into its
        // map.
        parseNext(request().getDynamicStoryConditionFilterList(mCityId, "2"))
                .compose(new ObservableTransformer<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                    @Override
                    public ObservableSource<List<TConditionFilterModel>> apply(Observable<TResult<List<ConditionFilterModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<ConditionFilterModel>>, List<TConditionFilterModel>>() {
                            @Override
                            public List<TConditionFilterModel> apply(TResult<List<ConditionFilterModel>> listTResult) throws Exception {
                                final List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<ConditionFilterModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        ConditionFilterModel mConditionFilterModel = mIterator.next();
                                        // Empty groups are removed in place from the server list.
                                        if (mConditionFilterModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (ConditionFilterModel mConditionFilterModel : listTResult.getData()) {
                                        // Ids are parsed to int; a non-numeric id turns the whole
                                        // emission into an error.
                                        int id = Integer.parseInt(mConditionFilterModel.getId());
                                        TConditionFilterModel mTConditionFilterModel = TConditionFilterModel.create(id, mConditionFilterModel.getName());
                                        for (ConditionFilterModel.DataModel mDataModel : mConditionFilterModel.getData()) {
                                            int tagId = Integer.parseInt(mDataModel.getId());
                                            mTConditionFilterModel.addTag(TConditionFilterModel.Tag.create(tagId, mDataModel.getName()));
                                        }
                                        mTConditionFilterModelList.add(mTConditionFilterModel);
                                    }
                                }
                                return mTConditionFilterModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<TConditionFilterModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<TConditionFilterModel>>empty(call));
    }

    /**
     * 动态社区-动态详情页
     */
    public void getDynamicCommunityDetail(String id, int pid, int limit, DataObserver<DynamicCommunityDetailResult> call) {
        //定位ID
        String mCityId = null;
        // The detail request carries the cached city id, or null without a saved location, between
        // the post id and the paging pair.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go to the request as id, city id, pid, limit.
        parse(request().getDynamicCommunityDetail(id, mCityId, pid, limit), call);
    }

    /**
     * 动态社区-评论列表页
     */
    public void getDynamicCommunityCommentList(String id, int pid, int limit, DataObserver<TResult<List<DynamicCommunityDetailResult.PostListsModel>>> call) {
        // No city id here. Only the post id and the paging pair are sent.
        parse(request().getDynamicCommunityCommentList(id, pid, limit), call);
    }

    /**
     * 动态社区-评论详情
     */
    public void getDynamicCommunityCommentDetail(String communityId, DataObserver<DynamicCommunityCommentDetailResult> call) {
        // Returns DynamicCommunityCommentDetailResult for one comment id.
        parse(request().getDynamicCommunityCommentDetail(communityId), call);
    }

    /**
     * 动态社区-评论回复提交
     */
    public void reqDynamicCommunityCommentCreate(ReqCommunityCommentModel req, DataObserver<Result> call) {
        // Sends the reply model and returns a Result.
        parse(request().reqDynamicCommunityCommentCreate(req), call);
    }

    /**
     * 动态问答-问题详情页
     */
    public void getDynamicKnowDetail(String id, int pid, int limit, DataObserver<DynamicKnowDetailResult> call) {
        //定位ID
        String mCityId = null;
        // Like getDynamicCommunityDetail, this sends the cached city id, which may be null, after
        // the id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go to the request as id, city id, pid, limit.
        parse(request().getDynamicKnowDetail(id, mCityId, pid, limit), call);
    }

    /**
     * 动态问答-获取问题相关问答列表
     */
    public void getDynamicKnowQAndAList(String topicId, int pid, int limit, DataObserver<TResult<List<DynamicKnowDetailResult.TopicListsModel>>> call) {
        // Takes topicId and the paging pair and sends no city id.
        parse(request().getDynamicKnowQAndAList(topicId, pid, limit), call);
    }

    /**
     * 动态心情-点赞
     */
    public void reqDynamicMoodAttent(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Like requests for moods take a ReqProductModel and return a TResult<StateModel>, the
        // shape shared by most like and follow calls below.
        parse(request().reqDynamicMoodAttent(req), call);
    }

    /**
     * 动态故事-点赞
     */
    public void reqDynamicStoryAttent(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Same shape as reqDynamicMoodAttent but calls the story endpoint.
        parse(request().reqDynamicStoryAttent(req), call);
    }

    /**
     * 动态问答-点赞
     */
    public void reqDynamicKnowPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Same ReqProductModel to TResult<StateModel> shape, for questions and answers.
        parse(request().reqDynamicKnowPraise(req), call);
    }

    /**
     * 动态社区-动态心情评论-点赞
     */
    public void reqDynamicMoodCommunityCommentPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Likes a comment on a mood post. Comments on story posts use the separate wrapper below.
        parse(request().reqDynamicMoodCommunityCommentPraise(req), call);
    }

    /**
     * 动态社区-动态故事评论-点赞
     */
    public void reqDynamicStoryCommunityCommentPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Story comment counterpart of reqDynamicMoodCommunityCommentPraise.
        parse(request().reqDynamicStoryCommunityCommentPraise(req), call);
    }

    /**
     * 动态-推荐线路列表
     */
    public void getDynamicRecLineList(Map<String, Object> parames, DataObserver<TResult<List<DynamicRecLineModel>>> call) {
        //定位ID
        String mCityId = null;
        // The cached city id is read here and then written into the caller's map below.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Puts cityId into the caller's map, replacing any cityId already there and storing null
        // when no location is saved. The map must allow put and, for that case, null values
        // (HashMap does).
        parames.put("cityId", mCityId);
        parse(request().getDynamicRecLineList(parames), call);
    }

    /**
     * 线路详情页
     * 产品详情
     */
    public void getProductDetail(String id, DataObserver<ProductDetailModel> call) {
        // Passes the id and returns ProductDetailModel.
        parse(request().getProductDetail(id), call);
    }

    /**
     * 头像、专家召集令
     */
    public void getProductDetailMoreMaster(String id, int pid, int limit, DataObserver<ProductDetailMoreModel> call) {
        // Shares ProductDetailMoreModel with getProductDetailMoreShare, but sends the paging pair
        // as well.
        parse(request().getProductDetailMoreMaster(id, pid, limit), call);
    }

    /**
     * 问答列表
     */
    public void getProductDetailQAndAList(String id, int pid, int limit, DataObserver<TResult<List<ProductDetailQAndAModel>>> call) {
        // Returns one page of ProductDetailQAndAModel.
        parse(request().getProductDetailQAndAList(id, pid, limit), call);
    }

    /**
     * 问答列表-达人评论
     */
    public void getProductDetailCommentList(String id, int pid, int limit, DataObserver<TResult<List<ProductDetailCommentModel>>> call) {
        // Returns one page of ProductDetailCommentModel for the product id.
        parse(request().getProductDetailCommentList(id, pid, limit), call);
    }

    /**
     * 团期价格
     */
    public void getProductDetailGroupPriceList(String id, DataObserver<LinesDetailPriceResult> call) {
        // The reply type LinesDetailPriceResult is not wrapped in TResult. parseNext is used so
        // every entry can be prepared before delivery.
        parseNext(request().getProductDetailGroupPriceList(id))
                .compose(new ObservableTransformer<LinesDetailPriceResult, LinesDetailPriceResult>() {
                    @Override
                    public ObservableSource<LinesDetailPriceResult> apply(@NonNull Observable<LinesDetailPriceResult> upstream) {
                        return upstream.map(new Function<LinesDetailPriceResult, LinesDetailPriceResult>() {
                            @Override
                            public LinesDetailPriceResult apply(LinesDetailPriceResult linesDetailPriceResult) throws Exception {
                                // A null result or null data skips the loop, and the object is
                                // passed on as it came.
                                if (null != linesDetailPriceResult && null != linesDetailPriceResult.getData()) {
                                    for (ProductDetailGroupPriceModel mProductDetailGroupPriceModel : linesDetailPriceResult.getData()) {
                                        // createDateModelList() runs on every price entry in the
                                        // map step, so the observer only receives entries on which
                                        // it has already been called.
                                        mProductDetailGroupPriceModel.createDateModelList();
                                    }
                                }
                                return linesDetailPriceResult;
                            }
                        });
                    }
                })
                .compose(RxCompat.<LinesDetailPriceResult>rxSchedulerHelper())
                .subscribe(call);
    }

    /**
     * 更多分享
     */
    public void getProductDetailMoreShare(String id, DataObserver<ProductDetailMoreModel> call) {
        // Takes only the id and returns the same ProductDetailMoreModel type as
        // getProductDetailMoreMaster.
        parse(request().getProductDetailMoreShare(id), call);
    }

    /**
     * 产品详情-点赞
     */
    public void reqProductAttention(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Follows the ReqProductModel to TResult<StateModel> shape used by the other like calls.
        parse(request().reqProductAttention(req), call);
    }

    /**
     * 问答列表-点赞
     */
    public void reqProductCommentPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Same shape, sent to reqProductCommentPraise.
        parse(request().reqProductCommentPraise(req), call);
    }

    /**
     * 线路详情
     * 线路详情首页信息
     */
    public void getLinesDetailInfo(String lineId, DataObserver<LinesDetailModel> call) {
        // Shares LinesDetailModel with getLinesDetailProduct, but calls getLinesDetailInfo.
        parse(request().getLinesDetailInfo(lineId), call);
    }

    /**
     * 线路产品
     */
    public void getLinesDetailProduct(String lineId, DataObserver<LinesDetailModel> call) {
        // Same result type as getLinesDetailInfo from a different endpoint.
        parse(request().getLinesDetailProduct(lineId), call);
    }

    /**
     * 展示副标签栏
     */
    public void getLinesDetailShowGroup(String lineId, DataObserver<TResult<List<LinesDetailShowGroupModel>>> call) {
        // Returns the tab groups as a TResult-wrapped list.
        parse(request().getLinesDetailShowGroup(lineId), call);
    }

    /**
     * 展示详情-视频/图片
     */
    public void getLinesDetailShow(String lineId, String labelId, String labelType, int pid, int limit, DataObserver<TResult<List<LinesDetailShowModel>>> call) {
        // Forwards lineId, labelId, labelType, pid, limit. All three ids are strings, so an
        // out-of-order call still compiles.
        parse(request().getLinesDetailShow(lineId, labelId, labelType, pid, limit), call);
    }

    /**
     * 晒一晒-视频/图片
     */
    public void getLinesDetailShareShow(String lineId, String labelId, String labelType, int pid, int limit, DataObserver<TResult<List<LinesDetailShowModel>>> call) {
        // Same parameters and result type as getLinesDetailShow, but calls
        // getLinesDetailShareShow.
        parse(request().getLinesDetailShareShow(lineId, labelId, labelType, pid, limit), call);
    }

    /**
     * 展示详情-点赞/晒一晒-点赞
     */
    public void reqPicPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Picture likes; video likes use reqVideoPraise just below.
        parse(request().reqPicPraise(req), call);
    }

    /**
     * 展示详情-点赞/晒一晒-点赞
     */
    public void reqVideoPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Same ReqProductModel shape, sent to the video endpoint.
        parse(request().reqVideoPraise(req), call);
    }

    /**
     * 动态-视频-点赞
     */
    public void reqDynamicVideoPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Likes a video in the dynamic feed; line detail videos use reqVideoPraise.
        parse(request().reqDynamicVideoPraise(req), call);
    }

    /**
     * 动态-图片-点赞
     */
    public void reqDynamicPicPraise(ReqProductModel req, DataObserver<TResult<StateModel>> call) {
        // Likes a picture in the dynamic feed; line detail pictures use reqPicPraise.
        parse(request().reqDynamicPicPraise(req), call);
    }

    /**
     * 评论列表
     */
    public void getLinesDetailComment(String lineId, int pid, int limit, DataObserver<TResult<List<LinesDetailCommentModel>>> call) {
        // Returns one page of LinesDetailCommentModel.
        parse(request().getLinesDetailComment(lineId, pid, limit), call);
    }

    /**
     * 达人评论
     */
    public void getLinesDetailMasterComment(String lineId, int pid, int limit, DataObserver<TResult<List<LinesDetailCommentModel>>> call) {
        // Same result type as getLinesDetailComment from a separate endpoint.
        parse(request().getLinesDetailMasterComment(lineId, pid, limit), call);
    }

    /**
     * 问答
     */
    public void getLinesDetailQAndA(String lineId, int pid, int limit, DataObserver<TResult<List<LinesDetailQAndAModel>>> call) {
        // Returns one page of LinesDetailQAndAModel.
        parse(request().getLinesDetailQAndA(lineId, pid, limit), call);
    }

    /**
     * 视频问答
     */
    public void getLinesDetailQAndAVideoList(String lineId, DataObserver<TResult<List<LinesDetailQAndAVideoModel>>> call) {
        // Takes only lineId; no paging values are sent.
        parse(request().getLinesDetailQAndAVideoList(lineId), call);
    }

    /**
     * 风格搜索列表
     *
     * @param quest 参数
     * @param call  回调
     */
    public void getStyleHomeList(Map<String, Object> quest, DataObserver<TResult<List<SearchResultLinesModel>>> call) {
        //定位ID
        String mCityId = null;
        // Reads the cached city id to place it in the caller's query map.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Overwrites any cityId in quest and may store null, so quest must be a mutable map that
        // accepts null values.
        quest.put("cityId", mCityId);
        parse(request().getStyleHomeList(quest), call);
    }

    /**
     * 从我出发（线路推荐）
     *
     * @param quest 参数
     * @param call  回调
     */
    public void getPublicLinesList(Map<String, Object> quest, DataObserver<TResult<List<SearchResultLinesModel>>> call) {
        //定位ID
        String mCityId = null;
        // Reads the cached city id for the query map in the same way.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Same overwrite of cityId in the caller's map before getPublicLinesList is called.
        quest.put("cityId", mCityId);
        parse(request().getPublicLinesList(quest), call);
    }

    /**
     * 风格测试广告词
     *
     * @param reqModel 参数
     * @param call     回调
     */
    public void getStyleHomeAdsenceList(ReqStyleAdsenceListModel reqModel, DataObserver<TResult<List<AdvertModel>>> call) {
        // Sends the ReqStyleAdsenceListModel and returns AdvertModel items, the same element type
        // as the home carousel.
        parse(request().getStyleHomeAdsenceList(reqModel), call);
    }

    /**
     * 关注的列表
     */
    public void getFollowListByLines(int pid, int limit, DataObserver<TResult<List<FollowLinesModel>>> call) {
        // The four follow lists share the pid and limit paging pair and differ only in endpoint
        // and element type; this one returns lines.
        parse(request().getFollowListByLines(pid, limit), call);
    }

    /**
     * 关注的列表
     */
    public void getFollowListByQAndA(int pid, int limit, DataObserver<TResult<List<FollowQAndAModel>>> call) {
        // Follow list variant that returns FollowQAndAModel items.
        parse(request().getFollowListByQAndA(pid, limit), call);
    }

    /**
     * 关注的列表
     */
    public void getFollowListByMaster(int pid, int limit, DataObserver<TResult<List<FollowMasterModel>>> call) {
        // Follow list variant that returns FollowMasterModel items.
        parse(request().getFollowListByMaster(pid, limit), call);
    }

    /**
     * 关注的列表
     */
    public void getFollowListByExperts(int pid, int limit, DataObserver<TResult<List<FollowExpertsModel>>> call) {
        // Follow list variant that returns FollowExpertsModel items.
        parse(request().getFollowListByExperts(pid, limit), call);
    }

    /*====================================================普通用户==================================*/

    /**
     * 普通用户首页
     * 普通用户头部数据
     */
    public void getUserDetailInfo(String anchorId, DataObserver<UserDetailModel> call) {
        // Besides anchorId, the fixed values 1 and 99 are always sent; this wrapper gives callers
        // no way to change them.
        parse(request().getUserDetailInfo(anchorId, 1, 99), call);
    }

    /**
     * 关注操作
     */
    public void reqUserAttent(ReqUserAttentModel req, DataObserver<praiseModel> call) {
        // Returns a praiseModel, the same type the like wrappers earlier use.
        parse(request().reqUserAttent(req), call);
    }

    /**
     * 关注问题
     */
    public void reqquestion(ReqquestionModel req, DataObserver<Result> call) {
        // The request method is reqattentionquestion, not the wrapper's name.
        parse(request().reqattentionquestion(req), call);
    }

    /**
     * 普通用户视频
     */
    public void getUserDetailVideoList(String anchorId, String videoAnchorId, int pid, int limit,
                                       DataObserver<TResult<List<DetailVideoModel>>> call) {
        // Forwards anchorId, videoAnchorId, pid, limit; both ids are strings.
        parse(request().getUserDetailVideoList(anchorId, videoAnchorId, pid, limit), call);
    }

    /**
     * 普通用户动态
     */
    public void getUserDetailDynamicList(String anchorId, int pid, int limit, DataObserver<TResult<List<DetailDynamicModel>>> call) {
        // Returns one page of DetailDynamicModel, the element type getButlerDetailDynamicList also
        // uses.
        parse(request().getUserDetailDynamicList(anchorId, pid, limit), call);
    }

    /**
     * 普通用户我的粉丝
     */
    public void getUserDetailFansList(String anchorId, int pid, int limit, DataObserver<TResult<List<DetailVideoModel>>> call) {
        // The fans list is typed with DetailVideoModel, the same element type as
        // getUserDetailVideoList.
        parse(request().getUserDetailFansList(anchorId, pid, limit), call);
    }

    /**
     * 普通-主页我的动态Delete
     */
    public void reqUserDetailDynamicDelete(String dynamicId, DataObserver<TResult<StateModel>> call) {
        // Sends only the dynamic id and returns a TResult<StateModel>.
        parse(request().reqUserDetailDynamicDelete(dynamicId), call);
    }

    /*===========================================达人主页=====================================*/

    /**
     * 达人主页
     */
    public void getMasterDetailInfo(String anchorId, DataObserver<MasterDetailModel> call) {
        // Passes anchorId and returns MasterDetailModel.
        parse(request().getMasterDetailInfo(anchorId), call);
    }

    /**
     * 達人關注
     */
    public void reqMasterAttent(ReqMasterAttentModel req, DataObserver<TResult<StateModel>> call) {
        // Sends ReqMasterAttentModel; butler follows use reqButlerAttent with ReqAttentModel.
        parse(request().reqMasterAttent(req), call);
    }

    /**
     * 主页--达人旅迹视频
     */
    public void getMasterDetailVideoList(String anchorId, int pid, int limit, DataObserver<TResult<List<MasterDetailVideoModel>>> call) {
        // Returns one page of MasterDetailVideoModel.
        parse(request().getMasterDetailVideoList(anchorId, pid, limit), call);
    }

    /**
     * 动态-主页-达人动态
     */
    public void getMasterDetailDynamicList(String anchorId, int pid, int limit, DataObserver<TResult<List<MasterDetailDynamicModel>>> call) {
        // Returns one page of MasterDetailDynamicModel.
        parse(request().getMasterDetailDynamicList(anchorId, pid, limit), call);
    }

    /**
     * 达人机构足迹
     */
    public void getMasterDetailFootmarksList(String anchorId, DataObserver<MasterDetailFootprintModel> call) {
        // Takes only anchorId and returns a single MasterDetailFootprintModel, not a list.
        parse(request().getMasterDetailFootmarksList(anchorId), call);
    }

    /*===========================================管家主页=====================================*/

    /**
     * 管家主页主体框架
     * 管家主页头部
     */
    public void getButlerDetailInfo(String anchorId, String expertId, DataObserver<ButlerDetailModel> call) {
        //定位ID
        String mCityId = null;
        // The butler header request starts with the cached city id, which is null without a saved
        // location.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go as city id, anchorId, expertId.
        parse(request().getButlerDetailInfo(mCityId, anchorId, expertId), call);
    }

    /**
     * 管家关注请求
     */
    public void reqButlerAttent(ReqAttentModel req, DataObserver<TResult<StateModel>> call) {
        // Follow request for butlers; it returns TResult<StateModel> like the master follow.
        parse(request().reqButlerAttent(req), call);
    }

    /**
     * 管家主页TAB线路
     */
    public void getButlerDetailLinesList(String expertId, int pid, int limit, DataObserver<TResult<List<ButlerDetailLinesModel>>> call) {
        //定位ID
        String mCityId = null;
        // The butler lines tab is also scoped to the cached city id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go as city id, expertId, pid, limit.
        parse(request().getButlerDetailLinesList(mCityId, expertId, pid, limit), call);
    }

    /**
     * 管家主页-动态TAB
     */
    public void getButlerDetailDynamicList(String expertId, int pid, int limit, DataObserver<TResult<List<DetailDynamicModel>>> call) {
        // No city id here; only expertId and paging are sent.
        parse(request().getButlerDetailDynamicList(expertId, pid, limit), call);
    }

    /**
     * 管家主页-评论TAB
     */
    public void getButlerDetailCommentList(String expertId, int pid, int limit, DataObserver<TResult<List<ButlerDetailCommentModel>>> call) {
        // Returns one page of ButlerDetailCommentModel.
        parse(request().getButlerDetailCommentList(expertId, pid, limit), call);
    }


    /**
     * 按线路获取管家列表
     */
    public void getButlerListByLinesId(ReqButlerModel req, DataObserver<ButlerDetailResultModel> call) {
        // Sends ReqButlerModel and returns ButlerDetailResultModel directly, not a TResult-wrapped
        // list.
        parse(request().getButlerListByLinesId(req), call);
    }

    /**
     * 搜索模板（全部）
     * - 检索搜索（数据源）
     * - 默认热搜（数据源）
     *
     * @param call 回调
     */
    public void getSearchInfo(DataObserver<SearchInfoModel> call) {
        //定位ID
        String mCityId = null;
        // The search template request is scoped to the cached city id, or null.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // parseNext lets the map step below add locally cached history to the server reply before
        // delivery.
        parseNext(request().getSearchInfo(mCityId))
                .compose(new ObservableTransformer<SearchInfoModel, SearchInfoModel>() {
                    @Override
                    public ObservableSource<SearchInfoModel> apply(@NonNull Observable<SearchInfoModel> upstream) {
                        return upstream.map(new Function<SearchInfoModel, SearchInfoModel>() {
                            @Override
                            public SearchInfoModel apply(@NonNull SearchInfoModel searchInfoModel) throws Exception {
                                // The history is read from DataACache each time a reply arrives.
                                // If nothing is cached, the model's history field stays as the
                                // server sent it.
                                SearchHistoryModel mSearchHistoryModel = DataACache.getInstance().getObjectModel(SearchHistoryModel.class);
                                if (null != mSearchHistoryModel) {
                                    searchInfoModel.setSearchHistoryList(mSearchHistoryModel.getSearchKeywordList());
                                }
                                return searchInfoModel;
                            }
                        });
                    }
                })
                .compose(RxCompat.<SearchInfoModel>rxSchedulerHelper())
                .subscribe(call);
    }

    /**
     * 搜索模板（线路）
     * 检索搜索（数据源）
     *
     * @param call 回调
     */
    public void getSearchLinesInfo(DataObserver<SearchLinesInfoModel> call) {
        //定位ID
        String mCityId = null;
        // Reads the cached city id for the lines search template.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Passes only the city id, possibly null, and returns SearchLinesInfoModel without a map
        // step.
        parse(request().getSearchLinesInfo(mCityId), call);
    }

    /**
     * 搜索模板（线路）
     * 检索搜索（数据源）
     * 可选主题
     *
     * @param subjectId 主题id
     * @param keyworld  筛选关键字
     * @param call      回调
     */
    public void getSearchLinesListInfo(String subjectId, String keyworld, DataObserver<List<LinesSortParamsModel>> call) {
        // Short form of the overload below. It sends "0" as secondDestId, so the keyword moves to
        // the last argument position.
        getSearchLinesListInfo(subjectId, "0", keyworld, call);
    }

    /**
     * 目的地筛选查询
     * 检索搜索（数据源）
     *
     * @param subjectId    主题id
     * @param keyworld     筛选关键字
     * @param secondDestId 筛选目的地id
     * @param call         回调
     */
    public void getSearchLinesListInfo(String subjectId, String secondDestId, String keyworld, DataObserver<List<LinesSortParamsModel>> call) {
        //定位ID
        String mCityId = null;
        // The wrapper takes subjectId, secondDestId, keyworld, but the request receives subjectId,
        // city id, secondDestId, keyworld. The cached city id is inserted second.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        parseNext(request().getSearchLinesListInfo(subjectId, mCityId, secondDestId, keyworld))
                .compose(new ObservableTransformer<TResult<List<SearchParameInfoModel>>, List<LinesSortParamsModel>>() {
                    @Override
                    public ObservableSource<List<LinesSortParamsModel>> apply(@NonNull Observable<TResult<List<SearchParameInfoModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<SearchParameInfoModel>>, List<LinesSortParamsModel>>() {
                            @Override
                            public List<LinesSortParamsModel> apply(@NonNull TResult<List<SearchParameInfoModel>> listTResult) throws Exception {
                                List<LinesSortParamsModel> mLinesSortParamsModelList = new ArrayList<>();
                                // A null envelope or null data gives an empty list rather than an
                                // error.
                                if (null != listTResult && null != listTResult.getData()) {
                                    //去除无效筛选
                                    for (Iterator<SearchParameInfoModel> mIterator = listTResult.getData().iterator(); mIterator.hasNext(); ) {
                                        SearchParameInfoModel mSearchParameInfoModel = mIterator.next();
                                        // Parameter groups with no options are removed in place
                                        // before conversion.
                                        if (mSearchParameInfoModel.getData().isEmpty()) {
                                            mIterator.remove();
                                        }
                                    }
                                    for (SearchParameInfoModel mSearchParameInfoModel : listTResult.getData()) {
                                        // Unlike the dynamic filter methods, ids stay strings
                                        // here, so no parsing can fail.
                                        LinesSortParamsModel mLinesSortParamsModel = new LinesSortParamsModel(mSearchParameInfoModel.getId(), mSearchParameInfoModel.getName());
                                        for (SearchParameInfoModel.DataModel mDataModel : mSearchParameInfoModel.getData()) {
                                            // Each option becomes a Parame. Example: group "s"
                                            // with options "a" and "b" gives one
                                            // LinesSortParamsModel holding two Parame entries.
                                            LinesSortParamsModel.Parame mParame = LinesSortParamsModel.Parame.create(mDataModel.getId(), mDataModel.getName());
                                            mLinesSortParamsModel.addParame(mParame);
                                        }
                                        mLinesSortParamsModelList.add(mLinesSortParamsModel);
                                    }
                                }
                                return mLinesSortParamsModelList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<LinesSortParamsModel>>rxSchedulerHelper())
                .subscribe(call);
    }


    /**
     * 默认热搜（数据源）
     *
     * @param keywork 模糊搜索
     * @param call    请求回调
     */
    public void reqSearchAllByKeywork(String keywork, DataObserver<SearchResultAllModel> call) {
        //定位ID
        String mCityId = null;
        // The default search is scoped to the cached city id, which may be null.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go as city id then keyword, the reverse of the order in the wrapper's own
        // parameter list.
        parse(request().reqSearchAllByKeywork(mCityId, keywork), call);
    }

    /**
     * 搜索旅迹推荐
     */
    public void reqSearchTripByKeywork(String keywork, int pid, int limit, String cityId, DataObserver<TResult<List<SearchResultTripVideoModel>>> call) {
        // Here the caller supplies cityId directly; the cached location is not read.
        parse(request().reqSearchTripByKeywork(keywork, pid, limit, cityId), call);
    }

    /**
     * 搜索线路
     */
    public void reqSearchLinesByKeywork(Map<String, Object> quest, DataObserver<TResult<List<SearchResultLinesModel>>> call) {
        //定位ID
        String mCityId = null;
        // Reads the cached city id for the caller's query map.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Replaces any cityId in quest and may store null; quest must be mutable.
        quest.put("cityId", mCityId);
        parse(request().reqSearchLinesByKeywork(quest), call);
    }

    /**
     * 线路
     */
    public void getLineList(Map<String, Object> parames, DataObserver<TResult<List<LineModel>>> call) {
        //定位ID
        String mCityId = null;
        // The line list is also scoped to the cached city id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Same cityId overwrite in the caller's map as the other map-taking wrappers.
        parames.put("cityId", mCityId);
        parse(request().getLineList(parames), call);
    }

    /**
     * 搜索达人
     */
    public void reqSearchMasterByKeywork(String keywork, int pid, int limit, DataObserver<TResult<List<SearchResultMasterModel>>> call) {
        // Takes keyword and paging only; no city id.
        parse(request().reqSearchMasterByKeywork(keywork, pid, limit), call);
    }

    /**
     * 搜索达人管家
     */
    public void reqSearchButlerByKeywork(String keywork, int pid, int limit, DataObserver<TResult<List<SearchResultButlerModel>>> call) {
        //定位ID
        String mCityId = null;
        // Butler search, unlike master search above, is scoped to the cached city id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go as keyword, city id, pid, limit.
        parse(request().reqSearchButlerByKeywork(keywork, mCityId, pid, limit), call);
    }

    /**
     * 搜索问答
     */
    public void reqSearchQAndAByKeywork(String keywork, int pid, int limit, DataObserver<TResult<List<SearchResultQAndAModel>>> call) {
        // The fixed string "1" always sits between keyword and paging; callers cannot change it.
        parse(request().reqSearchQAndAByKeywork(keywork, "1", pid, limit), call);
    }

    /**
     * 消息公告消息列表-活动消息
     */
    public void getUserMessageNoticeForActivity(int pid, int limit, DataObserver<TResult<List<UserMessageModel>>> call) {
        // The activity notice lists below share pid, limit and UserMessageModel. This one calls
        // getUserMessageNoticeForActivity.
        parse(request().getUserMessageNoticeForActivity(pid, limit), call);
    }

    /**
     * 消息公告消息列表-活动消息
     */
    public void getUserMessageNoticeForActivityNew(int pid, int limit, DataObserver<TResult<List<UserMessageModel>>> call) {
        // Same parameters and result as the previous wrapper, but calls
        // getUserMessageNoticeForActivityNew.
        parse(request().getUserMessageNoticeForActivityNew(pid, limit), call);
    }

    /**
     * 消息公告消息列表-系统消息
     */
    public void getUserMessageNoticeForSystem(int pid, int limit, DataObserver<TResult<List<UserMessageModel>>> call) {
        // System notice list, same shape as the activity lists.
        parse(request().getUserMessageNoticeForSystem(pid, limit), call);
    }

    /**
     * 消息公告消息列表-动态消息
     */
    public void getUserMessageNoticeForDynamic(int pid, int limit, DataObserver<TResult<List<UserMessageModel>>> call) {
        // Dynamic notice list, same shape again.
        parse(request().getUserMessageNoticeForDynamic(pid, limit), call);
    }

    /**
     * 上车-筛选
     */
    public void getDestinatSeniorList(DataObserver<TResult<List<DestinatSeniorModel>>> call) {
        // Takes no arguments and returns the top-level DestinatSeniorModel list.
        parse(request().getDestinatSeniorList(), call);
    }

    /**
     * 上车-筛选-二级
     */
    public void getDestinatSecondaryList(String destCfgId, String startplaceId
            , DataObserver<TResult<List<DestinatSecondaryModel>>> call) {
        // Second level of that filter, keyed by destCfgId and startplaceId.
        parse(request().getDestinatSecondaryList(destCfgId, startplaceId), call);
    }

    /**
     * 线路详情页-筛选
     */
    public void getLineDestinatSeniorList(DataObserver<TResult<List<DestinatSeniorModel>>> call) {
        // Line detail counterpart of getDestinatSeniorList, from a separate endpoint.
        parse(request().getLineDestinatSeniorList(), call);
    }

    /**
     * 线路详情页-筛选-二级
     */
    public void getLineDestinatSecondaryList(String secondDestId
            , DataObserver<TResult<List<DestinatSecondaryModel>>> call) {
        //定位ID
        String mCityId = null;
        // Unlike getDestinatSecondaryList, this second level reads the cached city id.
        final LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        if (null != mLocationModel) {
            mCityId = mLocationModel.getCityId();
        }
        // Arguments go as city id then secondDestId.
        parse(request().getLineDestinatSecondaryList(mCityId, secondDestId), call);
    }

    /**
     * 群组入群验证
     *
     * @param lineId   线路ID
     * @param roomId   群组ID
     * @param callback 回调
     */
    public void reqCheckGroupPower(String lineId, String roomId, DataObserver<Result> callback) {
        // Returns a Result for the lineId and roomId pair.
        parse(request().reqCheckGroupPower(lineId, roomId), callback);
    }

    /**
     * 统计管家
     */
    public void reqSignMasterCount(ReqHXMasterModel req) {
        // Fire-and-forget: the reply goes to DataObserver.empty(), so the caller gets no result.
        parse(request().reqSignMasterCount(req), DataObserver.<Result>empty());
    }

    /**
     * 获取好友列表
     */
    public void findUserInfoByHXId(String hxId, DataObserver<TResult<List<HXUserInfoModel>>> call) {
        // Wraps the single id in a one-element list, so the comma join below produces just that
        // id.
        findUserInfoByHXIds(Collections.singletonList(hxId), call);
    }

    /**
     * 用户信息-获取好友列表
     * 批量获取好友列表
     */
    public void findUserInfoByHXIds(List<String> hxIds, DataObserver<TResult<List<HXUserInfoModel>>> call) {
        // The server takes one comma-separated string, so the ids are joined here.
        final StringBuilder mBuilder = new StringBuilder();
        for (String mId : hxIds) {
            mBuilder.append(mId).append(",");
        }
        // Drops the trailing comma: ["u1","u2"] builds u1,u2, and lastIndexOf gives 5, leaving
        // u1,u2. An empty list gives lastIndexOf -1, and substring throws
        // StringIndexOutOfBoundsException before any request.
        final String mIdsString = mBuilder.substring(0, mBuilder.lastIndexOf(","));
        parse(request().findUserInfoByHXIds(mIdsString), call);
    }

    /**
     * 用户信息-获取好友列表
     * 批量获取好友列表并保存到通讯录
     */
    public void saveUserInfoByHXIds(List<String> hxIds) {
        // Passes null as the callback, so contacts are saved and nothing is reported back.
        saveUserInfoByHXIds(hxIds, null);
    }

    /**
     * 用户信息-获取好友列表
     * 批量获取好友列表并保存到通讯录
     */
    public void saveUserInfoByHXIds(List<String> hxIds, DataCall<List<HXUser>> call) {
        // Joins the ids the same way as findUserInfoByHXIds, with the same rule: at least one id
        // is needed or substring throws in the caller's thread.
        final StringBuilder mBuilder = new StringBuilder();
        for (String mId : hxIds) {
            mBuilder.append(mId).append(",");
        }
        // The trailing comma is cut with substring, as in findUserInfoByHXIds.
        final String mIdsString = mBuilder.substring(0, mBuilder.lastIndexOf(","));
        // The same lookup endpoint as findUserInfoByHXIds, but the reply is turned into HXUser
        // objects and saved before delivery.
        parseNext(request().findUserInfoByHXIds(mIdsString))
                .compose(new ObservableTransformer<TResult<List<HXUserInfoModel>>, List<HXUser>>() {
                    @Override
                    public ObservableSource<List<HXUser>> apply(Observable<TResult<List<HXUserInfoModel>>> upstream) {
                        return upstream.map(new Function<TResult<List<HXUserInfoModel>>, List<HXUser>>() {
                            @Override
                            public List<HXUser> apply(TResult<List<HXUserInfoModel>> listTResult) throws Exception {
                                List<HXUser> mHXUserList = new ArrayList<>();
                                // Only a non-empty reply is converted and saved. A null or empty
                                // reply delivers an empty list and leaves IMManager untouched.
                                if (null != listTResult && null != listTResult.getData() && listTResult.getData().size() > 0) {
                                    for (HXUserInfoModel mHXUserInfoModel : listTResult.getData()) {
                                        // Each HXUser is keyed by hxId and gets avatar, mobile,
                                        // nickname and online status copied from the reply.
                                        HXUser mHXUser = new HXUser.Builder(mHXUserInfoModel.getHxId())
                                                .setAvatar(mHXUserInfoModel.getPhoto())
                                                .setMobile(mHXUserInfoModel.getMobile())
                                                .setNickname(mHXUserInfoModel.getNickname())
                                                .setOnLineStatus(mHXUserInfoModel.getOnLineStatus())
                                                .build();
                                        mHXUserList.add(mHXUser);
                                    }
                                    //保存到通讯录
                                    IMManager.getInstance().saveContactList(mHXUserList);
                                }
                                return mHXUserList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<HXUser>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<HXUser>>empty(call));
    }

    /**
     * 保存管家消息数量到数据库
     */
    public void saveMasterMessageNotice(ReqHXMessageNotice req, DataObserver<Result> call) {
        // Sends ReqHXMessageNotice and returns a Result; saveGroupMessageNotice below takes the
        // same model.
        parse(request().saveMasterMessageNotice(req), call);
    }

    /**
     * 保存群组信息到数据库
     */
    public void saveGroupMessageNotice(ReqHXMessageNotice req, DataObserver<Result> call) {
        // Same model type as saveMasterMessageNotice but calls saveGroupMessageNotice.
        parse(request().saveGroupMessageNotice(req), call);
    }

    /**
     * 根据环信ID获取用户信息
     */
    public void findTargetUserInfoByHXId(String hxId, DataObserver<TResult<LinesGroupPartnerModel>> call) {
        // Returns one LinesGroupPartnerModel wrapped in TResult, the element type the member lists
        // below deliver.
        parse(request().findTargetUserInfoByHXId(hxId), call);
    }

    /**
     * 加入旅游团
     */
    public void reqLinesGroupJoin(String lineId, DataObserver<TResult<LinesGroupModel>> call) {
        // Takes only lineId; the group comes back as TResult<LinesGroupModel>.
        parse(request().reqLinesGroupJoin(lineId), call);
    }

    /**
     * 获取线路群信息
     */
    public void reqLinesGroupInfo(String lineId, String roomId, DataObserver<LinesGroupResult> call) {
        // Needs both lineId and roomId and returns LinesGroupResult directly.
        parse(request().reqLinesGroupInfo(lineId, roomId), call);
    }

    /**
     * 团期筛选
     */
    public void getLinesGroupDateList(String lineId, DataObserver<TResult<List<LinesGroupDateModel>>> call) {
        // Returns the date options for the member filter in getLinesGroupMemberList.
        parse(request().getLinesGroupDateList(lineId), call);
    }

    /**
     * 群组成员
     */
    public void getLinesGroupMemberList(String lineId, String day, int page, int limit, DataCall<List<LinesGroupPartnerModel>> call) {
        // Members are filtered by day here. The reply is flattened into one list, so the DataCall
        // never sees the grouping.
        parseNext(request().getLinesGroupMemberList(lineId, day, page, limit))
                .compose(new ObservableTransformer<LinesGroupAllMemberResult, List<LinesGroupPartnerModel>>() {
                    @Override
                    public ObservableSource<List<LinesGroupPartnerModel>> apply(Observable<LinesGroupAllMemberResult> upstream) {
                        return upstream.map(new Function<LinesGroupAllMemberResult, List<LinesGroupPartnerModel>>() {
                            @Override
                            public List<LinesGroupPartnerModel> apply(LinesGroupAllMemberResult linesGroupAllMemberResult) throws Exception {
                                final List<LinesGroupPartnerModel> mLinearPartnerList = new ArrayList<>();
                                // Experts are added first, then getData(), so experts head the
                                // list the callback receives.
                                mLinearPartnerList.addAll(linesGroupAllMemberResult.getExpertData());
                                mLinearPartnerList.addAll(linesGroupAllMemberResult.getData());
                                return mLinearPartnerList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<LinesGroupPartnerModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<LinesGroupPartnerModel>>empty(call));
    }

    /**
     * 全部成员
     */
    public void getLinesGroupAllMemberList(String lineId, int page, int limit, DataCall<List<LinesGroupPartnerModel>> call) {
        // No day filter. The same flattening is used, but the second part comes from
        // getPartnerData().
        parseNext(request().getLinesGroupAllMemberList(lineId, page, limit))
                .compose(new ObservableTransformer<LinesGroupAllMemberResult, List<LinesGroupPartnerModel>>() {
                    @Override
                    public ObservableSource<List<LinesGroupPartnerModel>> apply(Observable<LinesGroupAllMemberResult> upstream) {
                        return upstream.map(new Function<LinesGroupAllMemberResult, List<LinesGroupPartnerModel>>() {
                            @Override
                            public List<LinesGroupPartnerModel> apply(LinesGroupAllMemberResult linesGroupAllMemberResult) throws Exception {
                                final List<LinesGroupPartnerModel> mLinearPartnerList = new ArrayList<>();
                                // Experts first, then partners. Example: 2 experts and 5 partners
                                // give a 7-item list with the experts at positions 0 and 1.
                                mLinearPartnerList.addAll(linesGroupAllMemberResult.getExpertData());
                                mLinearPartnerList.addAll(linesGroupAllMemberResult.getPartnerData());
                                return mLinearPartnerList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<LinesGroupPartnerModel>>rxSchedulerHelper())
                .subscribe(DataObserver.<List<LinesGroupPartnerModel>>empty(call));
    }

    /**
     * 退出旅游团
     *
     * @param lineId 线路ID
     * @param call   回调
     */
    public void reqLinesGroupLogout(String lineId, DataObserver<TResult<StateModel>> call) {
        // Sends only lineId and returns TResult<StateModel>.
        parse(request().reqLinesGroupLogout(lineId), call);
    }

}
