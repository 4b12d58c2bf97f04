/*
 * One item of a line's show list. It holds ids for a dynamic, video, trip and line, the author's
 * nickname and photo, counters, media fields and a praise flag. Most fields are read-only. Setters
 * for dynamicsId, lineId, lineName, title, praiseNum and the praise flag let a caller change an
 * item in place. getImgArrString turns the comma-joined imgArr into a new list on every call, so
 * editing the list never changes the model.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinesDetailShowModel implements LRModel {
    private String id;
    private int type;
    private String dynamicsId;
    private String videoId;
    private String tripId;
    private String lineId;
    private String lineName;
    private String title;
    private String nickname;
    private String photo;
    private String comment;
    private String view;
    private String praiseNum;
    /**
     * Stored as an int. isPraise() and setPraise convert between it and a boolean, using 1 for
     * praised.
     */
    private int isPraise;
    private String cover;
    private String coverW;
    private String duration;
    private String destinationName;
    private String videoUrl;
    /**
     * Starts as the empty string, so getVideoShow returns "" instead of null unless something
     * replaces it. videoUrl has no such default.
     */
    private String videoShow = "";
    private String imgArr;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(String dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getComment() {
        return comment;
    }

    public String getView() {
        return view;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverW() {
        return coverW;
    }

    public String getDuration() {
        return duration;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoShow() {
        return videoShow;
    }

    public String getImgArr() {
        return imgArr;
    }

    /**
     * Only 1 counts as praised.
     */
    public boolean isPraise() {
        return isPraise == 1;
    }

    /**
     * Writes 1 for true and 0 for false, so isPraise() reads back the same boolean. praiseNum is
     * not touched here; a caller who changes the praise state must update the count with
     * setPraiseNum.
     */
    public void setPraise(boolean praise) {
        isPraise = praise ? 1 : 0;
    }

    /**
     * The pictures of a picture show, sent as one comma-separated string.
     */
    public List<String> getImgArrString() {
        // A new modifiable ArrayList is built on each call.
        List<String> mStrings = new ArrayList<>();
        // isEmpty covers both null and "". Either one yields an empty list rather than a list
        // holding one empty string.
        if (!TextUtils.isEmpty(imgArr)) {
            // split drops trailing empty parts but keeps inner ones and any spaces. For example,
            // "a.jpg,,b.jpg," gives [a.jpg, "", b.jpg].
            mStrings.addAll(Arrays.asList(imgArr.split(",")));
        }
        return mStrings;
    }
}
