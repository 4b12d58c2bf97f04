/*
 * Bean for one comment record: ids, content, a comma-separated picture string, two time strings, a
 * praise count, author fields and a praise state. getPictureList splits the picture string into a
 * new list on every call. The praise state is stored as an int but exposed as a boolean. anchorId,
 * userType and addtime1 have getters but no setters.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailCommentModel implements LRModel {

    private String cid;
    private String content;
    private String pictures;
    private String addtime;
    private String addtime1;
    private String praiseNum;
    private String userId;
    private String litpic;
    private String nickname;
    private int isPraise;
    private String anchorId;
    private String userType;

    public String getAnchorId() {
        return anchorId;
    }

    public String getUserType() {
        return userType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictures() {
        return pictures;
    }

    /**
     * Builds a new modifiable list on every call. A null or "" value gives an empty list, and
     * "a.jpg,b.jpg" gives two entries. String.split drops trailing empty pieces, so "a,b," also
     * gives two entries, but "a,,b" keeps an empty middle entry.
     */
    public List<String> getPictureList() {
        List<String> mStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(this.pictures)) {
            String[] mStringArr = this.pictures.split(",");
            mStrings.addAll(Arrays.asList(mStringArr));
        }
        return mStrings;

    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getAddtime() {
        return addtime;
    }
    public String getAddtime1() {
        return addtime1;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Only 1 counts as praised; any other stored value, including the default 0, reads false.
     */
    public boolean isPraise() {
        return isPraise == 1;
    }

    /**
     * Stores 1 or 0, so a read-then-write round trip turns any other stored value into 0.
     */
    public void setPraise(boolean praise) {
        isPraise = praise ? 1 : 0;
    }


}
