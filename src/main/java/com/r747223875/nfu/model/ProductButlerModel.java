/*
 * Bean for one expert entry: string counts, names, a photo, a boolean selection flag and a list of
 * destination names. Two methods build display text. getExpertDestNameString returns the first
 * non-empty value of recommendation or talk, and otherwise falls back to a joined name list.
 * getRecommendation returns recommendation or talk. getHXUserName derives a second identifier from
 * expertId.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.List;

public class ProductButlerModel implements LRModel {
    private String anchorId;
    private String smallPhoto;
    private String nickName;
    private String peopleCount;
    private String talk;
    private String expertDest;
    private String dynamicCount;
    private String videoCount;
    private String lineCount;
    private String attentionCount;
    private String expertId;
    /**
     * Starts false; accessed through getChoice and setChoice despite the capitalised name.
     */
    private boolean Choice = false;
    private String recommendation;
    private List<String> expertDestName;
    /**
     * Has a getter but no setter, so only reflection-based mapping can fill it.
     */
    private String vitality;

    public String getVitality() {
        return vitality;
    }

    public boolean getChoice() {
        return Choice;
    }

    public void setChoice(boolean choice) {
        Choice = choice;
    }

    /**
     * Prefixes expertId with "e"; for example, "12" gives "e12". A null expertId gives "enull",
     * because string concatenation writes null as that text.
     */
    public String getHXUserName(){
        return "e"+expertId;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getExpertDest() {
        return expertDest;
    }

    public void setExpertDest(String expertDest) {
        this.expertDest = expertDest;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getLineCount() {
        return lineCount;
    }

    public void setLineCount(String lineCount) {
        this.lineCount = lineCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    /**
     * Joins the names only when recommendation and talk are both null or empty. In that case
     * expertDestName must be non-null, because the loop reads it directly. Names "A" and "B" build
     * "A、B、", which is cut at the last "、" and prefixed to give "擅于 : A、B". An empty list yields
     * "".
     */
    public String getExpertDestNameString() {
        if (!TextUtils.isEmpty(this.recommendation)){
            return this.recommendation;
        }
        if (!TextUtils.isEmpty(this.talk)) {
            return this.talk;
        }
        StringBuilder mBuilder = new StringBuilder();
        for (String name : this.expertDestName) {
            mBuilder.append(name).append("、");
        }
        return mBuilder.length() > 0 ? "擅于 : " + mBuilder.substring(0, mBuilder.lastIndexOf("、")) : "";
    }

    /**
     * Unlike getExpertDestNameString, this returns talk even when talk is null or empty, so the
     * result can be null.
     */
    public String getRecommendation() {
        return TextUtils.isEmpty(this.recommendation)?this.talk:this.recommendation;
    }

    public List<String> getExpertDestName() {
        return expertDestName;
    }

    public void setExpertDestName(List<String> expertDestName) {
        this.expertDestName = expertDestName;
    }
}
