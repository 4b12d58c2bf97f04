/*
 * A list of related lines, each item carrying a line id, name, images string, price, city name and
 * an int selection mark.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class correlationModel extends Result {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements LRModel {
        private String lineId;
        private String name;
        private String images;
        private String price;
        private String cityName;
        private int selected;

        public String getLineId() {
            return lineId;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }

        public String getPrice() {
            return price;
        }

        public String getCityName() {
            return cityName;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Stores whatever int it is given, with no check and no boolean mapping, unlike
         * StyleModel's flag. It is the only mutable field.
         */
        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
