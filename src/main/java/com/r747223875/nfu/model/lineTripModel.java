/*
 * Trips nested two levels deep: getData returns one DataBean whose getTripData holds the
 * TripDataBean items. A reader must check both getData and getTripData for null before iterating.
 */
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

        /**
         * Each item pairs a trip id with a trip video id, title, cover and kindname. These match
         * the first five fields of ProductDetailMoreModel.MasterModel, but the two are unrelated
         * classes.
         */
        public static class TripDataBean implements LRModel {
            private String tripId;
            private String tripVideoId;
            private String title;
            private String cover;
            private String kindname;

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

            public String getKindname() {
                return kindname;
            }
        }
    }
}
