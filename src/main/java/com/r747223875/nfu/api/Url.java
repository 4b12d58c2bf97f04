/*
 * Collects the relative request paths the client uses for its server endpoints, one String
 * constant per endpoint, grouped under Chinese labels by screen or feature. Every field of an
 * interface is implicitly public, static and final, and each value here is a compile-time
 * constant. Classes that read these constants therefore compile the text in directly and must be
 * rebuilt after a path changes. The values hold no scheme or host. Several constants share one
 * value, most paths start without a slash while a few start with one, and some end with a slash.
 */
package com.r747223875.nfu.api;

/**
 * The interface declares no methods, so implementing it adds no obligations and only brings the
 * constants into scope unqualified; referring to them as Url.NAME works just as well.
 */
public interface Url {

    //主题（分类）
    String URL_HOME_THEME = "subjects/home";
    //广告
    String URL_HOME_ADVERT = "subjects/indexFirstRoll";
    // 社区定制分类
    String URL_CUSTOMED_STYLE_LIST = "subjects/";
    // 社区定制-提交
    String URL_CUSTOMED_STYLE_SUBMIT = "subjects/favorite";

    // 目的地二级列表
    String URL_DESTINAT_SECONDARY = "trips/lower/dest";
    // 目的地二级-线路列表
    String URL_DESTINAT_SECONDARY_LINE = "cities/getThirdLevelDestinations";
    // 目的地三级列表   类型 【type】  主题 1  社区 2   目的地三级
    String URL_DESTINAT_SENIOR = "trips/nav/dest";
    // 目的地三级-线路列表
    String URL_DESTINAT_SENIOR_LINE = "cities/getSecLevelDestinations";
    //目的地选择
    String URL_DESTINAT_CITY_LIST = "cities/destinations";

    //出发城市选择
    String URL_SETOUT_CITY_LIST = "cities/startplace";

    //目的地搜索
    String URL_SEARCH_INFO_LINES = "search/lines";
    /**
     * The search group below has no per-line labels, and the names do not always match the paths:
     * URL_SEARCH_BUTLER points at search/experts and URL_SEARCH_MASTER at search/darens, so choose
     * by path rather than by name.
     */
    String URL_SEARCH_INFO_LINES_LIST = "search/lineTools";
    String URL_SEARCH_INFO = "search/tools";
    String URL_SEARCH_ALL = "search/top3";
    /**
     * This holds the same search/lines text as URL_SEARCH_INFO_LINES, but the two are separate
     * constants, so editing one leaves the other unchanged.
     */
    String URL_SEARCH_LINES = "search/lines";
    String URL_SEARCH_BUTLER = "search/experts";
    String URL_SEARCH_MASTER = "search/darens";
    String URL_SEARCH_KNOW = "search/topics";
    String URL_SEARCH_TRIP = "search/tripVideo";
    /**
     * The name is in lower case, unlike its neighbours in this group, but the value is a plain
     * relative path like theirs.
     */
    String URL_searchtrips = "search/trips";
    /**
     * This sits in the search group but points under cities/, beside the start-place list path
     * cities/startplace.
     */
    String URL_SEARCH_CITY_ID = "cities/startplaceSearch";

    // 风格-首页列表
    String URL_STYLE_HOME_LIST = "subjects/searchLine";
    // 风格-顶部广告
    String URL_STYLE_HOME_ADSENCE = "Adsence/theme";
    // 风格-公开线路列表
    String URL_STYLE_PUBLIC_LINES_LIST = "search/pubLines";
    // 动态-视频
    String URL_DYNAMIC_VIDEO_LIST = "video/dynamic";
    // 动态-动态
    String URL_DYNAMIC_NEW_LIST = "dynamic/";
    // 动态-附近的人
    String URL_DYNAMIC_REC_LINE_LIST = "lines/socialRec";
    // 动态-社区-我的关注故事
    String URL_DYNAMIC_STORY_ATTENT = "attention/story";
    // 动态-社区故事-点赞
    String URL_DYNAMIC_STORY_COMMUNITY_COMMENT_PRAISE = "praise/storyPost";
    // 动态-社区-我的关注情绪
    String URL_DYNAMIC_MOOD_ATTENT = "attention/theme";
    // 动态-社区情绪-点赞
    String URL_DYNAMIC_MOOD_COMMUNITY_COMMENT_PRAISE = "praise/themePost";
    // 动态-社区-故事
    String URL_DYNAMIC_STORY_LIST = "community/";
    // 动态-社区情绪
    String URL_DYNAMIC_MOOD_LIST = "community/";
    // 动态-社区评论-创建
    String URL_DYNAMIC_COMMUNITY_COMMENT_CREATE = "community/";
    // 动态-社区评论-明细
    String URL_DYNAMIC_COMMUNITY_COMMENT_DETAIL = "community/detail";
    // 动态-社区评论-列表
    String URL_DYNAMIC_COMMUNITY_COMMENT_LIST = "community/postList";
    // 动态-社区-视频
    String URL_DYNAMIC_MEDIA_LIST = "dynamic/allVideo";
    // 动态-社区评论-明细
    String URL_DYNAMIC_COMMUNITY_DETAIL = "community/desc";
    // 动态- -知识
    String URL_DYNAMIC_KNOW_LIST = "topic/";
    // 动态-知识知识说列表
    String URL_DYNAMIC_KNOW_QANDA_LIST = "topic/questionList";
    // 动态-我关注的问答
    String URL_FOLLOW_QANDA = "attention/topicList";
    // 动态-关注-我的关注
    String URL_FOLLOW_LINES = "attention/lineList";
    // 动态-关注-我的关注的专家
    String URL_FOLLOW_EXPERTS = "attention/experts";
    // 动态-关注-我的关注的达人
    String URL_FOLLOW_MASTER = "attention/darenList";

