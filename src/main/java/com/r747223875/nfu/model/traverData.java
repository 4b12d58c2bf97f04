/*
 * Read-only record of one traveller: a name split into last and first parts, a country, contact
 * details, two sets of certificate fields (one set with Abroad in its names, one without) and some
 * int codes. No field has an initial value, so unset strings read null and unset ints read 0.
 * traveruserData keeps traverId, peopleType and sex as strings, while this class keeps them as
 * ints, so values moving between the two need converting.
 */
package com.r747223875.nfu.model;

public class traverData implements LRModel {
    private String name;
    private String lastName;
    private String firstName;
    private String country;
    /**
     * An int code, unlike the string sex in traveruserData.
     */
    private int sex;
    private String telephone;
    private String birthday;
    private String certificateName;
    private String certificateAbroadName;
    /**
     * A string; nothing here parses or checks its format.
     */
    private String endtime;
    private String certificateAbroadNo;
    private String certificateNo;
    private int certificateAbroadType;
    private int certificateType;
    private int peopleType;
    /**
     * An int here but a string in traveruserData; comparing the two needs a conversion.
     */
    private int traverId;

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCountry() {
        return country;
    }

    public int getSex() {
        return sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateAbroadName() {
        return certificateAbroadName;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getCertificateAbroadNo() {
        return certificateAbroadNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public int getCertificateAbroadType() {
        return certificateAbroadType;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public int getPeopleType() {
        return peopleType;
    }

    public int getTraverId() {
        return traverId;
    }
}
