/*
 * Describes one city entry through string attributes such as id, name, letter, spelling and parent
 * id. It also carries an int item type and an optional list of further LocationModel entries. The
 * item type tells an ordinary entry (0) apart from two special kinds marked by negative values, so
 * a single list can mix rows of different kinds. getCityId and getCityName fall back to fixed
 * defaults when the stored value is null or empty. Every other getter returns its field exactly as
 * stored.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import java.util.List;

public class LocationModel implements LRModel {
    /**
     * Row-kind markers; both special kinds are negative, so neither can collide with
     * TYPE_ITEM_NONE.
     */
    public static final int TYPE_ITEM_NONE=0;
    public static final int TYPE_ITEM_LOCATION=-1;
    public static final int TYPE_ITEM_LATELY=-2;

    /**
     * Fallbacks returned by getCityName and getCityId whenever the matching field is null or
     * empty.
     */
    public static final String DEFAULT_CITY_NAME ="深圳市";
    public static final String DEFAULT_CITY_ID ="235";

    private int itemType=TYPE_ITEM_NONE;

    private String cityId;
    private String cityName;
    private String letter;
    private String level;
    private String enname;
    private String simplename;
    private String searchKey;
    private String spell;
    private String ishot;
    private String pid;

    /**
     * Not created lazily, unlike the lists in sibling models: it stays null until
     * setLatelyModelList assigns it.
     */
    private List<LocationModel> latelyModelList;

    public LocationModel(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Equivalent to new LocationModel(TYPE_ITEM_NONE).
     */
    public LocationModel() {
       this(TYPE_ITEM_NONE);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<LocationModel> getLatelyModelList() {
        return latelyModelList;
    }

    public void setLatelyModelList(List<LocationModel> latelyLocationModelList) {
        latelyModelList = latelyLocationModelList;
    }



    /**
     * Never returns null or "": an unset id reads as DEFAULT_CITY_ID, so an unset id and a real id
     * equal to it look the same.
     */
    public String getCityId() {
        return TextUtils.isEmpty(cityId)?DEFAULT_CITY_ID:cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return TextUtils.isEmpty(cityName)?DEFAULT_CITY_NAME:cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getSimplename() {
        return simplename;
    }

    public void setSimplename(String simplename) {
        this.simplename = simplename;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
