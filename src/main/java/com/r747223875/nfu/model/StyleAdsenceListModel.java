/*
 * Result subtype whose data field holds a list of advert entries. Each entry has a picture, type,
 * link type, share-display flag and a nested ParamModel of ids, URL and share texts. Entries offer
 * getters only, except that ParamModel's share fields and url also have setters.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class StyleAdsenceListModel extends Result {
    /**
     * Stays null until populated. getData hands back this same list reference, so changes made
     * through it show in this object.
     */
    private List<AdsenceModel> data;

    public List<AdsenceModel> getData() {
        return data;
    }

    public static class AdsenceModel implements LRModel {
        /**
         * isShareShow is true only for exactly 1, so the default 0 and any other value read as not
         * shown.
         */
        private int isShareShow;//1表示分享图显示
        private String linkType;//连接类型
        private String pic;//图片
        private String type;
        private ParamModel param;//参数

        public boolean isShareShow() {
            return isShareShow == 1;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }

        public ParamModel getParam() {
            return param;
        }

        /**
         * Holds a field set similar to HomeAdvertModel.ParamModel but is a separate type and has
         * no anchorId. Line and expert ids have getters only.
         */
        public static class ParamModel implements LRModel {
            private String expertId;//管家id
            private String lineId;//路线id
            private String shareAddr;//分享地址
            private String sharePic;//分享封面
            private String shareSubhead;//分享副标题
            private String shareTitle;//分享标题
            private String url;//链接

            public String getLineId() {
                return lineId;
            }

            public String getExpertId() {
                return expertId;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }

            public String getShareSubhead() {
                return shareSubhead;
            }

            public void setShareSubhead(String shareSubhead) {
                this.shareSubhead = shareSubhead;
            }

            public String getSharePic() {
                return sharePic;
            }

            public void setSharePic(String sharePic) {
                this.sharePic = sharePic;
            }

            public String getShareAddr() {
                return shareAddr;
            }

            public void setShareAddr(String shareAddr) {
                this.shareAddr = shareAddr;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
