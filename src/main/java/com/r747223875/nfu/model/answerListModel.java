/*
 * A page of answers with a total kept as a string and a list of AnswerBean items. Each answer
 * holds its author, text, an optional picture and video, and praise state. The praise state is the
 * only part a caller can change in place after the list is built.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class answerListModel extends Result {
    /**
     * total is a separate string, and nothing here checks it against the size of the answer list.
     */
    private String total;
    private List<AnswerBean> answer;

    public String getTotal() {
        return total;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public static class AnswerBean implements LRModel {
        private String answerId;
        private String content;
        private String addTime1;
        private String praise;
        private int praiseStatus;
        private String userId;
        private String memberId;
        private String memberType1;
        private String userName;
        private String userPhoto;
        /**
         * pic starts as the empty string and videoId as "0". A new instance therefore returns
         * non-null values from getPic and getVideoId unless something overwrites them.
         */
        private String pic = "";
        private String videoId = "0";
        private String videoUrl;
        private String videoPic;

        public String getAnswerId() {
            return answerId;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime1() {
            return addTime1;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * With setPraiseStatus, this lets a caller update the count and status on an answer
         * already held in a list. Both setters only store the value, so keeping the two consistent
         * is left to the caller.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(int praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public String getUserId() {
            return userId;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberType1() {
            return memberType1;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getPic() {
            return pic;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoPic() {
            return videoPic;
        }
    }
}
