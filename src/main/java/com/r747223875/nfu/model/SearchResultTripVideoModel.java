/*
 * One video search hit. All eight fields, counts and duration included, are strings with only
 * getters, so a missing key leaves null and any numeric formatting or comparison is up to the
 * caller.
 */
package com.r747223875.nfu.model;

public class SearchResultTripVideoModel implements LRModel {
    private String tripVideoId;
    private String cover;
    private String title;
    private String destName;
    private String viewCount;
    private String praiseCount;
    private String cateName;
    private String duration;

    public String getTripVideoId() {
        return tripVideoId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDestName() {
        return destName;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCateName() {
        return cateName;
    }

    public String getDuration() {
        return duration;
    }
}
