/*
 * A list of trips for a destination, each with id, name, cover and destination text plus views and
 * interaction counters. Every field is a string with only a getter, so absent keys read null and
 * numeric display needs parsing by the caller.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class destTripModel extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private String id;
        private String name;
        private String cover;
        private String destination;
        private String views;
        private String interaction;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getDestination() {
            return destination;
        }

        public String getViews() {
            return views;
        }

        public String getInteraction() {
            return interaction;
        }
    }
}
