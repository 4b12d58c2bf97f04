/*
 * A named group holding a list of DataModel options, each option itself only an id and a name.
 * Unlike the reply types here, it does not extend Result.
 */
package com.r747223875.nfu.model;

import java.util.List;

public class SearchParameInfoModel implements LRModel {
    private String id;
    private String name;
    private List<DataModel> data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DataModel> getData() {
        return data;
    }

    public static class DataModel implements LRModel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
