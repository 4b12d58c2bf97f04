/*
 * Holds every section of the trips home page parsed from one reply: two advert lists, two people
 * lists, anchor diaries, recommended trips, a recursive liked-trips block, trip counters and a
 * recommendation title and pic. Each section is independent and read through its own getter.
 * Nothing here fills them, so any section the reply lacks stays null, and a page built from this
 * must check each one. The nested interfaces describe an advert's shape, while the lists
 * themselves hold AdvertModel objects.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class TripHomeModel extends Result {
    /**
     * activityData and rollData share the element type AdvertModel, so code written against one
     * list's elements works on the other's.
     */
    private List<AdvertModel> activityData;
    private List<AdvertModel> rollData;
    private List<DarensModel> darens;
    private List<NewDarensModel> newDarens;
    private List<AnchorDiariesModel> anchorDiaries;
    private List<TripRecommendModel> tripRecommend;
    private YouLikedTripsModel youLikedTrips;
    private TripCountModel tripCount;
    private RecommendInfoModel recommendInfo;

    public List<AdvertModel> getActivityData() {
        return activityData;
    }

    public List<AdvertModel> getRollData() {
        return rollData;
    }

    public List<DarensModel> getDarens() {
        return darens;
    }

    public List<NewDarensModel> getNewDarens() {
        return newDarens;
    }

    public List<AnchorDiariesModel> getAnchorDiaries() {
        return anchorDiaries;
    }

    public List<TripRecommendModel> getTripRecommend() {
        return tripRecommend;
    }

    public YouLikedTripsModel getYouLikedTrips() {
        return youLikedTrips;
    }

    public TripCountModel getTripCount() {
        return tripCount;
    }

    public RecommendInfoModel getRecommendInfo() {
        return recommendInfo;
    }

    /**
     * An advert of the trips page as the older pages name it; AdvertModel is the one Gson fills.
     */
    public interface ActivityDataModel extends LRModel {
        int getType();

        String getPic();

        boolean isShareShow();

        ParamModel getParam();

        /**
         * Groups two ids, a url and four share strings behind getParam. All seven are plain
         * strings, and nothing here requires any of them to be present.
         */
        interface ParamModel extends LRModel {
            String getLineId();

            String getExpertId();

            String getUrl();

            String getShareTitle();

            String getShareSubhead();

            String getSharePic();

            String getShareAddr();
        }
    }

    /**
     * Adds no members, so a RollDataModel offers exactly the ActivityDataModel methods and can be
     * passed wherever one is expected.
     */
    public interface RollDataModel extends ActivityDataModel {
    }

    /**
     * Has the same first four fields as NewDarensModel plus fan and video counts, both strings.
     * The two are unrelated classes, so code shared between them must read their fields
     * separately.
     */
    public static class DarensModel implements LRModel {
        private String anchorId;
        private String nickname;
        private String photo;
        private String talk;
        private String fansCount;
        private String videoCount;

        public String getAnchorId() {
            return anchorId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTalk() {
            return talk;
        }

        public String getFansCount() {
            return fansCount;
        }

        public String getVideoCount() {
            return videoCount;
        }
    }

    public static class NewDarensModel implements LRModel {
        private String anchorId;
        private String nickname;
        private String photo;
        private String talk;

        public String getAnchorId() {
            return anchorId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTalk() {
            return talk;
        }
    }

    /**
     * An anchor diary entry with anchor id, nickname, title and pic, and no counters.
     */
    public static class AnchorDiariesModel implements LRModel {
        private String anchorId;
        private String nickname;
        private String title;
        private String pic;

        public String getAnchorId() {
            return anchorId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * A recommended trip reduced to an id, name and pic.
     */
    public static class TripRecommendModel implements LRModel {
        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * This block is recursive: the top object has its own id, name, picture and price fields and
     * may also carry a data list of the same type, each element of which may nest again. Code that
     * walks it must choose which level to read, and nothing here limits the depth. linePrice is a
     * string, so any price arithmetic needs parsing.
     */
    public static class YouLikedTripsModel implements LRModel {
        private String id;
        private String lineName;
        private String mainPic;
        private String linePrice;
        private List<YouLikedTripsModel> data;

        public String getId() {
            return id;
        }

        public String getLineName() {
            return lineName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public List<YouLikedTripsModel> getData() {
            return data;
        }
    }

    /**
     * Holds three counters, all strings, so a missing key reads null rather than zero and display
     * code must supply its own fallback.
     */
    public static class TripCountModel implements LRModel {
        private String tripCount;
        private String tripPraises;
        private String tripDestCount;

        public String getTripCount() {
            return tripCount;
        }

        public String getTripPraises() {
            return tripPraises;
        }

        public String getTripDestCount() {
            return tripDestCount;
        }
    }

    /**
     * Holds only a title and pic, with no id.
     */
    public static class RecommendInfoModel implements LRModel {
        private String title;
        private String pic;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
