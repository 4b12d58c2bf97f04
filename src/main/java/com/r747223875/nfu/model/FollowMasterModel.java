/*
 * Describes one followed master: mid, user id, user type, nickname, photo, talk text and three
 * counters for dynamics, attention and videos. Every value is a read-only string, and userType has
 * no helper that interprets it, so callers compare the raw text.
 */
package com.r747223875.nfu.model;

public class FollowMasterModel implements LRModel {
    private String mid;
    private String userId;
    private String userType;
    private String nickname;
    private String photo;
    private String talk;
    private String dynamicCount;
    private String attentionCount;
    private String videoCount;

    public String getMid() {
        return mid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTalk() {
        return talk;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getVideoCount() {
        return videoCount;
    }
}
