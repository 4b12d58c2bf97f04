/*
 * Holds one video's detail page: the video itself, and lists of people, more videos, lines and
 * comments. Three nested list types subclass the matching beans of tripsdetailModel with no fields
 * of their own, and the comments reuse videoCommentModel.DataBean, so their shapes follow those
 * classes. isPraise on the video bean is the only value with a setter, so it can be changed in
 * place while the counts stay as given.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class videoDetailModel extends Result {
    private VideoDataBean videoData;
    private List<DarenDataBean> darenData;
    private List<VideoListBean> videoList;
    private List<LineDataBean> lineData;
    /**
     * Reuses the comment bean of videoCommentModel rather than declaring its own.
     */
    private List<videoCommentModel.DataBean> commentData;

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

    public List<videoCommentModel.DataBean> getCommentData() {
        return commentData;
    }

    public static class VideoDataBean implements LRModel {
        private String tripId;
        private String tripVideoId;
        private String title;
        private String url;
        private String cover;
        /**
         * Read through getcoverW, whose lower-case name differs from the other getters.
         */
        private String coverW;
        /**
         * Starts empty, so getvideoShow never returns null unless null is stored later; coverW has
         * no such default.
         */
        private String videoShow = "";
        private String tagName;
        private String duration;
        private String viewCount;
        private String praiseCount;
        private String commentCount;
        /**
         * An int that reads 0 when never set; setIsPraise stores any value unchecked.
         */
        private int isPraise;

        public String getTripId() {
            return tripId;
        }

        public String getTripVideoId() {
            return tripVideoId;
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

        public String getTagName() {
            return tagName;
        }

        public String getDuration() {
            return duration;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public String getvideoShow() {
            return videoShow;
        }

        public String getcoverW() {
            return coverW;
        }
    }

    /**
     * Adds nothing to its parent; it only gives this response its own type name, and
     * tripsdetailModel.DarenDataBean in turn extends TripHomeModel.DarensModel.
     */
    public static class DarenDataBean extends tripsdetailModel.DarenDataBean {
    }

    /**
     * Shares the field set of tripsdetailModel.VideoDataBean, not that of this file's
     * VideoDataBean.
     */
    public static class VideoListBean extends tripsdetailModel.VideoDataBean {
    }

    /**
     * Same fields as tripsdetailModel.LineDataBean, under this class's own name.
     */
    public static class LineDataBean extends tripsdetailModel.LineDataBean {
    }
}
