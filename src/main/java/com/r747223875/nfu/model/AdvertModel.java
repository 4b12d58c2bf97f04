/*
 * Holds one advert entry: a link type, a type, a picture and a nested ParamModel with the target
 * url and share details. Flags stored as ints are turned into booleans by comparing with 1, so any
 * other value, including an unset 0, reads as false. Because the class and its nested type
 * implement TripHomeModel interfaces, either can be passed wherever those interface types are
 * expected.
 */
package com.r747223875.nfu.model;

public class AdvertModel implements LRModel, TripHomeModel.RollDataModel {
    /**
     * Kept as an int; isShareShow() reports true only when it equals 1.
     */
    private int isShareShow;
    private int linkType;
    private int type;
    private String pic;
    private ParamModel param;

    public int getLinkType() {
        return linkType;
    }

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public ParamModel getParam() {
        return param;
    }

    public boolean isShareShow() {
        return isShareShow == 1;
    }

    /**
     * Carries the link target and share text for one advert, and also satisfies
     * TripHomeModel.ActivityDataModel.ParamModel.
     */
    public static class ParamModel implements LRModel, TripHomeModel.ActivityDataModel.ParamModel {
        //url地址
        private String url;
        //1是达人，0不是达人
        private int isExpertDaren;
        private String shareAddr;
        private String sharePic;
        private String shareSubhead;
        private String shareTitle;
        private String anchorId;
        private String expertId;
        private String lineId;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareSubhead() {
            return shareSubhead;
        }

        public String getShareAddr() {
            return shareAddr;
        }

        public String getUrl() {
            return url;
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

        /**
         * Any value other than 1 reads as false, not only 0.
         */
        public boolean isExpertDaren() {
            return isExpertDaren == 1;
        }
    }
}
