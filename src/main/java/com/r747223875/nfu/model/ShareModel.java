/*
 * Holds the title, link, image and description of a share, and builds share request parameters
 * through the nested Parame. A Parame is a string-keyed map filled by chained setters, each of
 * which ends in setOtherParame, so a later call with the same key overwrites an earlier one. Its
 * constructor seeds cityId from the cached current location and token from the cache, so
 * DataACache must be ready before createParame is called. setPlatform maps a ShareSDK platform
 * name onto one of four channel codes.
 */
package com.r747223875.nfu.model;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.share.OneShareParams;

import java.util.HashMap;
import java.util.Map;

public class ShareModel implements LRModel {

    /**
     * The negative codes do not overlap the positive page types 1 to 12 below.
     */
    public static final int TYPE_CUSTOM = -1;// 内容
    public static final int TYPE_IMAGE = -2;// 图片

    public static final int TYPE_USER_DETAIL = 1;//用户个人详情
    public static final int TYPE_MASTER_DETAIL = 2;//达人个人详情
    public static final int TYPE_BUTLER_DETAIL = 3;//管家个人详情
    public static final int TYPE_MOOD = 4;//心情心情
    public static final int TYPE_STORY = 5;//游记
    public static final int TYPE_KNOW = 6;//分享知道
    public static final int TYPE_DYNAMIC_DETAIL = 7;//分享动态
    public static final int TYPE_LINE_VIDEO = 8;//分享线路视频
    public static final int TYPE_DYNAMIC_VIDEO = 9;//动态视频
    public static final int TYPE_TRIP_VIDEO = 10;//风俗视频
    public static final int TYPE_QANDA_VIDEO = 11;//视频问答
    public static final int TYPE_LINE_DETAIL = 12;//线路详情

    /**
     * Stored under the "channel" key by setShareChannel.
     */
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_WECHAT_MOMENT = 2;
    public static final int CHANNEL_QQ = 3;
    public static final int CHANNEL_QQ_ZONE = 4;

    private String title;
    private String link;
    private String img;
    private String desc;

    public static Parame createParame() {
        return new Parame();
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public static class Parame {
        /**
         * Each Parame owns its own HashMap, created per instance.
         */
        private Map<String, Object> mParames = new HashMap<>();

        Parame() {
            LocationModel mLocationModel = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
            // With no current location, cityId is stored with a null value rather than left out of
            // the map.
            setCityId(mLocationModel != null ? mLocationModel.getCityId() : null).setOtherParame("token", DataACache.getInstance().getTokenString());
        }

        public Parame setId(String mId) {
            return setOtherParame("Id", mId);
        }

        public Parame setCityId(String mId) {
            return setOtherParame("cityId", mId);
        }

        public Parame setPlatform(String mName) {
            // A name matching none of the four platforms, including null, leaves any channel set
            // earlier unchanged.
            if (QQ.NAME.equals(mName)) {
                setShareChannel(CHANNEL_QQ);
            } else if (QZone.NAME.equals(mName)) {
                setShareChannel(CHANNEL_QQ_ZONE);
            } else if (Wechat.NAME.equals(mName)) {
                setShareChannel(CHANNEL_WECHAT);
            } else if (WechatMoments.NAME.equals(mName)) {
                setShareChannel(CHANNEL_WECHAT_MOMENT);
            }
            return this;
        }

        public Parame setShareType(int type) {
            return setOtherParame("type", type);
        }

        public Parame setShareChannel(int channel) {
            return setOtherParame("channel", channel);
        }

        public Parame setShareParam(String mParam) {
            return setOtherParame("param", mParam);
        }

        public Parame setLineId(String mId) {
            return setOtherParame("lineId", mId);
        }

        public Parame setSharePage(String mPage) {
            return setOtherParame("page", mPage);
        }

        public Parame setShareImageUrl(String url) {
            return setOtherParame("imageUrl", url);
        }

        public Parame setOneShareParams(OneShareParams params) {
            return setOtherParame("OneShareParams", params);
        }

        public Parame setOtherParame(String key, Object value) {
            map().put(key, value);
            return this;
        }

        public int getShareType(){
            // Unboxes the stored value, so setShareType must have been called first. Otherwise the
            // null value makes this throw NullPointerException.
            return (int)map().get("type");
        }
        public String getShareImageUrl(){
            // Null if setShareImageUrl was never called.
            return (String) map().get("imageUrl");
        }
        public OneShareParams getOneShareParams(){
            return (OneShareParams)map().get("OneShareParams");
        }

        /**
         * Returns the live map, not a copy, so changes made through it show up in the getters.
         */
        public Map<String, Object> map() {
            return mParames;
        }
    }

}
