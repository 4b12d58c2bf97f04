/*
 * Profile data model that extends Result, so it carries the base result fields alongside basic
 * profile strings and four nested preference beans. The plain strings use getters and setters,
 * though some fields have only getters. Each nested bean pairs a selected string with a list of
 * Listitem options. In DataObserver.onComplete, an instance of this class goes through the Result
 * code check.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.UsergoPlacedata;

import java.util.ArrayList;
import java.util.List;

public class ReqUserinfoModel extends Result {


    private String nickname;
    private String gender;
    private String realname;
    private String mobile;
    private String cityId;
    private String cityName;
    private String photo;
    /**
     * Spelled intersts as it stands, and its getter and setter use the same spelling.
     */
    private String intersts;

    /**
     * No setter exists, and no method of this class assigns this field.
     */
    private ArrayList<UsergoPlacedata> HaveBeen ;


    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this model.
     */
    public ArrayList<UsergoPlacedata> getHaveBeen() {
        return HaveBeen;
    }
    /**
     * cityName and cityId have getters only, like HaveBeen.
     */
    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getWhereHaveBeen() {
        return whereHaveBeen;
    }

    public void setWhereHaveBeen(String whereHaveBeen) {
        this.whereHaveBeen = whereHaveBeen;
    }

    public String getIntersts() {
        return intersts;
    }

    public void setIntersts(String intersts) {
        this.intersts = intersts;
    }


    /**
     * Declared after their accessors, which Java permits. getTalk and getWhereHaveBeen return null
     * until their setters run.
     */
    private String whereHaveBeen;
    private String talk;

    /**
     * Group of profile attributes with plain getter and setter pairs. The four Bean-typed ones
     * each hold a selection plus its options.
     */
    private String constellation;
    private String decade;
    /**
     * Null until setCharacter runs, so callers must check for null before reading getSelected.
     */
    private CharacterBean character;
    /**
     * bloodType and decade, like constellation, are stored as strings with no checks on their
     * values.
     */
    private String bloodType;
    private PreferredTravelStyleBean preferredTravelStyle;
    private PreferredDestsBean preferredDests;
    /**
     * A plain string, unlike the neighbouring preferences, which use beans.
     */
    private String preferredFood;
    private PreferredShoppingBean preferredShopping;


    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDecade() {
        return decade;
    }

    public void setDecade(String decade) {
        this.decade = decade;
    }

    public CharacterBean getCharacter() {
        return character;
    }

    public void setCharacter(CharacterBean character) {
        this.character = character;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public PreferredTravelStyleBean getPreferredTravelStyle() {
        return preferredTravelStyle;
    }

    public void setPreferredTravelStyle(PreferredTravelStyleBean preferredTravelStyle) {
        this.preferredTravelStyle = preferredTravelStyle;
    }

    public PreferredDestsBean getPreferredDests() {
        return preferredDests;
    }

    public void setPreferredDests(PreferredDestsBean preferredDests) {
        this.preferredDests = preferredDests;
    }

    public String getPreferredFood() {
        return preferredFood;
    }

    public void setPreferredFood(String preferredFood) {
        this.preferredFood = preferredFood;
    }

    public PreferredShoppingBean getPreferredShopping() {
        return preferredShopping;
    }

    public void setPreferredShopping(PreferredShoppingBean preferredShopping) {
        this.preferredShopping = preferredShopping;
    }

    /**
     * Unlike the other three beans, it stores options as an ArrayList, so setOptions rejects a
     * plain List at compile time.
     */
    public static class CharacterBean {

        private String selected;
        private ArrayList<Listitem> options;

        public String getSelected() {
            return selected;
        }

        /**
         * Stores the value as given; nothing checks it against the options list.
         */
        public void setSelected(String selected) {
            this.selected = selected;
        }

        public ArrayList<Listitem> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<Listitem> options) {
            this.options = options;
        }
    }

    /**
     * Same shape as PreferredDestsBean and PreferredShoppingBean: a selected string and a List of
     * options, both null until set.
     */
    public static class PreferredTravelStyleBean {

        private String selected;
        private List<Listitem> options;

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        /**
         * Returns the held list directly, so edits made through it change the bean.
         */
        public List<Listitem> getOptions() {
            return options;
        }

        public void setOptions(List<Listitem> options) {
            this.options = options;
        }
    }

    /**
     * Holds the chosen destinations value and its option list, with no other logic.
     */
    public static class PreferredDestsBean {

        private String selected;
        private List<Listitem> options;

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public List<Listitem> getOptions() {
            return options;
        }

        public void setOptions(List<Listitem> options) {
            this.options = options;
        }
    }

    /**
     * Shopping preference pair with the same accessor pattern and the same null defaults.
     */
    public static class PreferredShoppingBean {

        private String selected;
        private List<Listitem> options;

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public List<Listitem> getOptions() {
            return options;
        }

        public void setOptions(List<Listitem> options) {
            this.options = options;
        }
    }
}
