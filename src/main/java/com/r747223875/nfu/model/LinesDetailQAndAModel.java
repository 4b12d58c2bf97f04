/*
 * A question on a line, with its asker, counts and one answer, all strings except the praise
 * status. The one-argument constructor sets only lineId and leaves every other field null; the
 * no-argument constructor sets nothing.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class LinesDetailQAndAModel implements LRModel {
    private String questionId;
    private String lineId;
    private String addTime;
    private String content;
    private String praise;
    private String title;
    private String views;

    private String userId;
    private String userName;
    private String userPhoto;

    private int praiseStatus;
    private String addTime1;

    public LinesDetailQAndAModel(String lineId) {
        this.lineId = lineId;
    }

    public LinesDetailQAndAModel() {
    }

    private AnswerModel answer;

    public String getQuestionId() {
        return questionId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getPraise() {
        return praise;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
    /**
     * True only when praiseStatus is 1; any other value, including the int default 0, gives false.
     */
    public boolean isPraise() {
        return praiseStatus == 1;
    }

    public String getAddTime1() {
        return addTime1;
    }

    public AnswerModel getAnswer() {
        return answer;
    }

    public static class AnswerModel implements LRModel {
        private int id;
        private String userId, userName, userPhoto, addTime, content, praise, views, addTime1,type;
        /**
         * Null or empty type gives false. Otherwise type is trimmed and must equal "1" exactly, so
         * " 1 " is true while "01" and "1.0" are false.
         */
        public boolean isOfficial(){
            return TextUtils.isEmpty(type)?false:"1".equals(type.trim());
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public String getViews() {
            return views;
        }

        public String getPraise() {
            return praise;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getAddTime1() {
            return addTime1;
        }
    }
}
