/*
 * Builder-style request for a community post or comment. Each setter stores one value and returns
 * this for chaining. buildType derives the type field from whichever media fields are filled, so
 * it must run after the media setters.
 */
package com.r747223875.nfu.api.model;

import android.text.TextUtils;

public class ReqCommunityCommentModel extends ReqModelBase {


    private String communityId;
    private String categoryId;
    private String title;
    private String content;
    private String images;
    /**
     * Has no setter; only buildType writes it, as "0", "1" or "2".
     */
    private String type;
    private String lineId;
    private String videoId;
    private String video;//视频地址
    private String cover;//封面

    public ReqCommunityCommentModel setCommunityId(String communityId) {
        this.communityId = communityId;
        return this;
    }

    public ReqCommunityCommentModel setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public ReqCommunityCommentModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReqCommunityCommentModel setContent(String content) {
        this.content = content;
        return this;
    }

    public ReqCommunityCommentModel setImages(String images) {
        this.images = images;
        return this;
    }

    public ReqCommunityCommentModel setLineId(String lineId) {
        // An empty id leaves any earlier lineId in place, and a null id throws
        // NullPointerException from equals.
        if (!lineId.equals("")) {
            this.lineId = lineId;
        }
        return this;
    }

    public ReqCommunityCommentModel setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public ReqCommunityCommentModel setVideo(String video) {
        this.video = video;
        return this;
    }


    public ReqCommunityCommentModel setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ReqCommunityCommentModel buildType() {
        int type = 0;
        // Images win over video. Example: images a.jpg plus videoId v1 gives "1", only videoId
        // gives "2", and neither gives "0".
        if (!TextUtils.isEmpty(images)) {
            type = 1;
        } else if (!TextUtils.isEmpty(video) || !TextUtils.isEmpty(videoId)) {
            type = 2;
        }
        this.type = String.valueOf(type);
        return this;
    }
}
