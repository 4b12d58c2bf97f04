/*
 * Mutable request holding a set of optional content ids. Each id is private and set through a void
 * setter, so the calls cannot be chained.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

/**
 * Implements LRModel directly rather than extending ReqModelBase, so it has no getParams.
 */
public class ReqProductModel implements LRModel {
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    private String commentId;
    private String lineId;
    private String picDynamicId;
    private String videoId;
    private String videoDynamicId;
    private String storyId;
    private String cityId;
    private String topicId;
    private String postId;

    public ReqProductModel() {

    }
    /**
     * Sets only lineId; every other id stays null until its setter runs.
     */
    public ReqProductModel(String id) {
        this.lineId = id;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * Declared between the methods but an ordinary field like the others, set only by setThemeId.
     */
    private String themeId;

    public void setPicDynamicId(String picDynamicId) {
        this.picDynamicId = picDynamicId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoDynamicId(String videoDynamicId) {
        this.videoDynamicId = videoDynamicId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
