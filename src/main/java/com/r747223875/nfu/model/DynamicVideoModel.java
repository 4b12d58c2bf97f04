/*
 * Describes one video dynamic. It holds ids for the dynamic, its type content, video and
 * destination, plus a cover, title, position, counters, duration and video URL. All values are
 * strings read through getters. The id-only constructor lets code create an instance that carries
 * nothing but its id.
 */
package com.r747223875.nfu.model;

public class DynamicVideoModel implements LRModel {
    private String id;
    private String type;
    private String typeContentId;
    private String videoId;
    private String destinationId;
    private String cover;
    private String title;
    private String positionName;
    private String views;
    private String comments;
    private String praise;
    private String videoTime;
    private String videoUrl;
    private String videoShow;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypeContentId() {
        return typeContentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getCover() {
        return cover;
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

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoShow() {
        return videoShow;
    }

    /**
     * Leaves every field null. Nothing in the class sets them later.
     */
    public DynamicVideoModel() {
    }

    /**
     * Sets only id and leaves the other thirteen fields null. A caller that reads the cover, title
     * or counters from such an object gets null.
     */
    public DynamicVideoModel(String id) {
        this.id = id;
    }
}
