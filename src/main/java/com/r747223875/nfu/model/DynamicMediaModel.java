/*
 * Summarises one media item of a dynamic list as strings: an id, cover, duration, title, position
 * name and three counters (views, comments, praise). All are read-only, and the counters must be
 * parsed by callers before use as numbers.
 */
package com.r747223875.nfu.model;

public class DynamicMediaModel implements LRModel {
    private String dynamicsId;
    private String cover;
    private String videoTime;
    private String title;
    private String positionName;
    private String views;
    private String comments;
    private String praise;

    public String getDynamicsId() {
        return dynamicsId;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getTitle() {
        return title;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getViews() {
        return views;
    }

    public String getComments() {
        return comments;
    }

    public String getPraise() {
        return praise;
    }
}
