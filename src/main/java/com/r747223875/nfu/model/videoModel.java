/*
 * Holds one video dynamic page: a detail bean, recommended lines, a guess list and a comments
 * bean. Comments sit one level deeper than in videoDetailModel, so a reader goes through
 * getComments() and then getData(), and both can be null. Within the detail bean only praiseStatus
 * has a setter, so it can be changed in place after a response is read. LineRecBean and
 * CommentsBean reuse RecLinesModel and videoCommentModel.DataBean, so their shapes follow those
 * classes.
 */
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

    /**
     * Counts such as views and praise are strings; praiseStatus and attentionStatus are ints that
     * read 0 when never set.
     */
    public static class VideoDetailBean implements LRModel {
        private String dynamicsId;
        private String title;
        private String videoShow;
        private String videoUrl;
        private String videoImage;
        private String catName;
        private String videoTime;
        private String addTime;
        private String views;
        private String praise;
        /**
         * Stored as given by setPraiseStatus, with no range check and no change to the praise
         * count.
         */
        private int praiseStatus;
        private int attentionStatus;
        private String positionName;
        private String talk;
        private String userId;
        private String mid;
        /**
         * Starts empty, so getUserType never returns null unless null is stored later; the other
         * user fields can read null.
         */
        private String userType = "";
        private String userName;
        private String userPhoto;
        /**
         * Further clips of the same dynamic, each with its own id, image, url and time; null when
         * never set.
         */
        private List<MoreVideoInfosBean> moreVideoInfos;

        public String getDynamicsId() {
            return dynamicsId;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public String getCatName() {
            return catName;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getViews() {
            return views;
        }

        public String getPraise() {
            return praise;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(int praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getTalk() {
            return talk;
        }

        public String getUserId() {
            return userId;
        }

        public String getMid() {
            return mid;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public List<MoreVideoInfosBean> getMoreVideoInfos() {
            return moreVideoInfos;
        }

        public static class MoreVideoInfosBean implements LRModel {
            private String videoId;
            private String videoImage;
            private String videoUrl;
            private String videoTime;

            public String getVideoId() {
                return videoId;
            }

            public String getVideoImage() {
                return videoImage;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoTime() {
                return videoTime;
            }
        }
    }

    /**
     * Adds nothing to RecLinesModel; it only gives this list its own type name.
     */
    public static class LineRecBean extends RecLinesModel {
    }

    /**
     * Every field is an unset string, so any of them can read null, including views, which is kept
     * as text.
     */
    public static class GuessBean implements LRModel {
        private String dynamicsId;
        private String videoId;
        private String name;
        private String images;
        private String catName;
        private String time;
        private String cityName;
        private String views;

        public String getDynamicsId() {
            return dynamicsId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }

        public String getCatName() {
            return catName;
        }

        public String getTime() {
            return time;
        }

        public String getCityName() {
            return cityName;
        }

        public String getViews() {
            return views;
        }
    }

    /**
     * Wraps the comment list in its own object, so a null CommentsBean and a null list are two
     * separate cases for a reader.
     */
    public static class CommentsBean implements LRModel {
        private List<videoCommentModel.DataBean> data;

        public List<videoCommentModel.DataBean> getData() {
            return data;
        }
    }
}
