package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class videoDetailModel extends Result {
    private VideoDataBean videoData;
    private List<DarenDataBean> darenData;
    private List<VideoListBean> videoList;
    private List<LineDataBean> lineData;
    private List<CommentDataBean> commentData;

    public VideoDataBean getVideoData() {
        return videoData;
    }

    public List<DarenDataBean> getDarenData() {
        return darenData;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public List<LineDataBean> getLineData() {
        return lineData;
    }

    public List<CommentDataBean> getCommentData() {
        return commentData;
    }

    public static class VideoDataBean implements LRModel {
        private String url;
        private String videoShow;

        public String getUrl() {
            return url;
        }

        public String getVideoShow() {
            return videoShow;
        }
        public String getvideoShow() {
            return videoShow;
        }
    }

    public static class DarenDataBean implements LRModel {
    }

    public static class VideoListBean implements LRModel {
    }

    public static class LineDataBean implements LRModel {
    }

    public static class CommentDataBean implements LRModel {
    }
}
