/*
 * Carries the string fields of one video entry: two ids, a title, a picture, a view count, a trip
 * id and a destination name. videoId and tripVideoId have getters but no setters. Because both
 * fields are private, nothing outside the class can assign them except through reflection, as a
 * JSON mapper does.
 */
package com.r747223875.nfu.model;

public class MasterDetailVideoModel implements LRModel {

    private String videoId;//视频ID
    private String tripVideoId;
    private String title;
    private String pic;
    private String viewCount;//浏览数
    private String tripId;
    private String destName;

    public String getVideoId() {
        return videoId;
    }


    public String getTripVideoId() {
        return tripVideoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }
}
