/*
 * Describes one video entry: its dynamic id, cover, title, category name, duration, destination
 * name, view count, video URL and videoShow value. All of these are strings read through getters.
 * The class never assigns them, so each stays null until filled from outside. videoTime and views
 * are text, not numbers.
 */
package com.r747223875.nfu.model;

public class DetailVideoModel implements LRModel {
    private String dynamicsId;
    private String cover;
    private String title;
    private String catName;
    private String videoTime;
    private String destinationName;
    private String views;
    private String videoUrl;
    private String videoShow;

    public String getDynamicsId() {
        return dynamicsId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getCatName() {
        return catName;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getViews() {
        return views;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoShow() {
        return videoShow;
    }
}