    // 产品详情-相关线路
    String URL_PRODUCT_DETAIL = "lines/routine";
    // 产品-分享-更多-达人
    String URL_PRODUCT_DETAIL_MORE_MASTER = "lines/tripVideo";
    // 产品-分享-更多-分析
    String URL_PRODUCT_DETAIL_MORE_SHARE = "lines/share";
    // 产品详情-点赞
    String URL_PRODUCT_DETAIL_PRAISE = "praise/linecomment";
    // 产品详情-关注
    String URL_PRODUCT_ATTENT = "attention/line";
    // 产品详情-团期列表
    String URL_PRODUCT_DETAIL_GROUP_PRICE_LIST = "lines/schedule";
    // 产品详情-留言列表
    String URL_PRODUCT_DETAIL_COMMENT_LIST = "lines/comment";
    // 产品详情-我问列表
    String URL_PRODUCT_DETAIL_QANDA_LIST = "lines/question";
    // 达人
    // 达人-详情
    String URL_MASTER_DETAIL = "darens/darenInfo";
    // 达人-动态
    String URL_MASTER_DYNAMIC_LIST = "darens/darenDynamics";
    // 达人-关注
    String URL_MASTER_ATTENT = "attention/daren";
    // 达人-视频列表
    String URL_MASTER_VIDEO_LIST = "trips/daren/trip";
    // 达人-视频列表-头部列表-过去足迹
    String URL_MASTER_FOOTMARKS_LIST = "darens/footmarks";
    // 线路 - 详情 - 留言
    String URL_LINES_DETAIL_COMMENT = "lines/comment";

    //线路详情
    String URL_LINES_DETAIL_PRODUCT = "lines/detail";
    // 产品详情- 线路包含酒店星级图片列表
    String URL_LINES_DETAIL_PIC_PRAISE = "praise/pic";
    // 产品详情- 创建动态后的图片列表
    String URL_LINES_DETAIL_DYNAMIC_PIC_PRAISE = "praise/picDynamic";
    // 产品详情- 创建动态后的视频列表
    String URL_LINES_DETAIL_DYNAMIC_VIDEO_PRAISE = "praise/videoDynamic";
    // 产品详情-点赞
    String URL_LINES_DETAIL_VIDEO_PRAISE = "praise/video";
    // 产品详情-达人留言
    String URL_LINES_DETAIL_MASTER_COMMENT = "lines/daren/comment";
    // 产品详情-基础信息
    String URL_LINES_DETAIL_INFO = "lines/detail/one";
    // 产品详情-我有疑问列表
    String URL_LINES_DETAIL_QANDA = "lines/question";
    // 产品详情-智旅拍专用-我有疑问列表
    String URL_LINES_DETAIL_QANDA_VIDEO = "lines/question/video";
    // 产品详情 - 其他人分享线路
    String URL_LINES_DETAIL_SHARE_SHOW = "/lines/share/dynamics";
    // 产品详情 - 你们正在走的线路
    String URL_LINES_DETAIL_SHOW_GROUP = "/lines/group/dynamics";
    // 产品详情 - 他们正在体验这条线路
    String URL_LINES_DETAIL_SHOW = "lines/lineDynamics";
    //找管家
    //列表
    String URL_BUTLER_LIST = "experts/lineDetail";
    //详情
    String URL_BUTLER_DETAIL = "experts/expertData";
    //详情-管家们正在走的线路
    String URL_BUTLER_LINES_LIST = "lines/expert";
    //详情-管家们已服务过的线路
    String URL_BUTLER_DYNAMIC_LIST = "dynamic/";
    //详情-管家相关动态
    String URL_BUTLER_TA_LIST = "darens/darenInfo";
    //详情-管家点评
    String URL_BUTLER_COMMENT_LIST = "comment/expert";
    //关注
    String URL_BUTLER_ATTENT = "attention/expert";

