/*
 * Holds one trip's detail page: a single trip bean plus lists of people, videos and lines, each as
 * a nested bean. Every bean is read-only and keeps counts and prices as strings, so callers parse
 * them and must expect null. videoDetailModel subclasses three of these nested types without
 * adding fields, so a change here changes its lists too. Each list reads null, not empty, when
 * none was set.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class tripsdetailModel extends Result {
    private TripDataBean tripData;
    private List<DarenDataBean> darenData;
    private List<VideoDataBean> videoData;
    private List<LineDataBean> lineData;

    public TripDataBean getTripData() {
        return tripData;
    }

    public List<DarenDataBean> getDarenData() {
        return darenData;
    }

    public List<VideoDataBean> getVideoData() {
        return videoData;
    }

    public List<LineDataBean> getLineData() {
        return lineData;
    }

    /**
     * Counts are strings, so a missing count reads null rather than 0.
     */
    public static class TripDataBean implements LRModel {
        private String pic;
        private String name;
        private String content;
        private String destName;
        private String videoCount;
        private String viewCount;
        private String praiseCount;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getDestName() {
            return destName;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getPraiseCount() {
            return praiseCount;
        }
    }

    /** A master as the trips home lists them, with the count of their dynamics. */
    public static class DarenDataBean extends TripHomeModel.DarensModel {
        /**
         * Kept as a string alongside whatever the parent class holds; it reads null when never
         * set.
         */
        private String dynamicCount;

        public String getDynamicCount() {
            return dynamicCount;
        }
    }

    /**
     * videoDetailModel.VideoListBean extends this class with no fields of its own, so both lists
     * share this shape.
     */
    public static class VideoDataBean implements LRModel {
        private String tripId;
        private String tripVideoId;
        private String title;
        private String cover;
        private String labelName;
        private String duration;
        /**
         * Lower-case name as it stands; its getter is getKindname.
         */
        private String kindname;
        private String viewCount;

        public String getTripId() {
            return tripId;
        }

        public String getTripVideoId() {
            return tripVideoId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getDuration() {
            return duration;
        }

        public String getKindname() {
            return kindname;
        }

        public String getViewCount() {
            return viewCount;
        }
    }

    /**
     * videoDetailModel.LineDataBean extends this class with no fields of its own.
     */
    public static class LineDataBean implements LRModel {
        private String lineId;
        private String lineName;
        private String mainPic;
        /**
         * A price kept as a string, so formatting and parsing are left to the caller.
         */
        private String minPrice;
        private String cityname;
        private String viewCount;
        private String interaction;

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getCityname() {
            return cityname;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getInteraction() {
            return interaction;
        }
    }
}
