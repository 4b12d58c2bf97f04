/*
 * Home-page advert record with a picture, kind, type, link type and an integer share-display flag.
 * A nested ParamModel carries the ids, target URL and share title, subtitle, picture and address.
 * Plain getters and setters read and write most fields, and isShareShow turns the flag into a
 * boolean.
 */
package com.r747223875.nfu.model;

/**
 * 首页广告
 */
public class HomeAdvertModel implements LRModel {
    /**
     * Stays null until a parameter object is set, so callers of getParam should check it before
     * reading its fields.
     */
    private ParamModel param;//参数
    private String kind;
    private String linkType;//连接类型
    private String pic;//图片
    private String type;
    /**
     * Has no setter here, and an int field starts at 0, so an unset flag reads as not shown.
     */
    private int isShareShow;//1表示分享图显示

    /**
     * Compares the raw flag with 1: the value 1 gives true, while 0, 2 or any other number gives
     * false.
     */
    public boolean isShareShow() {
        return isShareShow == 1;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public ParamModel getParam() {
        return param;
    }

    public void setParam(ParamModel param) {
        this.param = param;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The ids and URL are read through getters. anchorId has a getter but no setter, so it can
     * only be filled by something other than these setters.
     */
    public static class ParamModel implements LRModel {
        private String anchorId;//主播id
        private String expertId;//管家id
        private String lineId;//路线id
        private String shareAddr;//分享链接
        private String sharePic;//分享图片
        private String shareSubhead;//分享副标题
        private String shareTitle;//分享标题
        private String url;//链接

        public String getExpertId() {
            return expertId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public void setExpertId(String expertId) {
            this.expertId = expertId;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getShareAddr() {
            return shareAddr;
        }

        public void setShareAddr(String shareAddr) {
            this.shareAddr = shareAddr;
        }

        public String getSharePic() {
            return sharePic;
        }

        public void setSharePic(String sharePic) {
            this.sharePic = sharePic;
        }

        public String getShareSubhead() {
            return shareSubhead;
        }

        public void setShareSubhead(String shareSubhead) {
            this.shareSubhead = shareSubhead;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
