/*
 * Holds one traveller entry with an id, a people-type code and a name. The id defaults to 0 and
 * the type to 1 until the setters replace them.
 */
package com.r747223875.nfu.model;

public class Traveldata implements LRModel {
    private int traverId = 0;
    private int peopleType = 1;
    private String name;

    public int getpeopleType() {
        return peopleType;
    }

    public void setpeopleType(int peopleType) {
        this.peopleType = peopleType;
    }

    public int getTraverId() {
        return traverId;
    }

    public void setTraverId(int traverId) {
        this.traverId = traverId;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }
}
