package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;
import java.util.List;

public class MasterDetailFootprintModel extends Result {
    private String experience;
    private String comment;
    private List<FootmarksModel> footmarks;

    public String getExperience() {
        return experience;
    }

    public String getComment() {
        return comment;
    }

    public List<FootmarksModel> getFootmarks() {
        return footmarks;
    }

    public static class FootmarksModel implements LRModel {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
