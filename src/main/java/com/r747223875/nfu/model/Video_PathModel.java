/*
 * Holds the path, URL, cover and id of a video plus an Android BitmapDrawable cover. The string
 * fields start as empty strings rather than null, so their getters never return null until a
 * setter passes one.
 */
package com.r747223875.nfu.model;

import android.graphics.drawable.BitmapDrawable;

import com.r747223875.nfu.api.model.Result;

public class Video_PathModel extends Result {
    private String Path1 = "";
    private String videOurl = "";
    private String cover = "";
    /**
     * The only field with no initial value, so getLocalCover returns null until setLocalCover
     * runs.
     */
    private BitmapDrawable LocalCover;
    private String videID ="";

    public String getPath1() {
        return Path1;
    }

    public void setPath1(String path1) {
        Path1 = path1;
    }

    public String getVideOurl() {
        return videOurl;
    }

    public void setVideOurl(String videOurl) {
        this.videOurl = videOurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public BitmapDrawable getLocalCover() {
        return LocalCover;
    }

    public void setLocalCover(BitmapDrawable localCover) {
        LocalCover = localCover;
    }

    public String getVideID() {
        return videID;
    }

    public void setVideID(String videID) {
        this.videID = videID;
    }
}
