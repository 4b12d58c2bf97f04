/*
 * A reply carrying a video id, url and cover, all strings with only getters, so each is null if
 * the reply omits it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class filevideoModel extends Result {
    private String videoId;
    private String url;
    private String cover;

    public String getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
