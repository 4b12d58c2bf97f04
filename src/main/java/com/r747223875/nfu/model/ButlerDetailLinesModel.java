/*
 * Holds one line entry, mostly as String fields with plain getters and setters. Two getters derive
 * their result instead of returning a field: getSetOutCity falls back from startplace to
 * startcity, and getSatisfyscore normalises the score so it ends in exactly one percent sign. Some
 * fields, such as startplace, satisfyscore and interaction, have no setter in this class.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class ButlerDetailLinesModel implements LRModel {
    private String lineId;
    private String lineTitle;
    private String lineName;
    private String mainPic;
    private String price;
    private String showNum;
    private String followNum;
    private String satisfyscore;
    private String startcity;
    private String startplace;
    private String commentCount;
    private String interaction;

    private int lineType;

    public String getInteraction() {
        return interaction;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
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

    /**
     * When startplace is null or empty it is overwritten with startcity, so the fallback sticks
     * and later calls return it directly; if startcity is also empty, that null or empty value is
     * what comes back.
     */
    public String getSetOutCity() {
        if (TextUtils.isEmpty(startplace)) {
            startplace = startcity;
        }
        return startplace;
    }

    /**
     * Removes every "%" and then appends one, so "95" and "95%" both give "95%". A null or empty
     * score gives "0%".
     */
    public String getSatisfyscore() {
        return TextUtils.isEmpty(satisfyscore)?"0%":String.format("%s%%", satisfyscore.replace("%", ""));
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getStartcity() {
        return startcity;
    }

    public void setStartcity(String startcity) {
        this.startcity = startcity;
    }

}
