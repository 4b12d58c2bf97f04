/*
 * Holds one user message: its type, sender, time, title and content, the ids used to open its
 * detail, a share flag and a nested ParamModel with share and link fields.
 */
package com.r747223875.nfu.model;

public class UserMessageModel implements LRModel {

    private String type;
    private String from;
    private String time;
    private String title;
    private String content;

    //返回详情传参
    private int id;
    private int mid;

    //显示分享
    private int isShareShow;

    //消息相关参数
    private ParamModel param;

    //显示头像
    private String pic;
    private int linkType;
    private int total;

    /**
     * Turns the int flag into a boolean: 1 shows sharing, while 0 or any other value hides it.
     */
    public boolean isShareShow() {
        return isShareShow == 1;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    /**
     * Returns null when no param object was set, so callers check it before reading share fields.
     */
    public ParamModel getParam() {
        return param;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Carries the line, expert and share fields of a message. All are plain strings and stay null
     * until set.
     */
    public static class ParamModel implements LRModel {
        private String lineId;
        private String expertId;
        private String shareAddr;
        private String sharePic;
        private String shareSubhead;
        private String shareTitle;
        private String url;

        public String getLineId() {
            return lineId;
        }

        public String getExpertId() {
            return expertId;
        }

        public String getShareAddr() {
            return shareAddr;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareSubhead() {
            return shareSubhead;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getUrl() {
            return url;
        }
    }
}
