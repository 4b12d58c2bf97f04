/*
 * Carries one dynamic entry as plain strings: its ids, line and position names, time, counters,
 * cover, video fields and images. The class assigns none of its fields and offers getters only, so
 * each reads null until filled from outside. Counters such as views, comments and praise stay text
 * that a caller must parse before doing arithmetic. images is one raw string, and no splitting
 * helper is given. MasterDetailDynamicModel extends this class and adds a video id.
 */
package com.r747223875.nfu.model;

public class DetailDynamicModel implements LRModel {
    private String dynamicsId;
    private String type;
    private String title;
    private String lineId;
    private String lineName;
    private String positionName;
    private String addTime1;
    private String views;
    private String comments;
    private String praise;
    private String cover;
    private String videoUrl;
    private String videoShow;
    /**
     * Kept as one unsplit string; unlike LinesDetailShowModel, this class offers no list form of
     * it.
     */
    private String images;

    public String getDynamicsId() {
        return dynamicsId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getAddTime1() {
        return addTime1;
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

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoShow() {
        return videoShow;
    }

    public String getImages() {
        return images;
    }
}
