/*
 * Group result with a total, a line summary and two member lists. getLineData never returns null:
 * on first call it creates an empty LineDataModel in the field, whose getters then return nulls.
 * The member lists are returned as stored and can be null.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.List;

public class LinesGroupResult extends Result {


    private int                             total;
    private LineDataModel                   lineData;
    private List<LinesGroupPartnerModel> partnerData;
    private List<LinesGroupPartnerModel> expertData;


    public int getTotal() {
        return total;
    }

    public LineDataModel getLineData() {
        if (lineData == null)
            lineData = new LineDataModel();
        return lineData;
    }

    public List<LinesGroupPartnerModel> getPartnerData() {
        return partnerData;
    }

    public List<LinesGroupPartnerModel> getExpertData() {
        return expertData;
    }

    /**
     * This file's own line summary type, separate from LinesDetailModel.LineDataModel. getLineName
     * reads the lowercase linename field.
     */
    public static class LineDataModel implements LRModel {
        private String lineId, linename, lineTitle, roomId, mainPic;

        public String getLineId() {
            return lineId;
        }

        public String getLineName() {
            return linename;
        }

        public String getLineTitle() {
            return lineTitle;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getMainPic() {
            return mainPic;
        }
    }
}
