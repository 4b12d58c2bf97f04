/*
 * One group member that can arrive in either of two field layouts, so most getters pick between
 * paired fields: photo or smallPhoto, nickname or nickName, talk or recommendation, expertId or
 * memberId. In each pair the first field wins unless it is null or empty. The expertId test also
 * decides getPartnerType, so the chosen id and the type always agree.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class LinesGroupPartnerModel implements LRModel {
    private String rc_id;
    private String expertId;
    private String anchorId;
    private String memberId;
    private String photo;
    private String nickname;
    private String talk;
    private String smallPhoto;
    private String nickName;
    private String mobile;
    private String recommendation;
    private int    userType;

    public int getUserType() {
        return userType;
    }

    public String getHXId() {
        return rc_id;
    }

    public String getUserId() {
        // expertId wins when non-empty, otherwise memberId. Example: expertId "12" gives "12" here
        // and 1 from getPartnerType.
        return TextUtils.isEmpty(expertId) ? memberId : expertId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getPhoto() {
        return TextUtils.isEmpty(photo) ? smallPhoto : photo;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? nickName : nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTalk() {
        return TextUtils.isEmpty(talk) ? recommendation : talk;
    }

    public int getPartnerType() {
        return TextUtils.isEmpty(expertId) ? 0 : 1;
    }
}
