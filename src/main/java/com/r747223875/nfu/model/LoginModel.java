/*
 * Login response that extends Result. It carries the session token, the user and chat ids, the
 * user type, the mobile number, the photo, the nickname and the identity of the signed-in user.
 * Only photo and nickname have setters, so those two can change in place. getAnchorId never
 * returns null, and isButlerType reads userType.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class LoginModel extends Result implements LRModel {
    private String token;
    private String userId;
    /**
     * Defaults to "", and getAnchorId also maps null to "", so an unset field and a null field
     * look the same to callers.
     */
    private String anchorId = "";
    private String userType;
    private String hxId;
    private String mobile;
    private String photo;
    private String nickname;
    private String identity;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getHxId() {
        return hxId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Callers can append or compare the result without checking for null.
     */
    public String getAnchorId() {
        return anchorId == null ? "" : anchorId;
    }

    /**
     * Returns userType raw, with null kept as null. isButlerType is the only place that interprets
     * it.
     */
    public String getMyUserType() {
        return userType;
    }

    /**
     * userType 2 and 3 are butlers (管家); 1 is a master (达人), anything else a plain user.
     */
    public boolean isButlerType() {
        // Puts the constants first, so a null userType returns false instead of throwing. For
        // example, "2" gives true and "1" gives false.
        return "2".equals(userType) || "3".equals(userType);
    }
}
