/*
 * Holds one area as a numeric id and a city name, with plain getters and setters. The id defaults
 * to 0.
 */
package com.r747223875.nfu.model;

public class areaData implements LRModel {
    private int areaId;
    private String cityname;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
