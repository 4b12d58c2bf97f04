/*
 * Holds one traveller as a selectable entry: choice is the only value with a setter, so a list can
 * mark or unmark entries in place. Most certificate, type and country strings start as empty
 * strings and so never read null unless null is stored later. traverId, name, enname, firstName,
 * birthday and telephone start unset and read null.
 */
package com.r747223875.nfu.model;

public class traveruserData implements LRModel {
    /**
     * A string here, while traverData keeps the same id as an int.
     */
    private String traverId;
    private String peopleType = "";
    private String name;
    /**
     * An int with no range check; it reads 0 until setChoice is called.
     */
    private int choice;
    private String infoType = "";
    private String certificateAbroadNo = "";
    private String certificateNo = "";
    private String certificateName = "";
    private String certificateAbroadName = "";
    private String country = "";
    private String enname;
    private String firstName;
    private String birthday;
    private String telephone;
    /**
     * A string starting empty, unlike the int sex of traverData.
     */
    private String sex = "";

    public String getTraverId() {
        return traverId;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public String getName() {
        return name;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getCertificateAbroadNo() {
        return certificateAbroadNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateAbroadName() {
        return certificateAbroadName;
    }

    public String getCountry() {
        return country;
    }

    public String getEnname() {
        return enname;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSex() {
        return sex;
    }
}
