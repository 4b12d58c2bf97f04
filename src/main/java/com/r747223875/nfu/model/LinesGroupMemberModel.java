/*
 * Plain holder of one group member's ids, nickname, photo, mobile and talk text, each returned
 * unchanged by its getter with no defaults.
 */
package com.r747223875.nfu.model;

public class LinesGroupMemberModel implements LRModel {
    private String anchorId;
    private String partnerId;
    private String nickname;

    private String photo;
    private String mobile;
    private String talk;

    public String getAnchorId() {
        return anchorId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getMobile() {
        return mobile;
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
}
