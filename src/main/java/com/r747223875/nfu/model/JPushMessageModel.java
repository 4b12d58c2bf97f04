/*
 * JPushMessageModel carries a message payload: picture, title, content, a string type code, an id
 * and a nested ParamModel with extra fields. The class has only getters and no setters. The
 * JPUSH_TYPE_* constants are the codes that getType() can be compared against.
 */
package com.r747223875.nfu.model;

public class JPushMessageModel implements LRModel {
    /**
     * The type codes are strings, not ints, so compare them to getType() with equals; "18" and 18
     * never match.
     */
    public static final String JPUSH_TYPE_LINES_LIST = "18";
    public static final String JPUSH_TYPE_LINES_DETAIL = "19";
    public static final String JPUSH_TYPE_WEB = "20";
    public static final String JPUSH_TYPE_NOTICE_ACTIVITY = "21";
    public static final String JPUSH_TYPE_MASTER_HOMT = "17";
    public static final String JPUSH_TYPE_NONE = "0";

    private String pic;
    private String title;
    private String content;
    private String type;
    private String id;
    private ParamModel param;

    /**
     * The flag is stored as an int and turned into a boolean by isShareShow().
     */
    private int isShareShow;
    private String linkType;

    /**
     * Only exactly 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean isShareShow() {
        return isShareShow == 1;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public ParamModel getParam() {
        return param;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * ParamModel groups extra fields: a url, four share fields and line, expert and anchor ids.
     * Any getter may return null when its field was never assigned.
     */
    public static class ParamModel implements LRModel {
        private String url;  //web

        private String sharePic;
        private String shareTitle;
        private String shareAddr;
        private String shareSubhead;

        private String lineId;

        private String expertId;

        private String anchorId;

        public String getUrl() {
            return url;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareAddr() {
            return shareAddr;
        }

        public String getShareSubhead() {
            return shareSubhead;
        }

        public String getLineId() {
            return lineId;
        }

        public String getExpertId() {
            return expertId;
        }

        public String getAnchorId() {
            return anchorId;
        }
    }
}
