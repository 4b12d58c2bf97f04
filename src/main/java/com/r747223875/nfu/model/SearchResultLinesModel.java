/*
 * Holds one line entry from the search results: names, picture, price, satisfaction score, counts,
 * departure places, an optional VideosBean and a lineType. getSatisfyscore is the only getter that
 * reshapes its value, and it always returns a percent string. getSetOutCity and getStartplace1
 * both return startplace1, while startplace is a separate field. VideosBean is a plain holder of
 * video metadata, stored as strings, with one getter and one setter per field.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

public class SearchResultLinesModel implements LRModel {

    /**
     * id : 27990
     * linename : 八卦岭森林公园（冬季赏雪）
     * lineprice : 300.00
     * satisfyscore : 0%
     * comments : 0
     * status : 0
     * peoplecount : 0
     * saveprice : 0
     * expertId : null
     * smallPhoto : null
     * nickname : null
     * interaction : 0
     * startplace : null
     * startplace1 : 北京市
     */

    private String id;
    private String linename;
    private String linetitle;
    private String mainpic;
    private String lineprice;
    private String satisfyscore;
    private String comments;
    private String status;
    private String peoplecount;
    private String saveprice;
    /**
     * smallPhoto and nickname are typed Object, so a caller must check the runtime type and cast
     * before using them; the sample above shows both as null.
     */
    private Object smallPhoto;
    private Object nickname;
    private String volume;
    private String interaction;
    private String startplace;
    private String startplace1;
    private String expertId;

    private String destName;

    private VideosBean videos;

    private int lineType;

    public String getId() {
        return id;
    }

    public String getLinename() {
        return linename;
    }

    public String getLinetitle() {
        return linetitle;
    }

    public String getMainpic() {
        return mainpic;
    }

    public String getLineprice() {
        return lineprice;
    }

    public String getSatisfyscore() {
        // Strips every percent sign, then appends exactly one. For example, "85%" and "85" both
        // become "85%", "8%5%" becomes "85%", and null or "" becomes "0%".
        return TextUtils.isEmpty(satisfyscore) ? "0%" : String.format("%s%%",satisfyscore.replace("%",""));
    }

    public String getComments() {
        return comments;
    }

    public String getStatus() {
        return status;
    }

    public String getPeoplecount() {
        return peoplecount;
    }

    public String getSaveprice() {
        return saveprice;
    }

    public String getExpertId() {
        return expertId;
    }

    public Object getSmallPhoto() {
        return smallPhoto;
    }

    public Object getNickname() {
        return nickname;
    }

    public String getVolume() {
        return volume;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getStartplace() {
        return startplace;
    }

    /**
     * Returns the same field as getStartplace1, not startplace.
     */
    public String getSetOutCity() {
        return startplace1;
    }

    public String getStartplace1() {
        return startplace1;
    }

    /**
     * Static nested class, so it can be created without an outer SearchResultLinesModel. Its
     * fields are independent of the outer class's destName.
     */
    public static class VideosBean {

        /**
         * name : 梦幻北海道10日之旅
         * videoId : ake7snu84yg
         * duration : 40
         * viewCount : 194
         * destName : 日本
         * coverH : 186
         * coverW : 128
         * width : 160
         * height : 284
         * praiseCount : 0
         * cateName :
         * videoShow :
         */

        private String name;
        /**
         * url and cover do not appear in the sample above, so they may simply stay null.
         */
        private String url;
        private String cover;
        private String videoId;
        /**
         * duration, viewCount and praiseCount are strings, so numeric use needs parsing, and any
         * of them can be null if never set.
         */
        private String duration;
        private String viewCount;
        private String destName;
        /**
         * The cover and display sizes are strings as well, so layout code must parse them before
         * doing any arithmetic.
         */
        private String coverH;
        private String coverW;
        private String width;
        private String height;
        private String praiseCount;
        private String cateName;
        private String videoShow;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getCoverH() {
            return coverH;
        }

        public void setCoverH(String coverH) {
            this.coverH = coverH;
        }

        public String getCoverW() {
            return coverW;
        }

        public void setCoverW(String coverW) {
            this.coverW = coverW;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getVideoShow() {
            return videoShow;
        }

        public void setVideoShow(String videoShow) {
            this.videoShow = videoShow;
        }
    }

    /**
     * Null unless a VideosBean was assigned to this entry.
     */
    public VideosBean getVideos() {
        return videos;
    }
}
