package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class TripHomeModel extends Result {
    private List<DarensModel> darens;
    private List<NewDarensModel> newDarens;
    private List<RollDataModel> rollData;
    private List<AnchorDiariesModel> anchorDiaries;
    private List<ActivityDataModel> activityData;
    private List<TripRecommendModel> tripRecommend;
    private YouLikedTripsModel youLikedTrips;
    private TripCountModel tripCount;
    private RecommendInfoModel recommendInfo;

    public List<DarensModel> getDarens() {
        return darens;
    }

    public List<NewDarensModel> getNewDarens() {
        return newDarens;
    }

    public List<RollDataModel> getRollData() {
        return rollData;
    }

    public List<AnchorDiariesModel> getAnchorDiaries() {
        return anchorDiaries;
    }

    public List<ActivityDataModel> getActivityData() {
        return activityData;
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

    public static class DarensModel implements LRModel {
    }

    public static class NewDarensModel implements LRModel {
    }

    public static class RollDataModel implements LRModel {
    }

    public static class AnchorDiariesModel implements LRModel {
    }

    public static class ActivityDataModel implements LRModel {
    }

    public static class TripRecommendModel implements LRModel {
    }

    public static class YouLikedTripsModel implements LRModel {
    }

    public static class TripCountModel implements LRModel {
    }

    public static class RecommendInfoModel implements LRModel {
    }
}
