/*
 * Carries one full-screen video response: the counters of the shown video, a praise flag and a
 * list of further videos, each held in a nested bean. Only isPraise has a setter, so callers can
 * change that flag in place while every counter keeps the value it was given. All other values are
 * read through getters only.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class linesfullScreenModel extends Result {
    /**
     * An int, so it reads 0 when never set; the getter and setter pass any value through
     * unchecked.
     */
    private int isPraise;
    /**
     * Null when never set; callers test it before reading the counters.
     */
    private VideoDataBean videoData;
    /**
     * May be null rather than empty when no list was set.
     */
    private List<VideoListBean> videoList;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public VideoDataBean getVideoData() {
        return videoData;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class VideoDataBean implements LRModel {
        private String videoId;
        /**
         * The counts are kept as strings, so callers parse them and must expect null when a value
         * is absent.
         */
        private String praiseCount;
        private String commentCount;
        private String viewCount;

        public String getVideoId() {
            return videoId;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getViewCount() {
            return viewCount;
        }
    }

    public static class VideoListBean implements LRModel {
        private String videoId;
        private String title;
        private String url;
        private String cover;
        private String videoShow;
        private String destName;
        private String cateName;
        private String duration;
        private String viewCount;
        /**
         * The only int here, so it reads 0 when never set, unlike the string fields, which read
         * null.
         */
        private int type;

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public String getDestName() {
            return destName;
        }

        public String getCateName() {
            return cateName;
        }

        public String getDuration() {
            return duration;
        }

        public String getViewCount() {
            return viewCount;
        }

        public int getType() {
            return type;
        }
    }
}
