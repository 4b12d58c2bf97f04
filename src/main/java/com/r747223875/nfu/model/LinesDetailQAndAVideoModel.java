/*
 * Plain holder for one video's title, cover, URL, ids, duration, category, destination name and
 * view count. All are strings that their getters return unchanged; nothing is computed or
 * defaulted.
 */
package com.r747223875.nfu.model;

public class LinesDetailQAndAVideoModel implements LRModel {
    private String cateName;
    private String cover;
    private String destName;
    private String duration;
    private String url;
    private String videoId;
    private String videoShow;
    private String videoTitle;
    private String viewCount;

    public String getCateName() {
        return cateName;
    }

    public String getCover() {
        return cover;
    }

    public String getDestName() {
        return destName;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoShow() {
        return videoShow;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getViewCount() {
        return viewCount;
    }
}
