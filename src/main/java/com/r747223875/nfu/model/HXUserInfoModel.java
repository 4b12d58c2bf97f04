/*
 * Holds a chat user's hxId, photo, mobile, nickname and online status as read-only strings.
 * onLineStatus is not mapped to a boolean here.
 */
package com.r747223875.nfu.model;

public class HXUserInfoModel implements LRModel {
    private String hxId;
    private String photo;
    private String mobile;
    private String nickname;
    private String onLineStatus;

    public String getHxId() {
        return hxId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }
}
