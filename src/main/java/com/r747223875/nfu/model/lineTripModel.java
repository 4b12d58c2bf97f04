package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class lineTripModel extends Result {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private List<TripDataBean> tripData;

        public List<TripDataBean> getTripData() {
            return tripData;
        }

        public static class TripDataBean implements LRModel {
        }
    }
}
