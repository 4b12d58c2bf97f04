/*
 * Holds one destination city as three read-only strings: an id, a name and a spell value, none of
 * which the class assigns.
 */
package com.r747223875.nfu.model;

public class DestinatModel implements LRModel {
    private String cityId;
    private String cityName;
    private String spell;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSpell() {
        return spell;
    }
}
