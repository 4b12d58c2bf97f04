/*
 * Record of a followed expert in which every field, counts included, is a String kept as given, so
 * numeric use needs parsing. Some fields have setters, while anchor_id, expertId, expertDestName
 * and userType are read-only.
 */
package com.r747223875.nfu.model;

public class FollowExpertsModel implements LRModel {

    private String anchor_id;
    private String expertId;
    private String lineCount;
    private String peopleCount;
    private String smallPhoto;
    private String expertDestName;
    private String attentionCount;
    private String nickName;
    /**
     * Has no setter; it is only read back through getUserType as raw text.
     */
    private String userType;

    /**
     * Reads the anchor_id field; the getter name drops the underscore and uses a lower-case id.
     */
    public String getAnchorid() {
        return anchor_id;

    }

    public String getUserType() {
        return userType;
    }

    public String getExpertDestName() {
        return expertDestName;
    }

    public String getExpertId() {
        return expertId;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getLineCount() {
        return lineCount;
    }

    public void setLineCount(String lineCount) {
        this.lineCount = lineCount;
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

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }
}
