/*
 * Read-only comment entry with getters only; praiseCount is kept as text.
 */
package com.r747223875.nfu.model;

public class ButlerDetailCommentModel implements LRModel {
    private String photo;
    private String nickname;
    private String time;
    private String content;
    private String praiseCount;
    private int isPraise;

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * Only the value 1 counts as praised; 0 or any other value does not.
     */
    public boolean isPraised() {
        return isPraise == 1;
    }
}