    //订单
    //订单列表
    String URL_ORDER_LIST = "order/list";

    //登录
    String URL_LOGIN = "user/login";
    //登录-验证码
    String URL_USER_CODE_LOGIN = "user/codeLogin";
    /**
     * This is a separate constant from URL_USER_CODE_LOGIN, and the two paths differ only by the
     * trailing 2, so each use must pick one explicitly.
     */
    String URL_USER_CODE_LOGIN2 = "user/codeLogin2";
    //登录-更新设备号
    String URL_MARK_DEVICE_ID = "user/updateDeviceId";
    //退出登录
    String URL_USER_LOGOUT = "user/logout";
    //修改定位城市id
    String URL_UPDATE_LOCATION = "user/updateCity";
    //意见反馈
    String URL_USER_FEEDBACK = "user/feedback";
    //消息通知
    //系统通知
    String URL_MESSAGE_NOTICE_SYSTEM = "user/sysnotify";
    //活动通知
    String URL_MESSAGE_NOTICE_ACTIVITY = "user/activemsg";
    /**
     * This points under activemsg/ instead of user/, so it is a different endpoint from
     * URL_MESSAGE_NOTICE_ACTIVITY, not an alias for it.
     */
    String URL_MESSAGE_NOTICE_ACTIVITY_NEW = "activemsg/msg";
    //动态消息通知
    String URL_MESSAGE_NOTICE_DYNAMIC = "user/dynamicsmsg";
    //分享
    String URL_SHARE = "Share/appShare";
    //环信需要
    //环信-管家信息
    String URL_HX_MASTER_NOTICE = "chat/saveChatInfo";
    //环信-管家总数
    String URL_HX_MASTER_COUNT = "chat/consultexpert";
    //环信-用户信息接口
    String URL_HX_USER_INFO = "chat/hxInfo";
    /**
     * This holds the same chat/hxInfo text as URL_HX_USER_INFO; changing either one on its own
     * makes the two diverge.
     */
    String URL_HX_CONVERT_INFO = "chat/hxInfo";
    //环信-管家提示语
    String URL_HX_GROUP_NOTICE = "partner/addMessage";
    //环信-线路群列表
    String URL_HX_LINES_GROUP_MEMBER_LIST = "partner/getLinePartnerDay";
    /**
     * This differs from URL_HX_LINES_GROUP_MEMBER_LIST only by the missing Day suffix on the
     * path's last segment.
     */
    String URL_HX_LINES_GROUP_MEMBER_ALL_LIST = "partner/getLinePartner";
    //环信-退出群
    String URL_HX_LINES_GROUP_LOGOUT = "partner/signOutPartner";
    //环信-加入/创建群
    String URL_HX_LINES_GROUP_JOIN = "partner/createChatRoom";
    //环信-检测当前用户是否有权限退群/加群
    String URL_HX_CHECK_GROUP_POWER = "partner/isAddPartner";
    //环信-个人信息
    String URL_HX_TARGET_USER_INFO = "partner/getUserInfo";
    //环信-线路发团信息
    String URL_HX_LINES_GROUP_PRICE_LIST = "partner/lineDay";
    //环信-线路群信息
    String URL_HX_LINES_GROUP_INFO = "partner/seeLinePartner";

    //--------------------
    //我的------------------------
    //旅拍
    String URL_TRIP_HOME = "trips/home";
    /**
     * This path and the next one sit under trips/trip/, one level deeper than URL_TRIP_HOME.
     */
    String URL_TRIP_HEADER_DATA = "trips/trip/home";
    String URL_TRIP_LIST_DATA = "trips/trip/data";
    //用户
    String URL_USER_UPDATE_PASSWORD = "user/updatepassword";
    /**
     * This is grouped with the user paths but points under attention/, like the other follow paths
     * in the interface.
     */
    String URL_USER_ATTENT = "attention/user";
    String URL_USER_DETAIL = "user/homeinfo";
    String URL_USER_DETAIL_FANS_LIST = "user/userfans";
    String URL_USER_DETAIL_VIDEO_LIST = "user/videos";
    String URL_USER_DETAIL_DYNAMIC_LIST = "user/posts";
    //我的
    //我的-动态删除
    String URL_USER_DETAIL_DYNAMIC_DELETE = "dynamic/delete";

