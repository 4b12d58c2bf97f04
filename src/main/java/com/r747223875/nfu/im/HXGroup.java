/*
 * Mutable chat-group model. The id is fixed in the constructor, while nickname, avatar and
 * description are set through setters that return the same instance so calls can be chained.
 */
package com.r747223875.nfu.im;

import android.text.TextUtils;

import com.r747223875.nfu.model.LRModel;

public class HXGroup implements LRModel{
    private String groupId;
    private String nickName;
    private String avatar;
    private String descript;

    public HXGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public HXGroup setNickName(String nickName) {
        this.nickName = nickName;return this;
    }


    public HXGroup setDescript(String descript) {
        this.descript = descript;return this;
    }


    public String getDescript() {
        return descript;
    }

    public String getAvatar() {
        return avatar;
    }

    public HXGroup setAvatar(String avatar) {
        this.avatar = avatar;
        return this;

    }

    /**
     * True when the id, avatar or nickname is null or empty. The description is never checked, so
     * a group without one can still be valid.
     */
    public boolean invalid()
    {
        return TextUtils.isEmpty(getGroupId()) || TextUtils.isEmpty(getAvatar()) ||
                TextUtils.isEmpty(getNickName());
    }
}
