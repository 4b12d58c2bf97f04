/*
 * Stores a day id, a destination id, a minimum and maximum price and a list of label ids. Getters
 * turn a null or empty value into a fixed default, "" for the day and "0" for the destination and
 * both prices, so callers never get null back. Label ids build up through addLabelId, and
 * getLabelString reads them back joined by commas.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LinesSortCacheModel implements LRModel {

    private String dayId;
    private String destinatId;
    private List<String> labelList;
    private String maxPrice;
    private String minPrice;


    /**
     * Creates the list on first read, so addLabelId and getLabelString work before any label is
     * set.
     */
    public List<String> getLabelList() {
        if (labelList == null) {
            labelList = new ArrayList<>();
        }
        return labelList;
    }

    public void addLabelId(String id) {
        getLabelList().add(id);
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public void setDestinatId(String destinatId) {
        this.destinatId = destinatId;
    }

    public String getDayId() {
        return TextUtils.isEmpty(dayId) ? "" : dayId;
    }

    public String getDestinatId() {
        return TextUtils.isEmpty(this.destinatId) ? "0" : this.destinatId;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return TextUtils.isEmpty(maxPrice) ? "0" : maxPrice;
    }

    public String getMinPrice() {
        return TextUtils.isEmpty(minPrice) ? "0" : minPrice;
    }

    /**
     * Appends each id followed by a comma, then cuts at the last comma. For example, ids "3" and
     * "7" build "3,7," and return "3,7". With no ids the builder stays empty and the result is "".
     */
    public String getLabelString() {
        StringBuilder mBuilder = new StringBuilder();
        for (String labelId : getLabelList()) {
            mBuilder.append(labelId).append(",");
        }
        return mBuilder.length() > 0 ? mBuilder.substring(0, mBuilder.lastIndexOf(",")) : "";
    }

}
