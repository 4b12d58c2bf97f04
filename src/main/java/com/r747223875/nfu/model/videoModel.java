package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class videoModel extends Result {
    private VideoDetailBean videoDetail;
    private List<LineRecBean> lineRec;
    private List<GuessBean> guess;
    private CommentsBean comments;

    public VideoDetailBean getVideoDetail() {
        return videoDetail;
    }

    public List<LineRecBean> getLineRec() {
        return lineRec;
    }

    public List<GuessBean> getGuess() {
        return guess;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public static class VideoDetailBean implements LRModel {
        private String title;
        private String videoShow;
        private List<MoreVideoInfosBean> moreVideoInfos;

        public String getTitle() {
            return title;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public List<MoreVideoInfosBean> getMoreVideoInfos() {
            return moreVideoInfos;
        }

        public static class MoreVideoInfosBean implements LRModel {
            private String videoImage;
            private String videoUrl;

            public String getVideoImage() {
                return videoImage;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }

    public static class LineRecBean implements LRModel {
    }

    public static class GuessBean implements LRModel {
    }

    public static class CommentsBean implements LRModel {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements LRModel {
        }
    }
}
