/*
 * Read-only city entry with an id, a name and its index letter, exposed through getters only.
 */
package com.r747223875.nfu.model;

public class CityModel implements LRModel {
    private String cityId;
    private String cityName;
    private String letter;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLetter() {
        return letter;
    }
}
