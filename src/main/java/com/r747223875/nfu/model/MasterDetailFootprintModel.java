/*
 * Footprint page response that extends Result. It holds an experience text, a comment text and a
 * list of FootmarksModel rows. Each row carries an itemType, so one list can mix the header rows,
 * built with the int constructor, and ordinary footmarks, whose type reads 0. The footmarks list
 * is not created here and is null until filled.
 */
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
        /**
         * Reads 0 for rows built with the no-argument constructor, which keeps them apart from the
         * header values 1 and 2.
         */
        private int itemType;
        private String title;
        private String travelogue;
        private String realize;
        /**
         * leave_date and back_date are kept as text, and their getters use the same underscored
         * names.
         */
        private String leave_date;
        private String back_date;

        public int getItemType() {
            return itemType;
        }

        public FootmarksModel() {
        }

        /**
         * Rows 1 and 2 are the experience and comment headers that the page puts before the footmarks.
         */
        public FootmarksModel(int itemType) {
            this.itemType = itemType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * title is the only field with a setter. On rows built in code, travelogue, realize and
         * both dates stay null.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getTravelogue() {
            return travelogue;
        }

        public String getRealize() {
            return realize;
        }

        public String getLeave_date() {
            return leave_date;
        }

        public String getBack_date() {
            return back_date;
        }
    }
}
