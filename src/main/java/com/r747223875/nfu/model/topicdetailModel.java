/*
 * Holds one topic's detail and a total kept as a string. The nested bean is read-only and carries
 * the question, its line, the follow state and the poster. A few of its strings start as empty
 * strings, so their getters never return null unless something stores null there later. The others
 * read null when never set.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class topicdetailModel extends Result {
    private String total;
    private DetailBean detail;

    public String getTotal() {
        return total;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements LRModel {
        private String questionId;
        /**
         * Starts as an empty string, so callers can compare it without a null check; images and
         * userType below follow the same rule.
         */
        private String type = "";
        private String title;
        private String content;
        /**
         * A single string, not a list; any splitting into separate images is left to the caller.
         */
        private String images = "";
        private String addTime;
        private String lineId;
        private String lineName;
        /**
         * A string, unlike attentionStatus below, which is an int and reads 0 when never set.
         */
        private String attention;
        private int attentionStatus;
        private String userId;
        private String mid;
        private String userType = "";
        private String userName;
        private String userPhoto;

        public String getQuestionId() {
            return questionId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getAttention() {
            return attention;
        }

        public int getAttentionStatus() {
            return attentionStatus;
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
    }
}
