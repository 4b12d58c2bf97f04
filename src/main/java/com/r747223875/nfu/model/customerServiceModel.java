/*
 * Holds an hxId plus nickname and photo strings with only getters. It does not extend Result, so
 * it is not a reply on its own.
 */
package com.r747223875.nfu.model;

public class customerServiceModel implements LRModel {
    private String hxId;
    private String nickname;
    private String photo;

    public String getHxId() {
        return hxId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
