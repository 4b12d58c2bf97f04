/*
 * Holds one page of video comments with two counters kept as strings. count starts as an empty
 * string and total starts unset, so getCount never returns null while getTotal can.
 * videoDetailModel and videoModel reuse DataBean for their own comment lists, so a field added
 * here shows up in both.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class videoCommentModel extends Result {
    /**
     * Starts empty so callers can show or compare it without a null check.
     */
    private String count = "";
    private String total;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is an unset string, so any of them can read null; time is kept as text and is
     * not parsed here.
     */
    public static class DataBean implements LRModel {
        private String userId;
        private String anchorId;
        private String mid;
        private String userType;
        private String photo;
        private String nickname;
        private String content;
        private String time;

        public String getUserId() {
            return userId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public String getMid() {
            return mid;
        }

        public String getUserType() {
            return userType;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
