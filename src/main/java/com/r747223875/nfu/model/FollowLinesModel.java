/*
 * Record of a followed line whose two formatting getters build display text. getSatisfyscore turns
 * the score into a percent string. getSetOutCity builds a departure label from startplace or,
 * failing that, startcity. The other fields are plain strings with getters, and most have setters.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class FollowLinesModel implements LRModel{

    private String lineId;
    private String commentCount;
    private String price;
    private String lineTitle;
    private String mainPic;
    private String lineName;
    private String showNum;
    private String followNum;
    private String startcity;
    private String startplace;
    private String satisfyscore;

    public String getSatisfyscore() {
        // Empty gives "0%"; otherwise every % is stripped and one is appended, so both "95" and
        // "95%" become "95%".
        return TextUtils.isEmpty(satisfyscore)?"0%":String.format("%s%%",satisfyscore.replace("%",""));
    }
    public String getSetOutCity() {
        // Writes the fallback into the field, so after this call getStartplace also returns
        // startcity whenever startplace was empty.
        startplace = TextUtils.isEmpty(startplace)?startcity:startplace;
        // Both places empty gives "全国出发"; otherwise every "出发" and "市" is removed before "出发" is
        // appended once, so "杭州市" becomes "杭州出发".
        return lineType == 0 ? TextUtils.isEmpty(startplace)?"全国出发":String.format("%s出发", startplace.replace("出发","").replace("市","")) : TextUtils.isEmpty(startplace)?"全国出发":String.format("%s出发", startplace.replace("出发","").replace("市",""));
    }
    private int lineType;
    public String getLineId() {
        return lineId;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getStartplace() {
        return startplace;
    }

    public String getStartcity() {
        return startcity;
    }
}
