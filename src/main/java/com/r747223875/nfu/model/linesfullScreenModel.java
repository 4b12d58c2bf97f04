package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class linesfullScreenModel extends Result {
    private int isPraise;
    private VideoDataBean videoData;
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
        private String praiseCount;

        public String getVideoId() {
            return videoId;
        }

        public String getPraiseCount() {
            return praiseCount;
        }
    }

    public static class VideoListBean implements LRModel {
    }
}
