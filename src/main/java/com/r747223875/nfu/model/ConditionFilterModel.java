/*
 * Holds one filter condition, with an id, a name and its options as id and name pairs.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class ConditionFilterModel implements LRModel {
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
        // Replaces a null list with an empty one and keeps it. Callers can then iterate without a
        // null check, and every later call returns that same list.
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public static class DataModel implements LRModel {
        private String name;
        private String id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
