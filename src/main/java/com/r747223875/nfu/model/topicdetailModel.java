package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class topicdetailModel extends Result {
    private String total;
    private DetailBean detail;

    public String getTotal() {
        return total;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements LRModel {
        private String lineId;
        private String images = "";
        private String userType = "";

        public String getLineId() {
            return lineId;
        }

        public String getImages() {
            return images;
        }

        public String getUserType() {
            return userType;
        }
    }
}
