/*
 * Holds a posted item like DynamicModel, but with setters, a String type and an itemViewType set
 * only by the constructor. Several getters shape stored values. getPraise substitutes "0" for an
 * empty count, and getImages splits the comma-joined images string. The line helpers turn
 * moreLineInfos into ids, a list of #-wrapped names, or one joined string. Praise status is stored
 * as an int but set and read as a boolean through setPraiseStatus and isPraiseStatus.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicNewModel implements LRModel {
    private int itemViewType;

    /**
     * itemViewType has no setter, so the value given here stays for the object's life; the
     * no-argument constructor leaves it 0.
     */
    public DynamicNewModel(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public DynamicNewModel() {
    }

    public String getMid() {
        return mid;
    }

    /**
     * Returns userId, the same value as getUserId; no separate anchor field exists.
     */
    public String getAnchorId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverH() {
        return coverH;
    }

    public String getCoverW() {
        return coverW;
    }

    public String getVideoShow() {
        return videoShow;
    }

    /**
     * Line entry inside moreLineInfos; getLineIds reads its id through the getter, while the name
     * helpers read lineName directly.
     */
    public static class MoreLineInfoModel implements LRModel{
        private String lineId;
        private String lineName;
        private String linePrice;
        private String mainPic;
        private String showNum;
        private String commentCount;

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getShowNum() {
            return showNum;
        }

        public String getCommentCount() {
            return commentCount;
        }
    }

    private String dynamicsId;
    /**
     * Kept as a String here, unlike the int type of DynamicModel, so comparisons against it must
     * use text, not int values.
     */
    private String type;

    /**
     * 视频封面
     */
    private String cover;

    /**
     * 视频路径
     */
    private String videoUrl;

    private String addTime;
    private String comments;
    private String position;
    private String positionName;
    private String praise;
    private String title;
    private String views;

    private String mid;
    private String userId;
    private String userName;
    private String userPhoto;
    private String userAge;

    private String lineId;
    private String lineName;

    private String addTime1;

    private  String videoId;
    private  String coverH;
    private  String coverW;
    private  String duration;
    private  String videoShow;
    private int userType;
    /**
     * Stored as 1 or 0 by setPraiseStatus; any other value that reaches the field reads as false
     * in isPraiseStatus.
     */
    private int praiseStatus;
    /**
     * Has no setter or getter of its own and is read only by the three line helpers. Each handles
     * null: getLineIds returns null, and the other two return empty results.
     */
    private List<MoreLineInfoModel> moreLineInfos;

    /**
     * image 1,image 2
     */
    private String images;

    public String getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(String dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * A null or empty count reads as "0", so this getter never returns null or empty, while
     * setPraise stores whatever it is given.
     */
    public String getPraise() {
        return TextUtils.isEmpty(praise)?"0":praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    /**
     * Same splitting as DynamicModel.getImages: a new list per call, empty for null or empty
     * input, with trailing empty pieces dropped by String.split.
     */
    public List<String> getImages() {
        List<String> mStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            String[] mStringArr = images.split(",");
            mStrings.addAll(Arrays.asList(mStringArr));
        }
        return mStrings;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public boolean isPraiseStatus() {
        return praiseStatus == 1;
    }

    /**
     * Maps true to 1 and false to 0, matching the == 1 test in isPraiseStatus.
     */
    public void setPraiseStatus(boolean praise) {
        this.praiseStatus = praise ? 1 : 0;
    }


    public String getAddTime1() {
        return addTime1;
    }

    public void setAddTime1(String addTime1) {
        this.addTime1 = addTime1;
    }

    /**
     * Returns null, not an empty array, when moreLineInfos is null; an empty list gives a
     * zero-length array. Order matches the list, and a line with no id leaves a null slot.
     */
    public String[] getLineIds() {
        String[] mStrings = null;
        if (null != moreLineInfos) {
            mStrings = new String[moreLineInfos.size()];
            for (int index = 0; index < mStrings.length; index++) {
                MoreLineInfoModel mMoreLineInfoModel = moreLineInfos.get(index);
                mStrings[index] = mMoreLineInfoModel.getLineId();
            }
        }
        return mStrings;
    }

    /**
     * One entry per line, each name wrapped in # marks: names Sea and Hill give [#Sea#, #Hill#]. A
     * null list gives an empty list.
     */
    public List<String> getLinesStringArray() {
        List<String> mStringList = new ArrayList<>();
        if (null != moreLineInfos) {
            for (MoreLineInfoModel mMoreLineInfoModel : moreLineInfos) {
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append("#").append(mMoreLineInfoModel.lineName).append("#");
                mStringList.add(mBuilder.toString());
            }

        }
        return mStringList;
    }

    /**
     * Concatenates the same #-wrapped names with no separator: Sea and Hill give "#Sea##Hill#". A
     * null or empty list gives an empty string.
     */
    public String getLinesString() {
        StringBuilder mBuilder = new StringBuilder();
        if (null != moreLineInfos) {
            for (MoreLineInfoModel mMoreLineInfoModel : moreLineInfos) {
                mBuilder.append("#").append(mMoreLineInfoModel.lineName).append("#");
            }

        }
        return mBuilder.toString();
    }
}