    /**
     * From here on, each constant carries its label as a trailing comment instead of a line above
     * it, and the names mostly follow the path text after URL_.
     */
    String URL_register = "user/register";//用户注册
    String URL_userinfo = "user/userinfo";//查询用户信息
    String URL_updateuserinfo = "user/updateuserinfo";//修改用户信息
    String URL_resetpassword = "user/resetpassword";//忘记密码
    String URL_usersetPassword = "user/setPassword";//第三方登录后 设置密码
    String URL_usergoPlace = "user/goPlace";//用户去过的城市
    String URL_usercustomerService = "user/customerService";//客服信息
    String URL_user = "traver/user";//查询指定用户旅行信息
    /**
     * This upload path and the next three end with a slash, so any text joined after them lands as
     * a further path segment rather than extending the last one.
     */
    String URL_filevideo = "file/video/";//文件上传
    String URL_filepicture = "file/picture/";//文件上传
    String URL_filepictures = "file/pictures/";//文件上传
    String URL_filegetSdkOssToken = "file/getSdkOssToken/";//获取OSS上传凭证
    String URL_userhxUser = "user/hxUser";//个人信息接口
    String URL_userupdateUserCityInfo = "user/updateUserCityInfo";//修改用户常驻地城市
    String URL_codephone = "code/phone";//手机验证码
    /**
     * This third-party login path and the next two start with a slash, unlike most other paths in
     * the interface, so keep that form in mind when comparing or joining them.
     */
    String URL_authorizationCheck = "/user/authorizationCheck";//第三方登录验证接口
    String URL_authorizationBind = "/user/authorizationBind";//第三方登录绑定
    String URL_authorizationBindReg = "/user/authorizationBindReg";//第三方登录绑定并注册

    // 关注问题
    String URL_attention_question = "attention/question";

    //获取服务器当前时间
    String URL_gettime = "code/gettime";
    //字符加密
    String URL_phoneMd5 = "code/phoneMd5";
    //app版本更新
    String URL_versionupdate = "version/update";
    //线路关联出行人
    String URL_nescorrelation = "lines/correlation";
    //全屏视频播放接口
    String URL_linesfullScreen = "lines/fullScreen";

    //帖子
    String URL_topic = "topic/";
    //话题详情
    String URL_topicdetail = "topic/detail";//话题详情
    /**
     * The topic paths that follow all sit under topic/, the same prefix that URL_topic holds on
     * its own with a trailing slash.
     */
    String URL_topicanswer = "topic/answer";//问题回答
    String URL_topiclineAbout = "topic/lineAbout";//话题相关线路
    String URL_topicanswerList = "topic/answerList";//话题回答列表
    /**
     * This is nested one level below topic/answer; the two are distinct endpoints despite the
     * shared prefix.
     */
    String URL_topicanswerinvite = "topic/answer/invite";//邀请回答

    //动态
    String URL_communityanswerList = "community/answerList";//问题详情
    String URL_communitypostAnswer = "community/postAnswer";//发布问题回答
    //视频
    String URL_videodetail = "video/detail";//视频详情

