/*
 * Carries a Result-based response whose data list holds StyleModel entries, each describing one
 * line by id, name, popularity, price, picture, interaction count and start place.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class StyleListModel extends Result {

    private List<StyleModel> data;

    /**
     * Returns the field as stored, so the result is null if data was never filled.
     */
    public List<StyleModel> getData() {
        return data;
    }

    /**
     * Static nested class, so instances need no enclosing StyleListModel.
     */
    public static class StyleModel implements LRModel {
        private String lineId;
        private String lineName;
        private String popularity;
        private String price;
        private String linePic;
        /**
         * The only int field here, so a value that was never set reads as 0 rather than null,
         * unlike the string fields.
         */
        private int interactionCount;
        private String startPlace;

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLinePic() {
            return linePic;
        }

        public void setLinePic(String linePic) {
            this.linePic = linePic;
        }

        public int getInteractionCount() {
            return interactionCount;
        }

        public void setInteractionCount(int interactionCount) {
            this.interactionCount = interactionCount;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public void setStartPlace(String startPlace) {
            this.startPlace = startPlace;
        }
    }
}
