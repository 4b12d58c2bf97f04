/*
 * Holds one reply with three independent lists: master entries, plain pictures and videos, each
 * element a nested type defined here. No constructor or setter fills the top-level lists, so each
 * stays null unless a deserializer writes the private field, and callers must check for null as
 * well as empty. Only VideoDataModel can change after it is created, through its picture list
 * setter.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class ProductDetailMoreModel extends Result {
    /**
     * Each list getter returns the stored reference itself, not a copy, so a caller that edits the
     * returned list edits this model.
     */
    private List<MasterModel> data;
    private List<PicDataModel> picData;
    private List<VideoDataModel> videoData;

    public List<MasterModel> getData() {
        return data;
    }

    public List<PicDataModel> getPicData() {
        return picData;
    }

    public List<VideoDataModel> getVideoData() {
        return videoData;
    }

    /**
     * A master entry carries both a trip id and a trip video id. duration and viewCount are
     * strings, so any arithmetic or sorting on them needs parsing first.
     */
    public static class MasterModel implements LRModel {
        private String tripId;
        private String tripVideoId;
        private String title;
        private String cover;
        private String kindname;
        private String labelName;
        private String duration;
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

        public String getKindname() {
            return kindname;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getDuration() {
            return duration;
        }

        public String getViewCount() {
            return viewCount;
        }
    }

    /**
     * Holds only a cover string and is reused as the element type of VideoDataModel's picture
     * list.
     */
    public static class PicDataModel implements LRModel {
        private String cover;

        public String getCover() {
            return cover;
        }
    }

    public static class VideoDataModel implements LRModel {
        private String tripVideoId;
        private String title;
        private String cover;
        private String catName;
        private String videoTime;
        private String positionName;
        private String view;
        private List<PicDataModel> picDataModelList;

        public String getTripVideoId() {
            return tripVideoId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCatName() {
            return catName;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getView() {
            return view;
        }

        public List<PicDataModel> getPicDataModelList() {
            return picDataModelList;
        }

        /**
         * This is the one setter in the file, so this list can be attached or replaced after the
         * object exists. The given reference is stored as is, without copying.
         */
        public void setPicDataModelList(List<PicDataModel> picDataModelList) {
            this.picDataModelList = picDataModelList;
        }
    }
}