    //（智派）专家接口
    String URL_expertsinvite = "experts/invite";//专家邀请接口
    /**
     * This holds the same experts/lineDetail text as URL_BUTLER_LIST, kept as an independent
     * constant.
     */
    String URL_expertslineDetail = "experts/lineDetail";//线路专家列表
    //专家订单接口
    String URL_addOrderExpert = "order/addOrderExpert";//购买专家服务
    //线路
    String URL_linesvideoline = "lines/video/line";//线路相关旅拍接口
    //评论
    String URL_comment = "comment/";//评论列表
    /**
     * This is the dynamics variant of the comment list. URL_comment ends in a bare slash, while
     * this one names a full segment, dynamic.
     */
    String URL_commentdynamic = "comment/dynamic";//评论列表动态专用
    //点赞
    String URL_praisevideo = "praise/video";//视频评论点赞接口
    /**
     * This stands apart from URL_praisevideo and the other praise/ paths, each being its own
     * endpoint under the shared praise/ prefix.
     */
    String URL_praisetopicpostcomment = "praise/topicpostcomment";//话题评论点赞接口
    /**
     * The label matches the wording for URL_linesvideoline, related trip videos for a line, but
     * this path lives under trips/ rather than lines/.
     */
    String URL_tripslineTrip = "trips/lineTrip";//线路相关旅拍
    //旅拍详情
    String URL_tripsdetail = "trips/detail";//旅拍详情
    //旅拍点赞接口
    String URL_praisetrip = "praise/trip";
    //旅拍评论点赞
    String URL_commenttrip = "comment/trip";
    //旅拍视频评论接口
    String URL_commentvideo = "comment/video";
    //视频评论点赞接口
    String URL_commentvideoDynamic = "praise/videoDynamic";
    //旅拍视频评论接口
    String URL_tripsvideoComment = "trips/videoComment";
    //旅拍视频详情
    String URL_tripsvideoDetail = "trips/videoDetail";
    //修改达人旅拍
    String URL_traveredit = "traver/edit";
    //删除达人旅拍
    String URL_traverdeltraver = "traver/del/traver";
    //添加达人旅拍
    String URL_traveradd = "traver/add";
    //主动添加旅拍浏览量
    String URL_addView = "traver/addView";
    //修改旅拍浏览量
    String URL_editView = "traver/editView";
    //优惠券查询
    String URL_couponuserLineCoupon = "coupon/userLineCoupon";//某用户订单的优惠券情况
    String URL_couponuserCoupon = "coupon/userCoupon";//领取用户优惠券
    String URL_couponisRC = "coupon/isRC";//查询用户是否存在优惠券未领取
    String URL_linescoupon = "lines/coupon";//线路下的优惠券列表
    String URL_subjectsviewCoupon = "subjects/viewCoupon";//查看多个优惠券是否有满减优惠
    /**
     * Both this constant and URL_couponuserCoupon carry receive-coupon labels, but they point at
     * different paths, lines/receiveCoupon and coupon/userCoupon.
     */
    String URL_linesreceiveCoupon = "lines/receiveCoupon";//领取优惠券
    String URL_subjectsisShow = "subjects/isShow";//查看是否显示领取优惠券的按钮
    //动态导航
    String URL_dynamiclabels = "dynamic/labels";//动态导航
    //发布图片动态
    String URL_dynamicpicture = "dynamic/picture";//发布图片动态
    //图片动态详情
    String URL_dynamicpictureDetail = "dynamic/pictureDetail";//图片动态详情
    //发布视频动态
    String URL_dynamicvideo = "dynamic/video";//发布视频动态
    //视频动态详情
    String URL_dynamicvideoDetail = "dynamic/videoDetail";//视频动态详情
    //话题搜索筛选反馈topicTools
    String URL_DYNAMIC_KNOW_CONDITION_FILTER_LIST = "search/topicTools";
    //动态搜索筛选反馈dynamictTools
    String URL_DYNAMIC_NEW_CONDITION_FILTER_LIST = "search/dynamictTools";
    //社区搜索筛选反馈communityTools
    String URL_DYNAMIC_STORY_CONDITION_FILTER_LIST = "search/communityTools";
    /**
     * This holds the same search/communityTools text as URL_DYNAMIC_STORY_CONDITION_FILTER_LIST,
     * so story and mood filters request one path unless one of the constants is changed.
     */
    String URL_DYNAMIC_MOOD_CONDITION_FILTER_LIST = "search/communityTools";
    //视频分类搜索筛选反馈videoTools
    String URL_DYNAMIC_VIDEO_CONDITION_FILTER_LIST = "search/videoTools";
    //话题详情接口
    String URL_DYNAMIC_KNOW_DETAIL = "topic/catDetail";
    //话题-知识详情-点赞
    String URL_DYNAMIC_KNOW_PRAISE = "praise/topic";
    //旅拍下单接口
    String URL_addOrderTraver = "traver/addOrderTraver";
    //下单接口
    String URL_orderadd = "order/add";
    //订单详情
    String URL_orderdetail = "order/detail";//订单详情
    //订单列表
    String URL_orderlsit = "order/list";//订单列表
    // 取消订单
    String URL_ordercancelOrder = "order/cancelOrder";//取消订单
    // 申请退款
    String URL_applyRefund = "order/applyRefund";//申请退款
    // 退款详情
    String URL_refundView = "order/refundView";//退款详情
    // 取消退款
    String URL_ordercancelRefund = "order/cancelRefund";//取消退款
    //订单支付
    String URL_orderdopay = "order/dopay";//订单支付
    //预约列表
    String URL_orderexpert = "order/expert";//预约列表
    //添加预约
    String URL_orderreserve = "order/reserve";//添加预约
    //距您最近的智派
    String URL_ordersearchExpert = "order/searchExpert";
}
