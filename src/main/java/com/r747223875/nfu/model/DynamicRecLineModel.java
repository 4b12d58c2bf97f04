/*
 * Read-only record of a line: id, name, images, price, score, place and type fields. All are
 * stored as strings and returned exactly as held, with no parsing or formatting. Nothing here
 * converts prices or scores, so any numeric use must parse the text.
 */
package com.r747223875.nfu.model;

public class DynamicRecLineModel implements LRModel {
    private String lineId;
    private String name;
    /**
     * Returned as one raw string; unlike DynamicModel.getImages, nothing here splits it.
     */
    private String images;
    private String price;
    private String satisfyscore;
    private String sati_vr;
    private String package_price;
    private String interaction;
    private String views;
    private String startplace;
    private String destName;
    private String lineType;
    private String cityName;
    private String packagePrice;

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

    public String getSatisfyscore() {
        return satisfyscore;
    }

    public String getSati_vr() {
        return sati_vr;
    }

    public String getPackage_price() {
        return package_price;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getViews() {
        return views;
    }

    public String getStartplace() {
        return startplace;
    }

    public String getDestName() {
        return destName;
    }

    public String getLineType() {
        return lineType;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPackagePrice() {
        return packagePrice;
    }
}
